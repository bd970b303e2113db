/*
 * Wraps a single record under data that holds four strings; unlike OwnerDetail, where data is a
 * list, this data is one object, so an array under that key cannot be bound to it.
 */
package com.jalsara.yezhu.bean;

public class NoticeDetailEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String PAN002;
        private String PAN003;
        private String PAN006;
        /**
         * Kept as a String, so any read or unread check has to compare text.
         */
        private String readFlag;

        public String getPAN002() {
            return PAN002;
        }

        public void setPAN002(String PAN002) {
            this.PAN002 = PAN002;
        }

        public String getPAN003() {
            return PAN003;
        }

        public void setPAN003(String PAN003) {
            this.PAN003 = PAN003;
        }

        public String getPAN006() {
            return PAN006;
        }

        public void setPAN006(String PAN006) {
            this.PAN006 = PAN006;
        }

        public String getReadFlag() {
            return readFlag;
        }

        public void setReadFlag(String readFlag) {
            this.readFlag = readFlag;
        }
    }
}
