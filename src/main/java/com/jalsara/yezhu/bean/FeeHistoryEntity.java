/*
 * Holds one page of a fee-history response: an int total and a list of per-period rows. Each row
 * keeps values under the coded response keys as they stand, all as strings except PAE334, which is
 * an Object because the sample only sends null there. The sample's success and msg keys have no
 * fields here, so this object cannot answer whether the request succeeded. Rows keep the order in
 * which they arrive.
 */
package com.jalsara.yezhu.bean;

import java.util.List;

public class FeeHistoryEntity {

    /**
     * data : [{"PAE300":"2021-06","PAE301":"17759.36","PAE304":"0.00","PAE3041":"0.00","PAE331":"31.80","PAE308_M":"0.00","PBW002":"入账","PAE310":"31.80","PAE306":"0.00","PAE311":"17791.16","PAE308":"0.00","PAE309":"0.00","PAE303":"31.80","PAE334":null,"PAE335":"5251.93","PAE336":"46223.00"},{"PAE300":"2021-05","PAE301":"17699.41","PAE304":"0.00","PAE3041":"0.00","PAE331":"59.95","PAE308_M":"0.00","PBW002":"入账","PAE310":"59.95","PAE306":"0.00","PAE311":"17759.36","PAE308":"0.00","PAE309":"0.00","PAE303":"59.95","PAE334":null,"PAE335":"5220.13","PAE336":"46191.20"},{"PAE300":"2021-04","PAE301":"17660.84","PAE304":"0.00","PAE3041":"0.00","PAE331":"38.57","PAE308_M":"0.00","PBW002":"入账","PAE310":"38.57","PAE306":"0.00","PAE311":"17699.41","PAE308":"0.00","PAE309":"0.00","PAE303":"38.57","PAE334":null,"PAE335":"5160.18","PAE336":"46131.25"},{"PAE300":"2021-03","PAE301":"17595.48","PAE304":"0.00","PAE3041":"0.00","PAE331":"65.36","PAE308_M":"0.00","PBW002":"入账","PAE310":"65.36","PAE306":"0.00","PAE311":"17660.84","PAE308":"0.00","PAE309":"0.00","PAE303":"65.36","PAE334":null,"PAE335":"5121.61","PAE336":"46092.68"},{"PAE300":"2021-02","PAE301":"17545.13","PAE304":"0.00","PAE3041":"0.00","PAE331":"50.35","PAE308_M":"0.00","PBW002":"入账","PAE310":"50.35","PAE306":"0.00","PAE311":"17595.48","PAE308":"0.00","PAE309":"0.00","PAE303":"50.35","PAE334":null,"PAE335":"5056.25","PAE336":"46027.32"},{"PAE300":"2021-01","PAE301":"17488.58","PAE304":"0.00","PAE3041":"0.00","PAE331":"56.55","PAE308_M":"0.00","PBW002":"入账","PAE310":"56.55","PAE306":"0.00","PAE311":"17545.13","PAE308":"0.00","PAE309":"0.00","PAE303":"56.55","PAE334":null,"PAE335":"5005.90","PAE336":"45976.97"},{"PAE300":"2020-12","PAE301":"17424.99","PAE304":"0.00","PAE3041":"0.00","PAE331":"63.59","PAE308_M":"0.00","PBW002":"入账","PAE310":"63.59","PAE306":"0.00","PAE311":"17488.58","PAE308":"0.00","PAE309":"0.00","PAE303":"63.59","PAE334":null,"PAE335":"4949.35","PAE336":"45920.42"},{"PAE300":"2020-11","PAE301":"17362.69","PAE304":"0.00","PAE3041":"0.00","PAE331":"62.30","PAE308_M":"0.00","PBW002":"入账","PAE310":"62.30","PAE306":"0.00","PAE311":"17424.99","PAE308":"0.00","PAE309":"0.00","PAE303":"62.30","PAE334":null,"PAE335":"4885.76","PAE336":"45856.83"},{"PAE300":"2020-10","PAE301":"17000.76","PAE304":"0.00","PAE3041":"0.00","PAE331":"361.93","PAE308_M":"0.00","PBW002":"入账","PAE310":"361.93","PAE306":"0.00","PAE311":"17362.69","PAE308":"0.00","PAE309":"0.00","PAE303":"361.93","PAE334":null,"PAE335":"4823.46","PAE336":"45794.53"},{"PAE300":"2020-09","PAE301":"16975.44","PAE304":"0.00","PAE3041":"0.00","PAE331":"25.32","PAE308_M":"0.00","PBW002":"入账","PAE310":"25.32","PAE306":"0.00","PAE311":"17000.76","PAE308":"0.00","PAE309":"0.00","PAE303":"25.32","PAE334":null,"PAE335":"4461.53","PAE336":"45432.60"},{"PAE300":"2020-08","PAE301":"16933.31","PAE304":"0.00","PAE3041":"0.00","PAE331":"42.13","PAE308_M":"0.00","PBW002":"入账","PAE310":"42.13","PAE306":"0.00","PAE311":"16975.44","PAE308":"0.00","PAE309":"0.00","PAE303":"42.13","PAE334":null,"PAE335":"4436.21","PAE336":"45407.28"},{"PAE300":"2020-07","PAE301":"16879.08","PAE304":"0.00","PAE3041":"0.00","PAE331":"54.23","PAE308_M":"0.00","PBW002":"入账","PAE310":"54.23","PAE306":"0.00","PAE311":"16933.31","PAE308":"0.00","PAE309":"0.00","PAE303":"54.23","PAE334":null,"PAE335":"4394.08","PAE336":"45365.15"},{"PAE300":"2020-06","PAE301":"16838.67","PAE304":"0.00","PAE3041":"0.00","PAE331":"40.41","PAE308_M":"0.00","PBW002":"入账","PAE310":"40.41","PAE306":"0.00","PAE311":"16879.08","PAE308":"0.00","PAE309":"0.00","PAE303":"40.41","PAE334":null,"PAE335":"4339.85","PAE336":"45310.92"},{"PAE300":"2020-05","PAE301":"11558.59","PAE304":"0.00","PAE3041":"0.00","PAE331":"5280.08","PAE308_M":"0.00","PBW002":"入账","PAE310":"5280.08","PAE306":"0.00","PAE311":"16838.67","PAE308":"0.00","PAE309":"0.00","PAE303":"5280.08","PAE334":null,"PAE335":"4299.44","PAE336":"45270.51"},{"PAE300":"2020-04","PAE301":"11528.48","PAE304":"0.00","PAE3041":"0.00","PAE331":"30.11","PAE308_M":"0.00","PBW002":"入账","PAE310":"30.11","PAE306":"0.00","PAE311":"11558.59","PAE308":"0.00","PAE309":"0.00","PAE303":"30.11","PAE334":null,"PAE335":"5102.24","PAE336":"40092.27"},{"PAE300":"2020-03","PAE301":"11485.21","PAE304":"0.00","PAE3041":"0.00","PAE331":"43.27","PAE308_M":"0.00","PBW002":"入账","PAE310":"43.27","PAE306":"0.00","PAE311":"11528.48","PAE308":"0.00","PAE309":"0.00","PAE303":"43.27","PAE334":null,"PAE335":"5072.13","PAE336":"40062.16"},{"PAE300":"2020-02","PAE301":"11975.82","PAE304":"0.00","PAE3041":"0.00","PAE331":"97.50","PAE308_M":"0.00","PBW002":"入账","PAE310":"97.50","PAE306":"0.00","PAE311":"11485.21","PAE308":"0.00","PAE309":"0.00","PAE303":"97.50","PAE334":null,"PAE335":"5028.86","PAE336":"40018.89"},{"PAE300":"2020-01","PAE301":"25000.00","PAE304":"0.00","PAE3041":"0.00","PAE331":"25.03","PAE308_M":"0.00","PBW002":"入账","PAE310":"25.03","PAE306":"0.00","PAE311":"25025.03","PAE308":"0.00","PAE309":"0.00","PAE303":"25.03","PAE334":null,"PAE335":"4931.36","PAE336":"40299.39"},{"PAE300":"2019-12","PAE301":"25000.00","PAE304":"0.00","PAE3041":"0.00","PAE331":"3327.99","PAE308_M":"0.00","PBW002":"入账","PAE310":"3327.99","PAE306":"0.00","PAE311":"28327.99","PAE308":"0.00","PAE309":"0.00","PAE303":"3327.99","PAE334":null,"PAE335":"1603.37","PAE336":"36971.40"}]
     * total : 28
     * success : true
     * msg : OK
     */

