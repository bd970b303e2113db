/*
 * Holds a reply made of an int, a string and two lists of flat string records: one list uses the
 * same PBF-prefixed keys as MemberListEntity.MemberInfoBean, the other shares PBH- and
 * PBZ-prefixed keys with LoginInfo.HouseInfoBean. No method does more than read or write one
 * field, so the classes add no checks and every absent value stays null, or 0 for Ret. Field names
 * keep the capitalization of their source keys, so they must not be renamed.
 */
package com.jalsara.yezhu.bean;

import java.util.List;

public class MemberDetailEntity {

    /**
     * Primitive int, so an absent key reads as 0.
     */
    private int Ret;
    private String MsgInfo;
    /**
     * A list even when it holds one record, so reading that record means indexing, which needs a
     * null and size check first; an empty list and a missing key look different only as [] versus
     * null.
     */
    private List<MemberDetailInfoBean> memberDetailInfo;
    /**
     * Records here are a separate list from memberDetailInfo; nothing in these classes links an
     * entry of one to an entry of the other by position.
     */
    private List<ResremberBean> resrember;

    public int getRet() {
        return Ret;
    }

    public void setRet(int Ret) {
        this.Ret = Ret;
    }

    public String getMsgInfo() {
        return MsgInfo;
    }

    public void setMsgInfo(String MsgInfo) {
        this.MsgInfo = MsgInfo;
    }

    public List<MemberDetailInfoBean> getMemberDetailInfo() {
        return memberDetailInfo;
    }

    public void setMemberDetailInfo(List<MemberDetailInfoBean> memberDetailInfo) {
        this.memberDetailInfo = memberDetailInfo;
    }

    public List<ResremberBean> getResrember() {
        return resrember;
    }

    public void setResrember(List<ResremberBean> resrember) {
        this.resrember = resrember;
    }

    /**
     * Seven string fields that are a subset of MemberListEntity.MemberInfoBean, lacking PMA051,
     * status and member_id, so values can be copied across field by field.
     */
    public static class MemberDetailInfoBean {

        private String PBF001;
        private String PBF003;
        private String PBF005;
        private String PBF007;
        private String PBF004;
        private String PBF021;
        private String PBF006;

        public String getPBF001() {
            return PBF001;
        }

        public void setPBF001(String PBF001) {
            this.PBF001 = PBF001;
        }

        public String getPBF003() {
            return PBF003;
        }

        public void setPBF003(String PBF003) {
            this.PBF003 = PBF003;
        }

        public String getPBF005() {
            return PBF005;
        }

        public void setPBF005(String PBF005) {
            this.PBF005 = PBF005;
        }

        public String getPBF007() {
            return PBF007;
        }

        public void setPBF007(String PBF007) {
            this.PBF007 = PBF007;
        }

        public String getPBF004() {
            return PBF004;
        }

        public void setPBF004(String PBF004) {
            this.PBF004 = PBF004;
        }

        public String getPBF021() {
            return PBF021;
        }

        public void setPBF021(String PBF021) {
            this.PBF021 = PBF021;
        }

        public String getPBF006() {
            return PBF006;
        }

        public void setPBF006(String PBF006) {
            this.PBF006 = PBF006;
        }
    }

    /**
     * Field declarations and accessors appear in different orders; with name-based binding only
     * the names matter, so reordering either is harmless.
     */
    public static class ResremberBean {

        private String PBZ129;
        private String PBH001;
        private String PBZ051;
        private String PBH003;
        private String PBZ052;
        /**
         * Plain text like every other field here; nothing splits or checks it.
         */
        private String addr;
        private String PBH135;
        private String PBH136;
        private String PBH005;
        private String PBH002;
        private String classname;

        public String getClassname() {
            return classname;
        }

        public void setClassname(String classname) {
            this.classname = classname;
        }

        public String getPBH001() {
            return PBH001;
        }

        public void setPBH001(String PBH001) {
            this.PBH001 = PBH001;
        }

        public String getPBZ051() {
            return PBZ051;
        }

        public void setPBZ051(String PBZ051) {
            this.PBZ051 = PBZ051;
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

        public String getPBH005() {
            return PBH005;
        }

        public void setPBH005(String PBH005) {
            this.PBH005 = PBH005;
        }

        public String getPBZ052() {
            return PBZ052;
        }

        public void setPBZ052(String PBZ052) {
            this.PBZ052 = PBZ052;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getPBH135() {
            return PBH135;
        }

        public void setPBH135(String PBH135) {
            this.PBH135 = PBH135;
        }

        public String getPBH136() {
            return PBH136;
        }

        public void setPBH136(String PBH136) {
            this.PBH136 = PBH136;
        }

        public String getPBZ129() {
            return PBZ129;
        }

        public void setPBZ129(String PBZ129) {
            this.PBZ129 = PBZ129;
        }

    }
}
