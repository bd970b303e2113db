/*
 * Holds one fee-list response, and every class in it is Serializable. The whole object, with its
 * detail rows, data rows, and YEAR objects, can therefore be written as one graph, for example
 * into a Bundle or Intent extra. It carries an int total plus two lists: detail rows of three
 * strings and data rows of many coded fields. Gson's SerializedName maps the two numeric YEAR keys
 * onto legal Java field names, and every other field binds by its own name.
 */
package com.jalsara.yezhu.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Each nested class also implements Serializable. If one did not, writing this object with
 * ObjectOutputStream would throw NotSerializableException on reaching a field of that type.
 */
public class FeeListEntity implements Serializable{

        /**
         * detail : [{"PAE303":81.14,"PBF005":"1394199","PBZ051":""},{"PAE303":101.95,"PBF005":"1394199","PBZ051":""},{"PAE303":25.32,"PBF005":"1394199","PBZ051":""}]
         * data : [{"PAE350":85253,"PAE352":"0200","PBH001":"001","PAE301":28.5,"PBW001":"2086","PBW002":"不欠费","FH":"001","PBF005":"1394199","PBF007":"5757","PAE3000":24.66,"PAE311":0,"useChange":"2086.00","addChange":"0.00","IntegrateChange":"2086.00","PAE308":"","PAE306":"0","PAE310":"0","PAE334":"0","PAE335":"0.00","PAE336":"0.00","PAE309":"0","PAE303":"1394199","PBP002":"","PBP001":"","CHK":"","YEAR":{}},{"PAE350":85252,"PAE352":"0100","PBH001":"001","PAE301":26.02,"PBW001":"2057.66","PBW002":"不欠费","FH":"001","PBF005":"1394199","PBF007":"55367","PAE3000":23.68,"PAE311":0,"useChange":"2057.66","addChange":"28.34","IntegrateChange":"2086.00","PAE308":"","PAE306":"0","PAE310":"0","PAE334":"0","PAE335":"0.00","PAE336":"0.00","PAE309":"0","PAE303":"1394199","PBP002":"","PBP001":"","CHK":"","YEAR":{}},{"PAE350":73362,"PAE352":"1208","PBH001":"001","PAE301":17.97,"PBW001":"28.34","PBW002":"不欠费","FH":"001","PBF005":"1394199","PBF007":"374","PAE3000":0.5,"PAE311":0,"useChange":"28.34","addChange":"25.00","IntegrateChange":"53.34","PAE308":"","PAE306":"0","PAE310":"0","PAE334":"0","PAE335":"0.00","PAE336":"0.00","PAE309":"0","PAE303":"1394199","PBP002":"","PBP001":"","CHK":"","YEAR":{}}]
         * total : 3
         */

        private int total;
        private List<DetailBean> detail;
        private List<DataBean> data;

