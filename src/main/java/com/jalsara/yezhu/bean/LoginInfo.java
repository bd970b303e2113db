/*
 * Holds a nested data payload as plain field holders: the top level carries a few scalar values, a
 * user record, a version record, a tag set, a two-level menu tree and a list of per-house records,
 * and each nested class mirrors one nested object. Each class is only fields with a getter and
 * setter per field, so nothing is validated, copied or derived, and any value absent from the
 * source stays null (or 0 for the int). The Gson annotation shows the classes are meant to be
 * filled by Gson, which with its default naming binds each key to the field of exactly the same
 * name, capitals included.
 */
package com.jalsara.yezhu.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Set;

/**
 * Field names such as Ret, RetVal, MsgInfo and HouseInfo start with a capital on purpose: under
 * name-based binding the key must match the field name exactly, so renaming a field to Java style
 * would silently leave it null or 0.
 */
public class LoginInfo {

    private HouseUserInfoBean houseUserInfo;
    /**
     * Primitive int, so a payload without this key leaves it at 0, which cannot be told apart from
     * an explicit 0.
     */
    private int Ret;
    /**
     * Typed Object, so Gson builds whatever shape the payload has here: a LinkedTreeMap for a JSON
     * object, an ArrayList for an array, a Double for any number and a String for text; check the
     * runtime type before casting.
     */
    private Object blueListHouse;
    private String RetVal;
    private AppVerBean appVer;
    private String PBF001;
    private String MsgInfo;
    private String alias;
    private String shareURL;
    private String regCloudMsg;
    /**
     * Declared as a Set, so Gson fills it with a LinkedHashSet: duplicates in the source array
     * collapse to one and first-seen order is kept, e.g. ["a","b","a"] becomes {a, b}.
     */
    private Set<String> tagLst;
    /**
     * The wildcard gives Gson no element class, so elements arrive as generic maps, lists, Doubles
     * or Strings rather than typed beans.
     */
    private List<?> monitorList;
    /**
     * Each entry holds its own list of second-level entries, so walking the whole menu is a loop
     * over this list and then over each entry's getSecMenu(), with a null check at both levels.
     */
    private List<PageMenuBean> pageMenu;
    private List<HouseInfoBean> HouseInfo;

    public HouseUserInfoBean getHouseUserInfo() {
        return houseUserInfo;
    }

    public void setHouseUserInfo(HouseUserInfoBean houseUserInfo) {
        this.houseUserInfo = houseUserInfo;
    }

    public int getRet() {
        return Ret;
    }

    public void setRet(int Ret) {
        this.Ret = Ret;
    }

    public Object getBlueListHouse() {
        return blueListHouse;
    }

    public void setBlueListHouse(Object blueListHouse) {
        this.blueListHouse = blueListHouse;
    }

    public String getRetVal() {
        return RetVal;
    }

    public void setRetVal(String RetVal) {
        this.RetVal = RetVal;
    }

    public AppVerBean getAppVer() {
        return appVer;
    }

    public void setAppVer(AppVerBean appVer) {
        this.appVer = appVer;
    }

    public String getPBF001() {
        return PBF001;
    }

    public void setPBF001(String PBF001) {
        this.PBF001 = PBF001;
    }

    public String getMsgInfo() {
        return MsgInfo;
    }

    public void setMsgInfo(String MsgInfo) {
        this.MsgInfo = MsgInfo;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getShareURL() {
        return shareURL;
    }

    public void setShareURL(String shareURL) {
        this.shareURL = shareURL;
    }

    public String getRegCloudMsg() {
        return regCloudMsg;
    }

    public void setRegCloudMsg(String regCloudMsg) {
        this.regCloudMsg = regCloudMsg;
    }

    public Set<String> getTagLst() {
        return tagLst;
    }

    /**
     * Stores the caller's set reference as is, so later changes the caller makes to that set show
     * up here too.
     */
    public void setTagLst(Set<String> tagLst) {
        this.tagLst = tagLst;
    }

    public List<?> getMonitorList() {
        return monitorList;
    }

    public void setMonitorList(List<?> monitorList) {
        this.monitorList = monitorList;
    }

    public List<PageMenuBean> getPageMenu() {
        return pageMenu;
    }

    public void setPageMenu(List<PageMenuBean> pageMenu) {
        this.pageMenu = pageMenu;
    }

    public List<HouseInfoBean> getHouseInfo() {
        return HouseInfo;
    }

    public void setHouseInfo(List<HouseInfoBean> HouseInfo) {
        this.HouseInfo = HouseInfo;
    }

    /**
     * Three string fields; Phone is capitalized, so its source key must be "Phone" as well.
     */
    public static class HouseUserInfoBean {

        private String userName;
        private String Phone;
        private String userCard;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String Phone) {
            this.Phone = Phone;
        }

        public String getUserCard() {
            return userCard;
        }

        public void setUserCard(String userCard) {
            this.userCard = userCard;
        }
    }

    /**
     * Wraps a single list whose source key is a bare number.
     */
    public static class BlueListHouseBean {
        /**
         * A Java field name cannot start with a digit, so this annotation binds the key "59924" to
         * the field below; with the List<?> type its elements arrive as Gson's generic values.
         */
        @SerializedName("59924")
        private List<?> _$59924;

