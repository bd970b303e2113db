/*
 * Part of the back-end stand-in (see BackendServer): repairs and complaints with their photos, the
 * owner's repair records and their rating, and the convenience-service detail. Repair rows in
 * seed.json ("repairs") carry the reply keys; "_house" and "_owner" link them and never leave.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

class Repairs {

    private static final String DONE = "已完成";

    static String route(BackendServer s, String path, Map<String, String> p, String host) {
        switch (path) {
            case "/OwnerManage/uploadPic":
                return uploadPic(s, p);
            case "/OwnerManage/addRepair":
                return addRepair(s, p);
            case "/OwnerManage/queryMyRepair":
                return myRepairs(s, p);
            case "/OwnerManage/queryRepairInfoDetail":
                return repairDetail(s, p);
            case "/OwnerManage/rankRepair":
                return rankRepair(s, p);
            case "/OwnerManage/queryServiceDetail":
                return serviceDetail(s, p);
            default:
                return null;
        }
    }

    /** Keeps the "photo" part and answers, unwrapped, with the path it is served under. */
    private static String uploadPic(BackendServer s, Map<String, String> p) {
        String photo = p.get("photo");
        if (photo == null || photo.isEmpty() || s.find("houses", "PBZ051", p.get("PBZ051")) == null) {
            return BackendServer.whole(BackendServer.ret("0", "上传失败"));
        }
        String path = "/img/up/" + (s.uploads.size() + 1) + ".jpg";
        s.uploads.put(path, photo.getBytes(StandardCharsets.ISO_8859_1));
        JsonObject o = BackendServer.ret("1", "上传成功");
        // no thumbnail is made: both keys name the stored picture
        o.addProperty("pic", path);
        o.addProperty("mainpic", path);
        return BackendServer.whole(o);
    }

    /** A new repair (PYK058 1-3) or complaint (5) of the owner's house, in process. */
    private static String addRepair(BackendServer s, Map<String, String> p) {
        JsonObject owner = s.find("owners", "PBF001", p.get("PBF001"));
        String type = p.get("PYK058");
        String[] labels = {"家庭报修", "公共报修", "其他", "投诉建议"};
        int t = type == null || type.length() != 1 ? -1 : "1235".indexOf(type);
        if (owner == null || !Owners.contains(owner, "_houses", p.get("PBH001"))) {
            return BackendServer.wrap(BackendServer.ret("0", "房屋信息有误"));
        }
        if (t < 0 || p.get("PYK005") == null || p.get("PYK005").trim().isEmpty()) {
            return BackendServer.wrap(BackendServer.ret("0", "报修内容有误"));
        }
        JsonArray table = s.table("repairs");
        int n = table.size();
        while (s.find("repairs", "PYK001", "R9" + n) != null) {
            n++;
        }
        JsonObject row = new JsonObject();
        row.addProperty("PYK001", "R9" + n);
        row.addProperty("PYK004", p.get("PYK004"));
        row.addProperty("PYK058", type);
        row.addProperty("PYK0041", labels[t]);
        row.addProperty("PYK005", p.get("PYK005"));
        row.addProperty("PYK007", BackendServer.now("yyyy-MM-dd HH:mm:ss"));
        row.addProperty("PYK008", "处理中");
        row.addProperty("img", p.get("picone"));
        row.addProperty("PYK223", p.get("piconemain"));
        row.addProperty("PYK225", p.get("pictwomain"));
        row.addProperty("PYK227", p.get("picthreemain"));
        JsonObject step = new JsonObject();
        step.addProperty("contents", "报修已提交");
        step.addProperty("occtime", row.get("PYK007").getAsString());
        step.addProperty("flag", 1);
        JsonArray deal = new JsonArray();
        deal.add(step);
        row.add("RepairDeal", deal);
        row.addProperty("_house", p.get("PBH001"));
        row.addProperty("_owner", p.get("PBF001"));
        table.add(row);
        return BackendServer.wrap(BackendServer.ret("1", "提交成功"));
    }

    /** The owner's records of the house: TYP "1" those in process, "2" those done. */
    private static String myRepairs(BackendServer s, Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.where("repairs", "_house", p.get("PBH001"))) {
            JsonObject row = e.getAsJsonObject();
            boolean done = DONE.equals(BackendServer.str(row, "PYK008"));
            if (BackendServer.str(row, "_owner").equals(p.get("PBF001")) && done == "2".equals(p.get("TYP"))) {
                list.add(BackendServer.pick(row, "img", "PYK001", "PYK004", "PYK0041", "PYK007", "PYK008", "PYK009", "PYK058"));
            }
        }
        JsonObject o = BackendServer.ret("1", "查询成功");
        o.add("myrepairinfo", list);
        return BackendServer.wrap(o);
    }

    private static String repairDetail(BackendServer s, Map<String, String> p) {
        JsonObject row = s.find("repairs", "PYK001", p.get("PYK001"));
        if (row == null) {
            return BackendServer.wrap(BackendServer.ret("0", "报修不存在"));
        }
        JsonObject o = BackendServer.ret("1", "查询成功");
        for (Map.Entry<String, JsonElement> e : Owners.strip(row).entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        o.addProperty("repairstatus", BackendServer.str(row, "PYK008"));
        return BackendServer.wrap(o);
    }

    /** Rates a finished repair once: PYK009 1 好评, 2 中评, 3 差评. */
    private static String rankRepair(BackendServer s, Map<String, String> p) {
        JsonObject row = s.find("repairs", "PYK001", p.get("PYK001"));
        String rank = p.get("PYK009");
        if (row == null || !DONE.equals(BackendServer.str(row, "PYK008")) || row.has("PYK009")
                || rank == null || !rank.matches("[123]")) {
            return BackendServer.wrap(BackendServer.ret("0", "不能评价"));
        }
        row.addProperty("PYK009", rank);
        row.addProperty("PYK0091", new String[]{"好评", "中评", "差评"}[Integer.parseInt(rank) - 1]);
        row.addProperty("PYK010", BackendServer.now("yyyy-MM-dd HH:mm:ss"));
        row.addProperty("PYK011", p.get("PYK011"));
        return BackendServer.wrap(BackendServer.ret("1", "评价成功"));
    }

    private static String serviceDetail(BackendServer s, Map<String, String> p) {
        JsonObject row = s.find("services", "PSP001", p.get("PSP001"));
        JsonArray data = new JsonArray();
        if (row != null) {
            data.add(BackendServer.pick(row, "PSP001", "PSP002", "PSP003", "PSP004", "PSP007", "PSP0111", "PSP012"));
        }
        JsonObject o = BackendServer.ret("1", "查询成功");
        o.add("data", data);
        return BackendServer.wrap(o);
    }
}
