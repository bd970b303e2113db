/*
 * Holds a reply of an int and a list of records of nine strings; the outer class and its record
 * class implement Serializable so the list can go through Java object serialization. Accessors
 * only read or write one field each, so absent values stay null, or 0 for Ret.
 */
package com.jalsara.yezhu.bean;

import java.io.Serializable;
import java.util.List;

public class RentListEntity implements Serializable {

    /**
     * Primitive int, so a missing key and an explicit 0 read the same.
     */
    private int Ret;
    /**
     * Here MsgInfo is a list of records rather than a String, so a text value under this key
     * cannot be bound to it.
     */
    private List<MsgInfoBean> MsgInfo;

    public int getRet() {
        return Ret;
    }

    public void setRet(int Ret) {
        this.Ret = Ret;
    }

    public List<MsgInfoBean> getMsgInfo() {
        return MsgInfo;
    }

    public void setMsgInfo(List<MsgInfoBean> MsgInfo) {
        this.MsgInfo = MsgInfo;
    }

    /**
     * Serializable because serializing the outer object writes each list element; without it,
     * writing a non-empty list would throw NotSerializableException.
     */
    public static class MsgInfoBean implements Serializable {

        private String PAE303;
        private String PAE306;
        private String PAE310;
        private String PAE347;
        private String PAE349;
        /**
         * Same key name as the PBF005 fields of the member records, though nothing here links the
         * two.
         */
        private String PBF005;
        private String PYK400;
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

        public String getPAE310() {
            return PAE310;
        }

        public void setPAE310(String PAE310) {
            this.PAE310 = PAE310;
        }

        public String getPAE303() {
            return PAE303;
        }

        public void setPAE303(String PAE303) {
            this.PAE303 = PAE303;
        }

        public String getPAE347() {
            return PAE347;
        }

        public void setPAE347(String PAE347) {
            this.PAE347 = PAE347;
        }

        public String getPAE306() {
            return PAE306;
        }

        public void setPAE306(String PAE306) {
            this.PAE306 = PAE306;
        }

        public String getPYK400() {
            return PYK400;
        }

        public void setPYK400(String PYK400) {
            this.PYK400 = PYK400;
        }

        public String getPAE349() {
            return PAE349;
        }

        public void setPAE349(String PAE349) {
            this.PAE349 = PAE349;
        }

        public String getPBF005() {
            return PBF005;
        }

        public void setPBF005(String PBF005) {
            this.PBF005 = PBF005;
        }
    }
}
