/*
 * Part of the back-end stand-in (see BackendServer): the door paths. Rows of the "doors" table are
 * of three kinds ("_kind": gate, other, bxn) and list the houses given the door ("_houses"); the
 * "barcodeWindows" table holds each community's scan-to-open window in minutes. A door opens only
 * for a house it is given; the QR codes are computed from the doors, the owner and the window.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

class Doors {

    static String route(BackendServer s, String path, Map<String, String> p, String host) {
        switch (path) {
            case "/OwnerManage/queryOpenDoorList":
                return doorList(s, p);
            case "/OwnerManage/openDoorOfGuanlin":
                return open(s, p, "gate", "sn", "no");
            case "/OwnerManage/openDoorOfGUTES":
                return open(s, p, "other", "sn", "no");
            case "/OwnerManage/bxnOpenDoor":
                return open(s, p, "bxn", "devid", "devid");
            case "/OwnerManage/getTimeStampForBarcode":
                return window(s, p);
            case "/OwnerManage/getBxnQrcode":
                return bxnCode(s, p);
            case "/OwnerManage/getGutesQrcode":
                return gutesCode(s, p);
            default:
                return null;
        }
    }

    /** The doors of that kind given to the house (house null: all of the kind). */
    private static JsonArray doors(BackendServer s, String kind, String house) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.where("doors", "_kind", kind)) {
            if (house == null || Owners.contains(e.getAsJsonObject(), "_houses", house)) {
                out.add(e);
            }
        }
        return out;
    }

    private static String doorList(BackendServer s, Map<String, String> p) {
        if (s.find("houses", "PBH001", p.get("PBH001")) == null) {
            return BackendServer.wrap(BackendServer.ret("0", "房屋不存在"));
        }
        JsonObject o = BackendServer.ret("1", "查询成功");
        o.add("dataGate", Owners.strip(doors(s, "gate", p.get("PBH001"))));
        o.add("dataOther", Owners.strip(doors(s, "other", p.get("PBH001"))));
        o.add("BxnData", Owners.strip(doors(s, "bxn", p.get("PBH001"))));
        return BackendServer.wrap(o);
    }

    /** Opens the door of that kind whose two keys match the request, if the house is given it. */
    private static String open(BackendServer s, Map<String, String> p, String kind, String key1, String key2) {
        for (JsonElement e : doors(s, kind, p.get("PBH001"))) {
            JsonObject door = e.getAsJsonObject();
            if (BackendServer.str(door, key1).equals(p.get(key1)) && BackendServer.str(door, key2).equals(p.get(key2))) {
                String name = BackendServer.str(door, door.has("disp") ? "disp" : "devname");
                return BackendServer.wrap(BackendServer.ret("1", name + "已开门"));
            }
        }
        return BackendServer.wrap(BackendServer.ret("0", "该门禁未分配给本房屋"));
    }

    /** The scan-to-open window of the community, starting now. */
    private static String window(BackendServer s, Map<String, String> p) {
        JsonObject w = s.find("barcodeWindows", "_community", p.get("PBZ051"));
        if (w == null) {
            return BackendServer.wrap(BackendServer.ret("0", "本小区未开通扫码开门"));
        }
        long now = System.currentTimeMillis();
        int minutes = w.get("elivatorEndMinuts").getAsInt();
        JsonObject o = BackendServer.ret("1", "获取成功");
        o.addProperty("startStamp", now / 1000);
        o.addProperty("endStamp", now / 1000 + minutes * 60L);
        o.addProperty("elivatorStartTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)));
        o.addProperty("elivatorEndMinuts", minutes);
        return BackendServer.wrap(o);
    }

    /** A code for the community's Bxn doors, for an owner of that community and a valid window. */
    private static String bxnCode(BackendServer s, Map<String, String> p) {
        StringBuilder devices = new StringBuilder();
        for (JsonElement e : s.where("doors", "_community", p.get("PBZ051"))) {
            if ("bxn".equals(BackendServer.str(e.getAsJsonObject(), "_kind"))) {
                devices.append(devices.length() == 0 ? "" : ".").append(BackendServer.str(e.getAsJsonObject(), "devid"));
            }
        }
        if (devices.length() == 0) {
            return BackendServer.whole(BackendServer.ret("0", "本小区无捷顺门禁"));
        }
        if (!ownsIn(s, p.get("phonenumber"), p.get("PBZ051"))) {
            return BackendServer.whole(BackendServer.ret("2", "手机号未登记为本小区业主"));
        }
        long start = Long.parseLong(p.get("starttime"));
        long end = Long.parseLong(p.get("endtime"));
        if (end <= start) {
            return BackendServer.whole(BackendServer.ret("2", "结束时间须晚于开始时间"));
        }
        String nums = p.get("nums") == null ? "1" : p.get("nums");
        JsonObject o = BackendServer.ret("1", "获取成功");
        o.addProperty("bxnPhoto", "BXN-" + devices + "-" + p.get("phonenumber") + "-" + start + "-" + end + "-" + nums);
        return BackendServer.whole(o);
    }

    private static boolean ownsIn(BackendServer s, String phone, String community) {
        JsonObject owner = s.find("owners", "PBF007", phone);
        if (owner != null) {
            for (JsonElement id : owner.getAsJsonArray("_houses")) {
                if (s.find("houses", "PBH001", id.getAsString()).get("PBZ051").getAsString().equals(community)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Ret "3" with the house's GUTES door numbers as the code; "1" when it has none. */
    private static String gutesCode(BackendServer s, Map<String, String> p) {
        StringBuilder code = new StringBuilder();
        for (JsonElement e : doors(s, "other", p.get("PBH001"))) {
            code.append(code.length() == 0 ? "" : ",").append(BackendServer.str(e.getAsJsonObject(), "no"));
        }
        if (code.length() == 0) {
            return BackendServer.wrap(BackendServer.ret("1", "未配置硕维门禁"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("code", code.toString());
        JsonObject o = BackendServer.ret("3", "获取成功");
        o.add("data", data);
        return BackendServer.wrap(o);
    }
}
