/*
 * Part of the back-end stand-in (see BackendServer): the estate's cameras. Each community has a
 * camera-cloud account whose access token the app hands to the camera SDK, and its cameras.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

class Devices {

    static String route(BackendServer s, String path, Map<String, String> p, String host) {
        switch (path) {
            case "/OwnerManage/queryOwnerCameraList":
                return cameras(s, p);
            default:
                return null;
        }
    }

    /** The cameras of the community with its account's token; "ret" in lower case, as the screen reads it. */
    private static String cameras(BackendServer s, Map<String, String> p) {
        JsonObject account = s.find("cameraAccounts", "_community", p.get("PBZ051"));
        JsonObject o = new JsonObject();
        if (account == null) {
            o.addProperty("ret", "0");
            o.addProperty("msg", "该小区未开通监控");
            return BackendServer.wrap(o);
        }
        JsonArray data = Owners.strip(s.where("cameras", "_community", p.get("PBZ051")));
        o.addProperty("ret", "1");
        o.addProperty("accessToken", BackendServer.str(account, "accessToken"));
        o.add("data", data);
        return BackendServer.wrap(o);
    }
}
