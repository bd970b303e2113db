/*
 * Holds a temporary-record reply: a status code, a message and a list of records, each with twelve
 * code-named text fields. Both the outer class and the record class implement Serializable, so a
 * whole reply or a single record can be written by Java serialization. Values are stored as given,
 * with no parsing or checks.
 */
package com.jalsara.yezhu.bean;

import java.io.Serializable;
import java.util.List;

public class TemporaryRecordEntity implements Serializable{

    private String MsgInfo;
    /**
     * An int, so it reads 0 when never set; MsgInfo and Data stay null.
     */
    private int Ret;
    /**
     * Capital D in the field name, unlike the lowercase data used by the other list wrappers;
     * getData hides that difference from callers.
     */
    private List<DataBean> Data;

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

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * Implements Serializable because serializing the outer class writes this list too, and that
     * needs every element to be serializable.
     */
    public static class DataBean implements Serializable{

        private String PB33K1;
        private String PBP004;
        private String PB33K2;
        private String PB33K3;
        private String PBP060;
        private String PBP061;
        private String PB33K4;
        private String PB33K5;
        private String PB33K6;
        private String PB33K7;
        private String PBZ051;
        /**
         * The lowercase k is part of this name, so anything keyed by name, such as JSON mapping,
         * must use PB33k8 rather than PB33K8.
         */
        private String PB33k8;

        public String getPB33K1() {
            return PB33K1;
        }

        public void setPB33K1(String PB33K1) {
            this.PB33K1 = PB33K1;
        }

        public String getPBP004() {
            return PBP004;
        }

        public void setPBP004(String PBP004) {
            this.PBP004 = PBP004;
        }

        public String getPB33K2() {
            return PB33K2;
        }

        public void setPB33K2(String PB33K2) {
            this.PB33K2 = PB33K2;
        }

        public String getPB33K3() {
            return PB33K3;
        }

        public void setPB33K3(String PB33K3) {
            this.PB33K3 = PB33K3;
        }

        public String getPBP060() {
            return PBP060;
        }

        public void setPBP060(String PBP060) {
            this.PBP060 = PBP060;
        }

        public String getPBP061() {
            return PBP061;
        }

        public void setPBP061(String PBP061) {
            this.PBP061 = PBP061;
        }

        public String getPB33K4() {
            return PB33K4;
        }

        public void setPB33K4(String PB33K4) {
            this.PB33K4 = PB33K4;
        }

        public String getPB33K5() {
            return PB33K5;
        }

        public void setPB33K5(String PB33K5) {
            this.PB33K5 = PB33K5;
        }

        public String getPB33K6() {
            return PB33K6;
        }

        public void setPB33K6(String PB33K6) {
            this.PB33K6 = PB33K6;
        }

        public String getPB33K7() {
            return PB33K7;
        }

        public void setPB33K7(String PB33K7) {
            this.PB33K7 = PB33K7;
        }

        public String getPBZ051() {
            return PBZ051;
        }

        public void setPBZ051(String PBZ051) {
            this.PBZ051 = PBZ051;
        }

        public String getPB33k8() {
            return PB33k8;
        }

        public void setPB33k8(String PB33k8) {
            this.PB33k8 = PB33k8;
        }
    }
}
