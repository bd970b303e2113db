/*
 * Wraps a single list of service detail records under the key data, each record carrying seven
 * code-named text fields. It only stores and returns what is set; nothing is checked or converted.
 */
package com.jalsara.yezhu.bean;

import java.util.List;

public class ServiceDetailEntity {


    /**
     * Null until set; the getter hands back this same list, so changes made through it alter this
     * object.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String PSP001;
        private String PSP002;
        private String PSP003;
        private String PSP004;
        private String PSP007;
        /**
         * PSP0111 is a separate field from PSP001; the extra digits are part of the name, and its
         * getter and setter sit last.
         */
        private String PSP0111;
        private String PSP012;

        public String getPSP001() {
            return PSP001;
        }

        public void setPSP001(String PSP001) {
            this.PSP001 = PSP001;
        }

        public String getPSP002() {
            return PSP002;
        }

        public void setPSP002(String PSP002) {
            this.PSP002 = PSP002;
        }

        public String getPSP003() {
            return PSP003;
        }

        public void setPSP003(String PSP003) {
            this.PSP003 = PSP003;
        }

        public String getPSP004() {
            return PSP004;
        }

        public void setPSP004(String PSP004) {
            this.PSP004 = PSP004;
        }

        public String getPSP007() {
            return PSP007;
        }

        public void setPSP007(String PSP007) {
            this.PSP007 = PSP007;
        }

        public String getPSP012() {
            return PSP012;
        }

        public void setPSP012(String PSP012) {
            this.PSP012 = PSP012;
        }

        public String getPSP0111() {
            return PSP0111;
        }

        public void setPSP0111(String PSP0111) {
            this.PSP0111 = PSP0111;
        }
    }
}
