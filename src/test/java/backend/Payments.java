package backend;

import com.google.gson.JsonElement;

/** Test side only: the payment that nothing in the stand-in or the app makes, to show a paid path. */
public final class Payments {

    private Payments() {
    }

    /** Marks every prepaid meter order that the stand-in holds as paid. */
    public static void payPrepaidOrders(BackendServer s) {
        synchronized (s) {
            for (JsonElement e : s.table("prepaidOrders")) {
                e.getAsJsonObject().addProperty("_paid", true);
            }
        }
    }
}
