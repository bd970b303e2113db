/*
 * Holds a list of four-string records under data, with the outer class and the record class both
 * Serializable so the whole list can go through Java object serialization.
 */
package com.jalsara.yezhu.bean;

import java.io.Serializable;
import java.util.List;

public class OwnerParkEntity implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Serializable because serializing the outer object writes each list element; without it,
     * writing a non-empty list would throw NotSerializableException.
     */
    public static class DataBean implements Serializable {

        private String PBP101;
        private String PBP004;
        private String PAE303;
        private String PBP110;

        public String getPBP110() {
            return PBP110;
        }

        public void setPBP110(String PBP110) {
            this.PBP110 = PBP110;
        }

        public String getPBP101() {
            return PBP101;
        }

        public void setPBP101(String PBP101) {
            this.PBP101 = PBP101;
        }

        public String getPBP004() {
            return PBP004;
        }

        public void setPBP004(String PBP004) {
            this.PBP004 = PBP004;
        }

        public String getPAE303() {
            return PAE303;
        }

        public void setPAE303(String PAE303) {
            this.PAE303 = PAE303;
        }
    }
}
