/*
 * Part of the back-end stand-in (see BackendServer): household members and face capture, under
 * UrlConst.Config. Members belong to an owner's house ("_owner", "_house"); each owner's house has
 * one face record whose "Device" rows are the door stations the face is sent to (STATUS_CODE 0:
 * sending failed, 1: sent, 2: not sent). Uploaded face photos are kept in BackendServer.uploads.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

class Members {

    private static int seq = 200;

    static String route(BackendServer s, String path, Map<String, String> p, String host) {
        switch (path) {
            case "/OwnerManage/queryMemberList":
                return list(s, p, host);
            case "/OwnerManage/memberApproveNew":
                return add(s, p);
            case "/OwnerManage/queryMemberDetail":
                return detail(s, p, host);
            case "/OwnerManage/memberDetailDelNew":
                return delete(s, p);
            case "/OwnerManage/getOwnerFaceInfo":
                return faceInfo(s, p, host);
            case "/OwnerManage/uploadFaceInfo":
                return upload(s, p);
            case "/OwnerManage/registerFaceInfoFirst":
                return register(s, p);
            case "/OwnerManage/deleteFaceInfo":
                return deregister(s, p);
            case "/OwnerManage/resetFaceInfo":
                return reset(s, p);
            default:
                return null;
        }
    }

    /** The owner's members of the house. */
    private static JsonArray members(BackendServer s, Map<String, String> p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.where("members", "_house", p.get("PBH001"))) {
            if (e.getAsJsonObject().get("_owner").getAsString().equals(p.get("PBF001"))) {
                out.add(e);
            }
        }
        return out;
    }

    /** The member row as the app reads it, its avatar as a URL on this server. */
    private static JsonObject member(JsonObject m, String host, String... keys) {
        JsonObject row = keys.length == 0 ? Owners.strip(m) : BackendServer.pick(m, keys);
        row.addProperty("PBF021", BackendServer.url(host, BackendServer.str(m, "PBF021")));
        return row;
    }

    private static String list(BackendServer s, Map<String, String> p, String host) {
        JsonArray data = new JsonArray();
        for (JsonElement e : members(s, p)) {
            data.add(member(e.getAsJsonObject(), host));
        }
        JsonObject o = BackendServer.ret("1", "查询成功");
        o.add("memberInfo", data);
        return BackendServer.wrap(o);
    }

    private static String add(BackendServer s, Map<String, String> p) {
        for (JsonElement e : members(s, p)) {
            if (BackendServer.str(e.getAsJsonObject(), "PBF003").equals(p.get("PBF003"))) {
                return BackendServer.whole(BackendServer.ret("0", "该成员已添加"));
            }
        }
        JsonObject m = new JsonObject();
        m.addProperty("_owner", p.get("PBF001"));
        m.addProperty("_house", p.get("PBH001"));
        m.addProperty("member_id", "MB" + (++seq));
        m.addProperty("PBF001", "F" + seq);
        for (String k : new String[]{"PBF005", "PBF003", "PBF004", "PBF007", "PBF006"}) {
            m.addProperty(k, p.get(k));
        }
        m.addProperty("PBF021", "");
        m.addProperty("PMA051", "");
        m.addProperty("status", "已通过");
        s.table("members").add(m);
        return BackendServer.whole(BackendServer.ret("1", "添加成功"));
    }

    /** One member of the owner, with the house the member lives in; empty lists if there is none. */
    private static String detail(BackendServer s, Map<String, String> p, String host) {
        JsonArray info = new JsonArray();
        JsonArray houses = new JsonArray();
        JsonObject m = s.find("members", "PBF001", p.get("REMBERPBF001"));
        if (m != null && BackendServer.str(m, "_owner").equals(p.get("PBF001"))) {
            info.add(member(m, host, "PBF001", "PBF003", "PBF005", "PBF007", "PBF004", "PBF021", "PBF006"));
            houses.add(BackendServer.pick(s.find("houses", "PBH001", BackendServer.str(m, "_house")), "PBZ129", "PBH001",
                    "PBZ051", "PBH003", "PBZ052", "addr", "PBH135", "PBH136", "PBH005", "PBH002", "classname"));
        }
        JsonObject o = BackendServer.ret("1", "查询成功");
        o.add("memberDetailInfo", info);
        o.add("resrember", houses);
        return BackendServer.wrap(o);
    }

    private static String delete(BackendServer s, Map<String, String> p) {
        Iterator<JsonElement> it = s.table("members").iterator();
        while (it.hasNext()) {
            JsonObject m = it.next().getAsJsonObject();
            if (BackendServer.str(m, "member_id").equals(p.get("member_id"))
                    && BackendServer.str(m, "_owner").equals(p.get("PBF001"))
                    && BackendServer.str(m, "_house").equals(p.get("PBH001"))) {
                it.remove();
                return BackendServer.wrap(BackendServer.ret("1", "删除成功"));
            }
        }
        return BackendServer.wrap(BackendServer.ret("0", "成员不存在"));
    }

    /** The face record of the owner's house. */
    private static JsonObject face(BackendServer s, Map<String, String> p) {
        for (JsonElement e : s.where("faces", "_house", p.get("PBH001"))) {
            if (e.getAsJsonObject().get("_owner").getAsString().equals(p.get("PBF001"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String faceInfo(BackendServer s, Map<String, String> p, String host) {
        JsonObject face = face(s, p);
        if (face == null) {
            return BackendServer.wrap(BackendServer.ret("0", "没有该房屋的人脸信息"));
        }
        JsonObject info = Owners.strip(face);
        info.addProperty("PBF005", BackendServer.str(s.find("owners", "PBF001", p.get("PBF001")), "PBF005"));
        info.addProperty("PMA1331", BackendServer.url(host, BackendServer.str(face, "PMA133")));
        String community = BackendServer.str(s.find("houses", "PBH001", p.get("PBH001")), "PBZ051");
        JsonObject com = new JsonObject();
        com.addProperty("cloudId", community);
        com.addProperty("comId", community);
        JsonObject o = new JsonObject();
        o.addProperty("ret", 1);
        o.add("faceInfo", info);
        o.add("comInfo", com);
        return BackendServer.wrap(o);
    }

    /** Keeps the "photo" part and answers its path as mainPhoto; parsed whole by the caller. */
    private static String upload(BackendServer s, Map<String, String> p) {
        String photo = p.get("photo");
        if (photo == null || photo.isEmpty() || face(s, p) == null) {
            return BackendServer.whole(BackendServer.ret("0", "上传失败"));
        }
        String path = "/img/face/" + p.get("PBF001") + "-" + (++seq) + ".jpg";
        s.uploads.put(path, photo.getBytes(StandardCharsets.ISO_8859_1));
        JsonObject o = BackendServer.ret("1", "上传成功");
        o.addProperty("mainPhoto", path);
        return BackendServer.whole(o);
    }

    /** Sets every device of the face record to the code and its text. */
    private static void devices(JsonObject face, int code, String disp) {
        for (JsonElement e : face.getAsJsonArray("Device")) {
            e.getAsJsonObject().addProperty("STATUS_CODE", code);
            e.getAsJsonObject().addProperty("STATUS_DISP", disp);
        }
    }

    private static String register(BackendServer s, Map<String, String> p) {
        JsonObject face = face(s, p);
        String photo = p.get("PMA133");
        if (face == null || photo == null || photo.isEmpty()
                || !s.uploads.containsKey(photo) && !photo.equals(BackendServer.str(face, "PMA133"))) {
            return BackendServer.wrap(BackendServer.ret("0", "请先上传人脸照片"));
        }
        face.addProperty("PMA133", photo);
        if (BackendServer.str(face, "PMA130").isEmpty()) {
            face.addProperty("PMA130", "FC" + (++seq));
        }
        face.addProperty("state", "已注册");
        face.addProperty("stateId", "ON");
        devices(face, 1, "已下发");
        return BackendServer.wrap(BackendServer.ret("1", "注册成功"));
    }

    private static String deregister(BackendServer s, Map<String, String> p) {
        JsonObject face = face(s, p);
        if (face == null || !"ON".equals(BackendServer.str(face, "stateId"))) {
            return BackendServer.whole(BackendServer.ret("0", "人脸信息未注册"));
        }
        face.addProperty("PMA133", "");
        face.addProperty("state", "未注册");
        face.addProperty("stateId", "OFF");
        devices(face, 2, "未下发");
        return BackendServer.whole(BackendServer.ret("1", "注销成功"));
    }

    /** Sends a registered face to the device again; the device is named by its PMA140 alone. */
    private static String reset(BackendServer s, Map<String, String> p) {
        for (JsonElement f : s.table("faces")) {
            for (JsonElement e : f.getAsJsonObject().getAsJsonArray("Device")) {
                JsonObject d = e.getAsJsonObject();
                if (BackendServer.str(d, "PMA140").equals(p.get("PMA140"))
                        && "ON".equals(BackendServer.str(f.getAsJsonObject(), "stateId"))) {
                    d.addProperty("STATUS_CODE", 1);
                    d.addProperty("STATUS_DISP", "已下发");
                    return BackendServer.wrap(BackendServer.ret("1", "已重新下发"));
                }
            }
        }
        return BackendServer.wrap(BackendServer.ret("0", "设备不存在或人脸未注册"));
    }
}
