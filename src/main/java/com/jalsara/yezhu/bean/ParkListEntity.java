/*
 * Holds a reply of an int code, a message string and a list of records; the outer class and its
 * record class implement Serializable so the whole structure can go through Java object
 * serialization. Accessors only read or write one field each, so absent values stay null, or 0 for
 * code.
 */
package com.jalsara.yezhu.bean;

import java.io.Serializable;
import java.util.List;

public class ParkListEntity implements Serializable {

    /**
     * Primitive int, so a missing key and an explicit 0 read the same.
     */
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Serializable so the outer list can be written with its elements; every field except QFZT is
     * a String.
     */
    public static class DataBean implements Serializable {

        private String PBP110;
        private String PBH001;
        private String PBP00111;
        private String PBP0031;
        private String PBP0051;
        private String Carss;
        /**
         * Typed Object, so its type must be checked before casting; serializing a DataBean
         * succeeds only when the value held here is itself serializable, as String, Double and the
         * common collections are.
         */
        private Object QFZT;
        private String PBP010;
        /**
         * Kept as a String; if it holds a number it has to be parsed before any arithmetic or
         * ordering.
         */
        private String DURATION;

        public String getPBP110() {
            return PBP110;
        }

        public void setPBP110(String PBP110) {
            this.PBP110 = PBP110;
        }

        public String getPBH001() {
            return PBH001;
        }

        public void setPBH001(String PBH001) {
            this.PBH001 = PBH001;
        }

        public String getPBP00111() {
            return PBP00111;
        }

        public void setPBP00111(String PBP00111) {
            this.PBP00111 = PBP00111;
        }

        public String getPBP0031() {
            return PBP0031;
        }

        public void setPBP0031(String PBP0031) {
            this.PBP0031 = PBP0031;
        }

        public String getPBP0051() {
            return PBP0051;
        }

        public void setPBP0051(String PBP0051) {
            this.PBP0051 = PBP0051;
        }

        public String getCarss() {
            return Carss;
        }

        public void setCarss(String Carss) {
            this.Carss = Carss;
        }

        public Object getQFZT() {
            return QFZT;
        }

        public void setQFZT(Object QFZT) {
            this.QFZT = QFZT;
        }

        public String getPBP010() {
            return PBP010;
        }

        public void setPBP010(String PBP010) {
            this.PBP010 = PBP010;
        }

        public String getDURATION() {
            return DURATION;
        }

        public void setDURATION(String DURATION) {
            this.DURATION = DURATION;
        }
    }
}
