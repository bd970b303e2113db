/*
 * Holds a list of string records under data; both the outer class and its record class implement
 * Serializable, so the whole structure can go through Java object serialization.
 */
package com.jalsara.yezhu.bean;

import java.io.Serializable;
import java.util.List;

public class OwnerDetail implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "OwnerDetail{" +
                "data=" + data +
                '}';
    }

    /**
     * Must be Serializable as well, because serializing the outer object walks into each list
     * element, and a non-serializable element would throw NotSerializableException.
     */
    public static class DataBean implements Serializable {

        private String PBF003;
        private String PBF005;
        private String PBF007;
        private String PBF004;
        private String PBF021;
        /**
         * A separate key from PBF004, not a copy of it; the two are stored and read independently.
         */
        private String PBF0041;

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

        public String getPBF0041() {
            return PBF0041;
        }

        public void setPBF0041(String PBF0041) {
            this.PBF0041 = PBF0041;
        }
    }
}