        /**
         * total is stored independently of the lists. In the sample it is 3 and each list also has
         * 3 rows, but nothing here keeps those counts equal.
         */
        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        public void setDetail(List<DetailBean> detail) {
            this.detail = detail;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * The sample sends PAE303 as a JSON number such as 81.14. Gson reads a number token into a
         * String field as its text, so getPAE303 returns "81.14".
         */
        public static class DetailBean implements Serializable{
            /**
             * PAE303 : 81.14
             * PBF005 : 1394199
             * PBZ051 :
             */

            private String PAE303;
            private String PBF005;
            private String PBZ051;

            public String getPAE303() {
                return PAE303;
            }

            public void setPAE303(String PAE303) {
                this.PAE303 = PAE303;
            }

            public String getPBF005() {
                return PBF005;
            }

            public void setPBF005(String PBF005) {
                this.PBF005 = PBF005;
            }

            public String getPBZ051() {
                return PBZ051;
            }

            public void setPBZ051(String PBZ051) {
                this.PBZ051 = PBZ051;
            }
        }

        /**
         * Several keys arrive as JSON numbers (PAE350 85253, PAE301 28.5, PAE311 0) but are
         * declared String, so Gson returns their text and getPAE350 gives "85253". Values the
         * sample sends as strings keep their padding, such as PAE352 "0200" and PBH001 "001".
         */
        public static class DataBean implements Serializable{
            /**
             * PAE350 : 85253
             * PAE352 : 0200
             * PBH001 : 001
             * PAE301 : 28.5
             * PBW001 : 2086
             * PBW002 : 不欠费
             * FH : 001
             * PBF005 : 1394199
             * PBF007 : 5757
             * PAE3000 : 24.66
             * PAE311 : 0
             * useChange : 2086.00
             * addChange : 0.00
             * IntegrateChange : 2086.00
             * PAE308 :
             * PAE306 : 0
             * PAE310 : 0
             * PAE334 : 0
             * PAE335 : 0.00
             * PAE336 : 0.00
             * PAE309 : 0
             * PAE303 : 1394199
             * PBP002 :
             * PBP001 :
             * CHK :
             * YEAR : {}
             */

            private String PAE350;
            private String PAE352;
            private String PBH001;
            private String PAE301;
            private String PBW001;
            private String PBW002;
            private String FH;
            private String PBF005;
            private String PBF007;
            private String PAE3000;
            private String PAE311;
            /**
             * In each sample row, IntegrateChange equals useChange plus addChange; for example,
             * 2057.66 + 28.34 = 2086.00. This class only stores the three strings and never
             * computes or checks that sum.
             */
            private String useChange;
            private String addChange;
            private String IntegrateChange;
            /**
             * PAE308, PBP001, PBP002, and CHK are empty strings in the sample rather than null.
             * Testing whether they are set needs an isEmpty check as well as a null check.
             */
            private String PAE308;
            private String PAE306;
            private String PAE310;
            /**
             * Declared String here but Object in FeeHistoryEntity's rows, so a value from one
             * class cannot be assigned to the other's field without conversion.
             */
            private String PAE334;
            private String PAE335;
            private String PAE336;
            private String PAE309;
            private String PAE303;
            private String PBP002;
            private String PBP001;
            private String CHK;
            /**
             * YEAR arrives as a JSON object. The sample's empty object {} yields a YEARBean whose
             * two fields are both null.
             */
            private YEARBean YEAR;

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

            public String getPBH001() {
                return PBH001;
            }

            public void setPBH001(String PBH001) {
                this.PBH001 = PBH001;
            }

            public String getPAE301() {
                return PAE301;
            }

            public void setPAE301(String PAE301) {
                this.PAE301 = PAE301;
            }

            public String getPBW001() {
                return PBW001;
            }

            public void setPBW001(String PBW001) {
                this.PBW001 = PBW001;
            }

            public String getPBW002() {
                return PBW002;
            }

            public void setPBW002(String PBW002) {
                this.PBW002 = PBW002;
            }

            public String getFH() {
                return FH;
            }

            public void setFH(String FH) {
                this.FH = FH;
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

            public String getPAE3000() {
                return PAE3000;
            }

            public void setPAE3000(String PAE3000) {
                this.PAE3000 = PAE3000;
            }

            public String getPAE311() {
                return PAE311;
            }

            public void setPAE311(String PAE311) {
                this.PAE311 = PAE311;
            }

            public String getUseChange() {
                return useChange;
            }

            public void setUseChange(String useChange) {
                this.useChange = useChange;
            }

            public String getAddChange() {
                return addChange;
            }

            public void setAddChange(String addChange) {
                this.addChange = addChange;
            }

            public String getIntegrateChange() {
                return IntegrateChange;
            }

            public void setIntegrateChange(String IntegrateChange) {
                this.IntegrateChange = IntegrateChange;
            }

            public String getPAE308() {
                return PAE308;
            }

            public void setPAE308(String PAE308) {
                this.PAE308 = PAE308;
            }

            public String getPAE306() {
                return PAE306;
            }

            public void setPAE306(String PAE306) {
                this.PAE306 = PAE306;
            }

            public String getPAE310() {
                return PAE310;
            }

            public void setPAE310(String PAE310) {
                this.PAE310 = PAE310;
            }

            public String getPAE334() {
                return PAE334;
            }

            public void setPAE334(String PAE334) {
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

            public String getPBP002() {
                return PBP002;
            }

            public void setPBP002(String PBP002) {
                this.PBP002 = PBP002;
            }

            public String getPBP001() {
                return PBP001;
            }

            public void setPBP001(String PBP001) {
                this.PBP001 = PBP001;
            }

            public String getCHK() {
                return CHK;
            }

            public void setCHK(String CHK) {
                this.CHK = CHK;
            }

            public YEARBean getYEAR() {
                return YEAR;
            }

            public void setYEAR(YEARBean YEAR) {
                this.YEAR = YEAR;
            }

            /**
             * Java names cannot start with a digit, so the two numeric JSON keys map through
             * SerializedName onto fields prefixed with _$. The getters and setters keep that
             * prefix.
             */
            public static class YEARBean implements Serializable {
                /**
                 * _$2020 :
                 * _$2021 :
                 */

                @SerializedName("2020")
                private String _$2020;
                /**
                 * A value binds only when its response key matches one of the two annotations
                 * exactly. Any other numeric key in the object has no field and is dropped.
                 */
                @SerializedName("2021")
                private String _$2021;

                public String get_$2020() {
                    return _$2020;
                }

                public void set_$2020(String _$2020) {
                    this._$2020 = _$2020;
                }

                public String get_$2021() {
                    return _$2021;
                }

                public void set_$2021(String _$2021) {
                    this._$2021 = _$2021;
                }
            }
        }
    }
