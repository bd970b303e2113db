/*
 * Part of the back-end stand-in (see BackendServer): the outside hosts the app names, reached
 * through MyUrlUtils' outside-host setting as /outside/<host>/<path>. The weather API answers
 * from the location it is sent; the update check compares the version it is sent with the
 * newest one in seed.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

class Outside {

    static String route(BackendServer s, String path, Map<String, String> p, String host) {
        switch (path) {
            case "/free-api.heweather.com/s6/weather/now":
                return weather(s, p);
            case "/app.example/index.php/PhoneApp/Appupgrade/newUpdAppInfo":
                return update(s, p, host);
            default:
                return null;
        }
    }

    private static String weather(BackendServer s, Map<String, String> p) {
        JsonObject w = new JsonObject();
        JsonObject place = s.find("weather", "_location", p.get("location"));
        if (p.get("key") == null || p.get("key").isEmpty()) {
            w.addProperty("status", "invalid key");
        } else if (place == null) {
            w.addProperty("status", "unknown location");
        } else {
            JsonObject basic = new JsonObject();
            basic.addProperty("location", BackendServer.str(place, "_name"));
            w.add("basic", basic);
            w.addProperty("status", "ok");
            w.add("now", Owners.strip(place));
        }
        JsonArray list = new JsonArray();
        list.add(w);
        JsonObject o = new JsonObject();
        o.add("HeWeather6", list);
        return BackendServer.whole(o);
    }

    /** XUpdate's default reply: UpdateStatus 1 only when the newest version is above the sent one. */
    private static String update(BackendServer s, Map<String, String> p, String host) {
        JsonObject app = s.db.getAsJsonObject("app");
        int sent = p.get("versionCode") == null ? 0 : Integer.parseInt(p.get("versionCode"));
        JsonObject o = new JsonObject();
        o.addProperty("Code", 0);
        o.addProperty("Msg", "");
        o.addProperty("UpdateStatus", app.get("VersionCode").getAsInt() > sent ? 1 : 0);
        for (Map.Entry<String, com.google.gson.JsonElement> e : Owners.strip(app).entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        o.addProperty("DownloadUrl", BackendServer.url(host, BackendServer.str(app, "DownloadUrl")));
        return BackendServer.whole(o);
    }
}
