/*
 * Holds a repair-list reply as Gson fills it: a status code and a list of repair items, each with
 * an image string and seven code-named text fields. Gson matches JSON keys to field names, so
 * renaming a field, including the capital in Ret, stops that key from being read.
 */
package com.jalsara.yezhu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable so it can be written whole; each list element must be serializable too, which is
 * why the nested class also implements it.
 */
public class RepairListEntity implements Serializable{

    /**
     * Status code; CompletedFragment reads it as text first and only parses the rest into this
     * class when it is 1. When the JSON omits it, it stays 0.
     */
    private int Ret;
    private List<MyrepairinfoBean> myrepairinfo;

    public int getRet() {
        return Ret;
    }

    public void setRet(int Ret) {
        this.Ret = Ret;
    }

    public List<MyrepairinfoBean> getMyrepairinfo() {
        return myrepairinfo;
    }

    public void setMyrepairinfo(List<MyrepairinfoBean> myrepairinfo) {
        this.myrepairinfo = myrepairinfo;
    }

    public static class MyrepairinfoBean implements Serializable{

        private String img;
        private String PYK001;
        private String PYK004;
        private String PYK0041;
        private String PYK007;
        private String PYK008;
        private String PYK009;
        private String PYK058;

        public String getPYK008() {
            return PYK008;
        }

        public void setPYK008(String PYK008) {
            this.PYK008 = PYK008;
        }

        public String getPYK058() {
            return PYK058;
        }

        public void setPYK058(String PYK058) {
            this.PYK058 = PYK058;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getPYK001() {
            return PYK001;
        }

        public void setPYK001(String PYK001) {
            this.PYK001 = PYK001;
        }

        public String getPYK004() {
            return PYK004;
        }

        public void setPYK004(String PYK004) {
            this.PYK004 = PYK004;
        }

        public String getPYK007() {
            return PYK007;
        }

        public void setPYK007(String PYK007) {
            this.PYK007 = PYK007;
        }

        public String getPYK009() {
            return PYK009;
        }

        public void setPYK009(String PYK009) {
            this.PYK009 = PYK009;
        }

        public String getPYK0041() {
            return PYK0041;
        }

        public void setPYK0041(String PYK0041) {
            this.PYK0041 = PYK0041;
        }
    }
}