    private int total;
    /**
     * Null when the data key is missing. An empty JSON array gives an empty list instead.
     */
    private List<DataBean> data;

    /**
     * total is read separately from the list. In the sample, total is 28 while data holds 19 rows,
     * so use data.size() to count the rows actually on hand.
     */
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Every amount is decimal text with two places in the sample. Example: summing PAE331 across
     * the first two sample rows means new BigDecimal("31.80").add(new BigDecimal("59.95")), which
     * gives 91.75. Adding the raw strings would only join them, and using double can introduce
     * rounding error in long sums.
     */
    public static class DataBean {
        /**
         * PAE300 : 2021-06
         * PAE301 : 17759.36
         * PAE304 : 0.00
         * PAE3041 : 0.00
         * PAE331 : 31.80
         * PAE308_M : 0.00
         * PBW002 : 入账
         * PAE310 : 31.80
         * PAE306 : 0.00
         * PAE311 : 17791.16
         * PAE308 : 0.00
         * PAE309 : 0.00
         * PAE303 : 31.80
         * PAE334 : null
         * PAE335 : 5251.93
         * PAE336 : 46223.00
         */

        private String PAE300;
        private String PAE301;
        private String PAE304;
        /**
         * PAE3041 is a key of its own, not a variant of PAE304, so both fields are needed for both
         * keys to bind.
         */
        private String PAE3041;
        private String PAE331;
        /**
         * The _M suffix is part of the key, so PAE308_M and PAE308 bind separately and may hold
         * different values.
         */
        private String PAE308_M;
        /**
         * Display text in the sample rather than a code, so comparing it means matching that exact
         * text.
         */
        private String PBW002;
        private String PAE310;
        private String PAE306;
        private String PAE311;
        private String PAE308;
        private String PAE309;
        private String PAE303;
        /**
         * Typed Object because the sample only shows null. If the response is parsed with Gson, a
         * number arrives as Double, a string as String, and an object as a Map.
         */
        private Object PAE334;
        private String PAE335;
        private String PAE336;

