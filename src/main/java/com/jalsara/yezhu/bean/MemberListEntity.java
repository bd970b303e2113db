/*
 * Holds a reply of an int, a string and a list of member records, each a flat set of strings plus
 * one Object field; the classes only store values and compute nothing.
 */
package com.jalsara.yezhu.bean;

import java.util.List;

public class MemberListEntity {

    private int Ret;
    private String MsgInfo;
    private List<MemberInfoBean> memberInfo;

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

    public List<MemberInfoBean> getMemberInfo() {
        return memberInfo;
    }

    public void setMemberInfo(List<MemberInfoBean> memberInfo) {
        this.memberInfo = memberInfo;
    }

    /**
     * Extends the key set of MemberDetailEntity.MemberDetailInfoBean with PMA051, status and
     * member_id, so a record of this type can fill one of those field by field.
     */
    public static class MemberInfoBean {

        private String PBF001;
        private String PBF003;
        private String PBF005;
        private String PBF007;
        private String PBF004;
        /**
         * Typed Object, so its runtime class follows the source value (with Gson: String, Double,
         * map or list) and must be checked before casting; null when absent.
         */
        private Object PMA051;
        private String PBF021;
        private String PBF006;
        private String status;
        /**
         * Snake-case name kept as is so it binds to a key spelled member_id; renaming it to Java
         * style would leave it null.
         */
        private String member_id;

        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public String getPBF005() {
            return PBF005;
        }

        public void setPBF005(String PBF005) {
            this.PBF005 = PBF005;
        }

        public String getPBF003() {
            return PBF003;
        }

        public void setPBF003(String PBF003) {
            this.PBF003 = PBF003;
        }

        public String getPBF004() {
            return PBF004;
        }

        public void setPBF004(String PBF004) {
            this.PBF004 = PBF004;
        }

        public String getPBF007() {
            return PBF007;
        }

        public void setPBF007(String PBF007) {
            this.PBF007 = PBF007;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPBF001() {
            return PBF001;
        }

        public void setPBF001(String PBF001) {
            this.PBF001 = PBF001;
        }


        public String getPBF006() {
            return PBF006;
        }

        public void setPBF006(String PBF006) {
            this.PBF006 = PBF006;
        }

        public Object getPMA051() {
            return PMA051;
        }

        public void setPMA051(Object PMA051) {
            this.PMA051 = PMA051;
        }

        public String getPBF021() {
            return PBF021;
        }

        public void setPBF021(String PBF021) {
            this.PBF021 = PBF021;
        }
    }
}
