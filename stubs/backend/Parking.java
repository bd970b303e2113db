/*
 * Part of the back-end stand-in (see BackendServer): the parking paths under UrlConst.Config.
 * A house's spaces ("spaces": the plate is kept as PBP004 and shown as Carss in the space list),
 * the visitor car bookings of an owner in a community ("bookings") and the house's pass records
 * ("passes"). Keys starting with "_" are the stand-in's own (see Owners).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class Parking {

    static String route(BackendServer s, String path, Map<String, String> p, String host) {
        switch (path) {
            case "/public/myParkSpaceLists":
                return spaces(s, p);
            case "/OwnerManage/queryOwnerParkingSpace":
                return ownerSpaces(s, p);
            case "/OwnerManage/changeVehicleLicense":
                return changePlate(s, p);
            case "/public/addBookACar":
                return book(s, p);
            case "/public/getBookACarList":
                return bookings(s, p);
            case "/public/delBookACar":
                return unbook(s, p);
            case "/public/myParkPassLists":
                return passes(s, p);
            default:
                return null;
        }
    }

    /** The house of PBH001 when it lies in the community PBZ051, or null. */
    private static JsonObject house(BackendServer s, Map<String, String> p) {
        JsonObject house = s.find("houses", "PBH001", p.get("PBH001"));
        return house != null && BackendServer.str(house, "PBZ051").equals(p.get("PBZ051")) ? house : null;
    }

    /** Replies of the public park family: code and msg, the list whole under "data". */
    private static String msg(int code, String msg, JsonArray data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return BackendServer.whole(o);
    }

    private static String spaces(BackendServer s, Map<String, String> p) {
        if (house(s, p) == null) {
            return msg(404, "房屋不存在", null);
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : s.where("spaces", "PBH001", p.get("PBH001"))) {
            JsonObject space = e.getAsJsonObject();
            JsonObject row = BackendServer.pick(space, "PBP110", "PBH001", "PBP00111", "PBP0031", "PBP0051",
                    "QFZT", "PBP010", "DURATION");
            String plate = BackendServer.str(space, "PBP004");
            if (plate != null && !plate.isEmpty()) {
                row.addProperty("Carss", plate);
            }
            data.add(row);
        }
        return msg(200, "Success", data);
    }

    private static String ownerSpaces(BackendServer s, Map<String, String> p) {
        JsonArray data = new JsonArray();
        for (JsonElement e : s.where("spaces", "PBH001", p.get("PBH001"))) {
            JsonObject space = e.getAsJsonObject();
            JsonObject row = BackendServer.pick(space, "PBP101", "PAE303", "PBP110");
            String plate = BackendServer.str(space, "PBP004");
            if (plate != null && !plate.isEmpty()) {
                row.addProperty("PBP004", plate);
            }
            data.add(row);
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        return BackendServer.wrap(o);
    }

    /** Binds the typed plate to the space, when the space is the house's and the owner holds the house. */
    private static String changePlate(BackendServer s, Map<String, String> p) {
        JsonObject space = s.find("spaces", "PBP110", p.get("PBP110"));
        JsonObject owner = s.find("owners", "PBF001", p.get("PBF001"));
        JsonObject o = new JsonObject();
        if (space == null || owner == null || !BackendServer.str(space, "PBH001").equals(p.get("PBH001"))
                || !Owners.contains(owner, "_houses", p.get("PBH001"))) {
            o.addProperty("ret", "0");
            o.addProperty("MsgInfo", "车位不存在");
        } else if (p.get("PBP004") == null || p.get("PBP004").isEmpty()) {
            o.addProperty("ret", "0");
            o.addProperty("MsgInfo", "车牌不能为空");
        } else {
            space.addProperty("PBP004", p.get("PBP004"));
            o.addProperty("ret", "1");
            o.addProperty("MsgInfo", "修改成功");
        }
        return BackendServer.wrap(o);
    }

    /** A visitor car booked by the owner PB33K5 in the community PBZ051; PB33K1 is its new id. */
    private static String book(BackendServer s, Map<String, String> p) {
        String[] keys = {"PBZ051", "PB33K5", "PBP004", "PBP060", "PBP061", "PB33K2"};
        for (String k : keys) {
            if (p.get(k) == null || p.get(k).isEmpty()) {
                return BackendServer.wrap(BackendServer.ret("0", "请填写完整的预约信息"));
            }
        }
        if (s.find("owners", "PBF001", p.get("PB33K5")) == null) {
            return BackendServer.wrap(BackendServer.ret("0", "业主不存在"));
        }
        JsonObject row = new JsonObject();
        int id = 1;
        for (JsonElement e : s.table("bookings")) {
            id = Math.max(id, Integer.parseInt(BackendServer.str(e.getAsJsonObject(), "PB33K1")) + 1);
        }
        row.addProperty("PB33K1", String.valueOf(id));
        for (String k : keys) {
            row.addProperty(k, p.get(k));
        }
        s.table("bookings").add(row);
        JsonObject o = BackendServer.ret("1", "预约成功");
        o.addProperty("PB33K1", String.valueOf(id));
        return BackendServer.wrap(o);
    }

    private static String bookings(BackendServer s, Map<String, String> p) {
        if (s.find("owners", "PBF001", p.get("PB33K5")) == null) {
            return BackendServer.wrap(BackendServer.ret("0", "业主不存在"));
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : s.where("bookings", "PB33K5", p.get("PB33K5"))) {
            if (BackendServer.str(e.getAsJsonObject(), "PBZ051").equals(p.get("PBZ051"))) {
                data.add(e.deepCopy());
            }
        }
        JsonObject o = BackendServer.ret("1", "查询成功");
        o.add("Data", data);
        return BackendServer.wrap(o);
    }

    /** Removes the owner's booking PB33K1. */
    private static String unbook(BackendServer s, Map<String, String> p) {
        JsonObject row = s.find("bookings", "PB33K1", p.get("PB33K1"));
        if (row == null || !BackendServer.str(row, "PB33K5").equals(p.get("PB33K5"))) {
            return BackendServer.wrap(BackendServer.ret("0", "预约记录不存在"));
        }
        s.table("bookings").remove(row);
        return BackendServer.wrap(BackendServer.ret("1", "取消成功"));
    }

    /** The house's passes, newest first, one page of "rows" rows. */
    private static String passes(BackendServer s, Map<String, String> p) {
        if (house(s, p) == null) {
            // this path's failed reply carries its text in MsgInfo as well
            JsonObject o = new JsonObject();
            o.addProperty("code", 404);
            o.addProperty("msg", "房屋不存在");
            o.addProperty("MsgInfo", "房屋不存在");
            return BackendServer.whole(o);
        }
        JsonArray all = s.where("passes", "_house", p.get("PBH001"));
        int rows = Integer.parseInt(p.get("rows"));
        int from = (Integer.parseInt(p.get("page")) - 1) * rows;
        JsonArray data = new JsonArray();
        for (int i = all.size() - 1 - from; i >= 0 && data.size() < rows; i--) {
            data.add(Owners.strip(all.get(i).getAsJsonObject()));
        }
        return msg(200, "Success", data);
    }
}