        public String getPAE300() {
            return PAE300;
        }

        public void setPAE300(String PAE300) {
            this.PAE300 = PAE300;
        }

        public String getPAE301() {
            return PAE301;
        }

        public void setPAE301(String PAE301) {
            this.PAE301 = PAE301;
        }

        public String getPAE304() {
            return PAE304;
        }

        public void setPAE304(String PAE304) {
            this.PAE304 = PAE304;
        }

        public String getPAE3041() {
            return PAE3041;
        }

        public void setPAE3041(String PAE3041) {
            this.PAE3041 = PAE3041;
        }

        public String getPAE331() {
            return PAE331;
        }

        public void setPAE331(String PAE331) {
            this.PAE331 = PAE331;
        }

        public String getPAE308_M() {
            return PAE308_M;
        }

        public void setPAE308_M(String PAE308_M) {
            this.PAE308_M = PAE308_M;
        }

        public String getPBW002() {
            return PBW002;
        }

        public void setPBW002(String PBW002) {
            this.PBW002 = PBW002;
        }

        public String getPAE310() {
            return PAE310;
        }

        public void setPAE310(String PAE310) {
            this.PAE310 = PAE310;
        }

        public String getPAE306() {
            return PAE306;
        }

        public void setPAE306(String PAE306) {
            this.PAE306 = PAE306;
        }

        public String getPAE311() {
            return PAE311;
        }

        public void setPAE311(String PAE311) {
            this.PAE311 = PAE311;
        }

        public String getPAE308() {
            return PAE308;
        }

        public void setPAE308(String PAE308) {
            this.PAE308 = PAE308;
        }

        public String getPAE309() {
            return PAE309;
        }

        public void setPAE309(String PAE309) {
            this.PAE309 = PAE309;
        }

        public String getPAE303() {
            return PAE303;
        }

        public void setPAE303(String PAE303) {
            this.PAE303 = PAE303;
        }

        /**
         * Returns the raw Object. Casting it to String without an instanceof check throws
         * ClassCastException when a number or object arrives.
         */
        public Object getPAE334() {
            return PAE334;
        }

        public void setPAE334(Object PAE334) {
            this.PAE334 = PAE334;
        }

        public String getPAE335() {
            return PAE335;
        }

        public void setPAE335(String PAE335) {
            this.PAE335 = PAE335;
        }

        public String getPAE336() {
            return PAE336;
        }

        public void setPAE336(String PAE336) {
            this.PAE336 = PAE336;
        }
    }
}
