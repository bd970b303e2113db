package com.jalsara.yezhu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * The back-end stand-in for a test or a run: a fresh server with the seed state, and the app's
 * server setting pointed at it. Replies come back on OkHttp's threads, so waits run the main
 * looper until what is awaited has happened.
 */
public final class Backend {

    private static BackendServer server;

    private Backend() {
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
}
