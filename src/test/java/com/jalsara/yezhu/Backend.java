package com.jalsara.yezhu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalsara.yezhu.utils.MyOkHttpUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import backend.BackendServer;
import backend.Payments;
import okhttp3.OkHttpClient;

/**
 * The back-end stand-in for a test or a run: a fresh server with the seed state, and the app's
 * server setting pointed at it. As a rule ({@code @Rule public final Backend backend = new Backend();})
 * it runs for each test. Replies come back on OkHttp's threads, so waits run the main looper until
 * what is awaited has happened.
 */
public final class Backend extends ExternalResource {

    private static BackendServer server;

    public Backend() {
    }

    @Override
    protected void before() throws IOException {
        start();
    }

    @Override
    protected void after() {
        stop();
    }

    public static void start() throws IOException {
        stop();
        server = BackendServer.start(0);
        System.setProperty("yezhu.server", "http://127.0.0.1:" + server.port());
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Pays the prepaid meter orders placed so far, as only a test does. */
    public static void payPrepaidOrders() {
        Payments.payPrepaidOrders(server);
    }

    /** Points the app at a server that answers every request with an empty body, as on a server error. */
    public static HttpServer emptyReplies() throws IOException {
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            }
        });
        empty.start();
        System.setProperty("yezhu.server", "http://127.0.0.1:" + empty.getAddress().getPort());
        return empty;
    }

    /** Runs the main looper until no request of the app's HTTP client is still running. */
    public static void waitForRequests() throws Exception {
        final OkHttpClient client = ReflectionHelpers.getField(MyOkHttpUtils.get(), "client");
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return client.dispatcher().runningCallsCount() == 0;
            }
        });
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    public static void waitForToast(final String text) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    public static void waitUntilFinishing(final Activity a) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    /** Waits until the list has an adapter holding that many rows, or any number of rows if rows is -1. */
    public static <T extends AdapterView<?>> T waitForAdapter(final T list, final int rows) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && (rows == -1 || list.getAdapter().getCount() == rows);
            }
        });
        return list;
    }

    /** A new view of the list's row at that position, as its adapter makes it. */
    public static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The text the view, a TextView, shows. */
    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Taps the row and picks that date (month from 0) and then that time in the two dialogs it opens. */
    public static void pickDateTime(Activity a, int row, int year, int month, int day, int hour, int minute) {
        a.findViewById(row).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
