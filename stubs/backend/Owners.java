/*
 * Part of the back-end stand-in (see BackendServer): the owner-facing paths under
 * UrlConst.Config. Rows in seed.json carry the reply's own keys; keys starting with "_" are the
 * stand-in's bookkeeping (owner, house, community links) and never leave it.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class Owners {

    static String route(BackendServer s, String path, Map<String, String> p, String host) {
        switch (path) {
            case "/OwnerManage/login":
                return login(s, p);
            case "/banner/getLists":
                return banners(s, p, host);
            case "/OwnerManage/queryOwnerNotice":
                return notices(s, p);
            case "/OwnerManage/queryOwnerDetail":
                return ownerDetail(s, p, host);
            case "/OwnerManage/queryOweFeeList":
                return oweFees(s, p);
            case "/OwnerManage/queryServiceList":
                return services(s, p, host);
            default:
                return null;
        }
    }

    /** The row without the stand-in's own "_" keys. */
    static JsonObject strip(JsonObject row) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                out.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return out;
    }

    /** The rows without the stand-in's own "_" keys. */
    static JsonArray strip(JsonArray rows) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) {
            out.add(strip(e.getAsJsonObject()));
        }
        return out;
    }

    static boolean contains(JsonObject row, String key, String value) {
        if (!row.has(key)) {
            return false;
        }
        for (JsonElement e : row.getAsJsonArray(key)) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static String login(BackendServer s, Map<String, String> p) {
        JsonObject owner = s.find("owners", "PBF007", p.get("PBF007"));
        if (owner == null || !BackendServer.str(owner, "_password").equals(p.get("PBF010"))) {
            return BackendServer.wrap(BackendServer.ret("0", "用户名或密码错误"));
        }
        owner.addProperty("_regId", p.get("PBF039"));
        JsonObject o = BackendServer.ret("1", "登录成功");
        o.addProperty("PBF001", BackendServer.str(owner, "PBF001"));
        o.addProperty("alias", BackendServer.str(owner, "PBF001"));
        JsonArray houses = new JsonArray();
        JsonArray tags = new JsonArray();
        for (JsonElement id : owner.getAsJsonArray("_houses")) {
            JsonObject house = s.find("houses", "PBH001", id.getAsString());
            houses.add(strip(house));
            tags.add(BackendServer.str(house, "PBZ051"));
        }
        o.add("HouseInfo", houses);
        o.add("tagLst", tags);
        JsonObject user = new JsonObject();
        user.addProperty("userName", BackendServer.str(owner, "PBF005"));
        user.addProperty("Phone", BackendServer.str(owner, "PBF007"));
        user.addProperty("userCard", BackendServer.str(owner, "PBF003"));
        o.add("houseUserInfo", user);
        return BackendServer.wrap(o);
    }

    private static String banners(BackendServer s, Map<String, String> p, String host) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.where("banners", "_community", p.get("PBZ051"))) {
            JsonObject b = strip(e.getAsJsonObject());
            b.addProperty("PAP003", BackendServer.url(host, BackendServer.str(b, "PAP003")));
            out.add(b);
        }
        return BackendServer.wrap(out);
    }

    /** Notices of the house's community (or of the house alone), less those the owner deleted, newest first. */
    private static String notices(BackendServer s, Map<String, String> p) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : s.where("notices", "_community", p.get("PBZ051"))) {
            JsonObject n = e.getAsJsonObject();
            String house = BackendServer.str(n, "_house");
            if ((house == null || house.equals(p.get("PBH001"))) && !contains(n, "_deletedBy", p.get("PBF001"))) {
                rows.add(strip(n));
            }
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return BackendServer.str(b, "PAN003").compareTo(BackendServer.str(a, "PAN003"));
            }
        });
        JsonArray data = new JsonArray();
        for (JsonObject n : rows) {
            data.add(n);
        }
        JsonObject o = BackendServer.ret("1", "查询成功");
        o.add("data", data);
        return BackendServer.wrap(o);
    }

    private static String ownerDetail(BackendServer s, Map<String, String> p, String host) {
        JsonObject owner = s.find("owners", "PBF001", p.get("PBF001"));
        if (owner == null) {
            return BackendServer.wrap(BackendServer.ret("0", "业主不存在"));
        }
        JsonObject row = BackendServer.pick(owner, "PBF003", "PBF005", "PBF007", "PBF004", "PBF021", "PBF0041");
        row.addProperty("PBF021", BackendServer.url(host, BackendServer.str(row, "PBF021")));
        JsonArray data = new JsonArray();
        data.add(row);
        JsonObject o = BackendServer.ret("1", "查询成功");
        o.add("data", data);
        return BackendServer.wrap(o);
    }

    /** The house's unpaid fees; "data" first and "total" right after it, as RechargeActivity cuts. */
    private static String oweFees(BackendServer s, Map<String, String> p) {
        JsonArray data = new JsonArray();
        JsonArray detail = new JsonArray();
        for (JsonElement e : s.where("fees", "_house", p.get("PBH001"))) {
            JsonObject fee = e.getAsJsonObject();
            if (!fee.get("_paid").getAsBoolean()) {
                data.add(strip(fee));
                detail.add(BackendServer.pick(fee, "PAE303", "PBF005", "PBZ051"));
            }
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.addProperty("total", data.size());
        o.add("detail", detail);
        return BackendServer.wrap(o);
    }

    /** The house community's services whose name, kind or place hold the search text. */
    private static String services(BackendServer s, Map<String, String> p, String host) {
        JsonObject house = s.find("houses", "PBH001", p.get("PBH001"));
        String search = p.get("search") == null ? "" : p.get("search");
        JsonArray data = new JsonArray();
        if (house != null) {
            for (JsonElement e : s.where("services", "_community", BackendServer.str(house, "PBZ051"))) {
                JsonObject row = e.getAsJsonObject();
                String text = BackendServer.str(row, "PSP002") + BackendServer.str(row, "PSP0111")
                        + BackendServer.str(row, "PSP007");
                if (text.contains(search)) {
                    JsonObject out = strip(row);
                    out.addProperty("business_picture", BackendServer.url(host, BackendServer.str(out, "business_picture")));
                    data.add(out);
                }
            }
        }
        JsonObject o = BackendServer.ret("1", "查询成功");
        o.add("data", data);
        return BackendServer.wrap(o);
    }
}