        public List<?> get_$59924() {
            return _$59924;
        }

        public void set_$59924(List<?> _$59924) {
            this._$59924 = _$59924;
        }
    }

    /**
     * Both fields are Object, so a JSON number arrives as a Double (3 becomes 3.0) and text as a
     * String; code reading them has to handle both.
     */
    public static class AppVerBean {

        private Object v_no;
        private Object v_path;

        public Object getV_no() {
            return v_no;
        }

        public void setV_no(Object v_no) {
            this.v_no = v_no;
        }

        public Object getV_path() {
            return v_path;
        }

        public void setV_path(Object v_path) {
            this.v_path = v_path;
        }
    }

    /**
     * First level of the menu tree: one string value plus its list of SecMenuBean children.
     */
    public static class PageMenuBean {

        private String PAE923;
        private List<SecMenuBean> secMenu;

        public String getPAE923() {
            return PAE923;
        }

        public void setPAE923(String PAE923) {
            this.PAE923 = PAE923;
        }

        public List<SecMenuBean> getSecMenu() {
            return secMenu;
        }

        public void setSecMenu(List<SecMenuBean> secMenu) {
            this.secMenu = secMenu;
        }

        public static class SecMenuBean {

            private String paeId;
            private String menuDisp;
            /**
             * Kept as a String, so any check must compare text; Gson turns a JSON true/false here
             * into the strings "true"/"false".
             */
            private String enabled;

            public String getPaeId() {
                return paeId;
            }

            public void setPaeId(String paeId) {
                this.paeId = paeId;
            }

            public String getMenuDisp() {
                return menuDisp;
            }

            public void setMenuDisp(String menuDisp) {
                this.menuDisp = menuDisp;
            }

            public String getEnabled() {
                return enabled;
            }

            public void setEnabled(String enabled) {
                this.enabled = enabled;
            }
        }
    }

    /**
     * All eighteen fields are Strings, so values such as floor and the two stamps arrive as text;
     * Gson also accepts bare JSON numbers into String fields, turning 12 into "12".
     */
    public static class HouseInfoBean {

        private String X;
        private String PBH221;
        private String PBZ051;
        private String PBZ052;
        private String PBH001;
        private String PBH002;
        private String PBH003;
        private String floor;
        private String PBH005;
        private String PBF006;
        private String userRoom;
        /**
         * If these stamps hold digits, compare them as numbers after parsing: as text "9" sorts
         * after "10".
         */
        private String startStamp;
        private String endStamp;
        private String Y;
        private String elevatorCode;
        private String comPass;
        private String AppKey_YINGS;
        private String intercom;

        public String getX() {
            return X;
        }

        public void setX(String X) {
            this.X = X;
        }

        public String getPBH221() {
            return PBH221;
        }

        public void setPBH221(String PBH221) {
            this.PBH221 = PBH221;
        }

        public String getPBZ051() {
            return PBZ051;
        }

        public void setPBZ051(String PBZ051) {
            this.PBZ051 = PBZ051;
        }

        public String getPBZ052() {
            return PBZ052;
        }

        public void setPBZ052(String PBZ052) {
            this.PBZ052 = PBZ052;
        }

        public String getPBH001() {
            return PBH001;
        }

        public void setPBH001(String PBH001) {
            this.PBH001 = PBH001;
        }

        public String getPBH002() {
            return PBH002;
        }

        public void setPBH002(String PBH002) {
            this.PBH002 = PBH002;
        }

        public String getPBH003() {
            return PBH003;
        }

        public void setPBH003(String PBH003) {
            this.PBH003 = PBH003;
        }

        public String getFloor() {
            return floor;
        }

        public void setFloor(String floor) {
            this.floor = floor;
        }

        public String getPBH005() {
            return PBH005;
        }

        public void setPBH005(String PBH005) {
            this.PBH005 = PBH005;
        }

        public String getPBF006() {
            return PBF006;
        }

        public void setPBF006(String PBF006) {
            this.PBF006 = PBF006;
        }

        public String getUserRoom() {
            return userRoom;
        }

        public void setUserRoom(String userRoom) {
            this.userRoom = userRoom;
        }

        public String getStartStamp() {
            return startStamp;
        }

        public void setStartStamp(String startStamp) {
            this.startStamp = startStamp;
        }

        public String getEndStamp() {
            return endStamp;
        }

        public void setEndStamp(String endStamp) {
            this.endStamp = endStamp;
        }

        public String getY() {
            return Y;
        }

        public void setY(String Y) {
            this.Y = Y;
        }

        public String getElevatorCode() {
            return elevatorCode;
        }

        public void setElevatorCode(String elevatorCode) {
            this.elevatorCode = elevatorCode;
        }

        public String getComPass() {
            return comPass;
        }

        public void setComPass(String comPass) {
            this.comPass = comPass;
        }

        public String getAppKey_YINGS() {
            return AppKey_YINGS;
        }

        public void setAppKey_YINGS(String AppKey_YINGS) {
            this.AppKey_YINGS = AppKey_YINGS;
        }

        public String getIntercom() {
            return intercom;
        }

        public void setIntercom(String intercom) {
            this.intercom = intercom;
        }
    }
}
