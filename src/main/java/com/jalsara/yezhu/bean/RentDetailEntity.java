/*
 * Holds a reply of an int, a whole-number total and a list of records of eleven strings. Every
 * accessor only reads or writes one field, so nothing recomputes the total from the records or
 * checks that the two agree; absent values stay null, or 0 for the two ints.
 */
package com.jalsara.yezhu.bean;

import java.util.List;

public class RentDetailEntity {

    private int Ret;
    /**
     * Holds whole numbers only, so a fractional amount such as 12.5 cannot be stored here, and an
     * absent key leaves 0, which reads the same as a real zero total.
     */
    private int sumUpMoney;
    /**
     * A list of records here, while MemberDetailEntity and MemberListEntity keep MsgInfo as a
     * String, so a string value under this key cannot be bound to this field.
     */
    private List<MsgInfoBean> MsgInfo;

    public int getRet() {
        return Ret;
    }

    public void setRet(int Ret) {
        this.Ret = Ret;
    }

    public int getSumUpMoney() {
        return sumUpMoney;
    }

    public void setSumUpMoney(int sumUpMoney) {
        this.sumUpMoney = sumUpMoney;
    }

    public List<MsgInfoBean> getMsgInfo() {
        return MsgInfo;
    }

    public void setMsgInfo(List<MsgInfoBean> MsgInfo) {
        this.MsgInfo = MsgInfo;
    }

    /**
     * Shares PAE303, PAE306, PAE310, PAE347, PAE350 and PAE352 with RentListEntity.MsgInfoBean, so
     * a list entry can seed a detail record field by field; unlike that class, this one does not
     * implement Serializable.
     */
    public static class MsgInfoBean {

        private String PAE346;
        private String PAE303;
        private String PAE306;
        private String PAE304;
        private String PAE305;
        private String PAE347;
        private String PAE309;
        private String PAE310;
        private String PAE311;
        private String PAE350;
        private String PAE352;

        public String getPAE350() {
            return PAE350;
        }

        public void setPAE350(String PAE350) {
            this.PAE350 = PAE350;
        }

        public String getPAE352() {
            return PAE352;
        }

        public void setPAE352(String PAE352) {
            this.PAE352 = PAE352;
        }

        public String getPAE306() {
            return PAE306;
        }

        public void setPAE306(String PAE306) {
            this.PAE306 = PAE306;
        }

        public String getPAE303() {
            return PAE303;
        }

        public void setPAE303(String PAE303) {
            this.PAE303 = PAE303;
        }

        public String getPAE310() {
            return PAE310;
        }

        public void setPAE310(String PAE310) {
            this.PAE310 = PAE310;
        }

        public String getPAE347() {
            return PAE347;
        }

        public void setPAE347(String PAE347) {
            this.PAE347 = PAE347;
        }

        public String getPAE311() {
            return PAE311;
        }

        public void setPAE311(String PAE311) {
            this.PAE311 = PAE311;
        }

        public String getPAE309() {
            return PAE309;
        }

        public void setPAE309(String PAE309) {
            this.PAE309 = PAE309;
        }

        public String getPAE304() {
            return PAE304;
        }

        public void setPAE304(String PAE304) {
            this.PAE304 = PAE304;
        }

        public String getPAE305() {
            return PAE305;
        }

        public void setPAE305(String PAE305) {
            this.PAE305 = PAE305;
        }

        public String getPAE346() {
            return PAE346;
        }

        public void setPAE346(String PAE346) {
            this.PAE346 = PAE346;
        }
    }
}
