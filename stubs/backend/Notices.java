/*
 * Part of the back-end stand-in (see BackendServer): a notice's detail, marking it read and
 * deleting it for one owner. The list itself is Owners' queryOwnerNotice; both keep the owner's
 * marks in the notice row's "_readBy" and "_deletedBy".
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

class Notices {

    static String route(BackendServer s, String path, Map<String, String> p, String host) {
        JsonObject notice = s.find("notices", "PAN001", p.get("PAN001"));
        switch (path) {
            case "/OwnerManage/queryOwnerNoticeDetail":
                if (notice == null) {
                    return BackendServer.wrap(BackendServer.ret("0", "通知不存在"));
                }
                JsonObject o = new JsonObject();
                o.add("data", BackendServer.pick(notice, "PAN002", "PAN003", "PAN006"));
                return BackendServer.wrap(o);
            case "/OwnerManage/readOwnerNotice":
                if (notice == null) {
                    return BackendServer.wrap(BackendServer.ret("0", "通知不存在"));
                }
                if (Owners.contains(notice, "_readBy", p.get("PBF001"))) {
                    return BackendServer.wrap(BackendServer.ret("1", "该通知已读"));
                }
                notice.getAsJsonArray("_readBy").add(p.get("PBF001"));
                return BackendServer.wrap(BackendServer.ret("1", "已标记为已读"));
            case "/OwnerManage/delOwnerNotice":
                if (notice == null || Owners.contains(notice, "_deletedBy", p.get("PBF001"))) {
                    return BackendServer.wrap(BackendServer.ret("0", "通知不存在"));
                }
                notice.getAsJsonArray("_deletedBy").add(p.get("PBF001"));
                return BackendServer.wrap(BackendServer.ret("1", "删除成功"));
            default:
                return null;
        }
    }
}
