/*
 * Part of the back-end stand-in (see BackendServer): the account paths under UrlConst.Config:
 * the phone code, forgotten and changed password, and the owner's phone change. No SMS goes out:
 * checkMobileCode keeps the code the app sends for that phone (table "codes"), and the next
 * steps are checked against it.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

class Account {

    static String route(BackendServer s, String path, Map<String, String> p, String host) {
        switch (path) {
            case "/OwnerManage/checkMobileCode":
                return checkMobileCode(s, p);
            case "/OwnerManage/forgetOwnerPwd":
                return p.containsKey("password") ? resetPassword(s, p) : checkCode(s, p);
            case "/OwnerManage/modifyPassword":
                return modifyPassword(s, p);
            case "/OwnerManage/editOwnerDetail":
                return editOwnerDetail(s, p);
            default:
                return null;
        }
    }

    /**
     * Keeps the code for the phone. The password reset and the phone change send the same fields,
     * so whose phone it may be is checked by the step that follows.
     */
    private static String checkMobileCode(BackendServer s, Map<String, String> p) {
        String mobile = p.get("mobile");
        JsonObject row = s.find("codes", "mobile", mobile);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("mobile", mobile);
            s.table("codes").add(row);
        }
        row.addProperty("code", p.get("idencode"));
        return BackendServer.wrap(BackendServer.ret("1", "验证码已发送"));
    }

    /** True once, when the code is the one last sent to the phone. */
    private static boolean takeCode(BackendServer s, String mobile, String code) {
        JsonObject row = s.find("codes", "mobile", mobile);
        if (row == null || code == null || !code.equals(BackendServer.str(row, "code"))) {
            return false;
        }
        s.table("codes").remove(row);
        return true;
    }

    /** Forgotten password, step 1: the code lets the owner of that phone set a new password once. */
    private static String checkCode(BackendServer s, Map<String, String> p) {
        JsonObject owner = s.find("owners", "PBF007", p.get("mobile"));
        if (owner == null) {
            return BackendServer.wrap(BackendServer.ret("0", "该手机号未注册"));
        }
        if (!takeCode(s, p.get("mobile"), p.get("idencode"))) {
            return BackendServer.wrap(BackendServer.ret("0", "验证码不正确"));
        }
        owner.addProperty("_reset", true);
        return BackendServer.wrap(BackendServer.ret("1", "验证成功，请设置新密码"));
    }

    private static String resetPassword(BackendServer s, Map<String, String> p) {
        JsonObject owner = s.find("owners", "PBF007", p.get("mobile"));
        if (owner == null || !owner.has("_reset")) {
            return BackendServer.wrap(BackendServer.ret("0", "请先验证手机号"));
        }
        if (p.get("password").isEmpty() || !p.get("password").equals(p.get("confirmpwd"))) {
            return BackendServer.wrap(BackendServer.ret("0", "两次输入的新密码不一致"));
        }
        owner.remove("_reset");
        owner.addProperty("_password", p.get("password"));
        return BackendServer.wrap(BackendServer.ret("1", "密码重置成功，请登录"));
    }

    private static String modifyPassword(BackendServer s, Map<String, String> p) {
        JsonObject owner = s.find("owners", "PBF001", p.get("PBF001"));
        if (owner == null || !BackendServer.str(owner, "_password").equals(p.get("PBF010"))) {
            return BackendServer.wrap(BackendServer.ret("0", "原密码不正确"));
        }
        owner.addProperty("_password", p.get("PBF010_NEW"));
        return BackendServer.wrap(BackendServer.ret("1", "修改成功"));
    }

    /** Sets the owner's fields that are sent non-empty; a new phone needs the code sent to it. */
    private static String editOwnerDetail(BackendServer s, Map<String, String> p) {
        JsonObject owner = s.find("owners", "PBF001", p.get("PBF001"));
        if (owner == null || !Owners.contains(owner, "_houses", p.get("PBH001"))) {
            return BackendServer.wrap(BackendServer.ret("0", "业主不存在"));
        }
        String phone = p.get("PBF007");
        boolean changed = phone != null && !phone.isEmpty() && !phone.equals(BackendServer.str(owner, "PBF007"));
        if (changed && s.find("owners", "PBF007", phone) != null) {
            return BackendServer.wrap(BackendServer.ret("0", "该手机号已被使用"));
        }
        if (changed && !takeCode(s, phone, p.get("idencode"))) {
            return BackendServer.wrap(BackendServer.ret("0", "验证码不正确"));
        }
        for (String key : new String[]{"PBF003", "PBF004", "PBF005", "PBF007"}) {
            if (p.get(key) != null && !p.get(key).isEmpty()) {
                owner.addProperty(key, p.get(key));
            }
        }
        return BackendServer.wrap(BackendServer.ret("1", "修改成功"));
    }
}
