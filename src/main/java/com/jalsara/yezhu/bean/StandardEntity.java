/*
 * Describes fee standards as two levels of lists: a top list of groups, each with two text fields
 * and its own list of fee entries holding five text fields. Every value is a string, so any
 * numeric content must be parsed by whoever reads it.
 */
package com.jalsara.yezhu.bean;

import java.util.List;

public class StandardEntity {


    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String PAE300;
        private String PAE301;
        /**
         * Nested per group, so walking all fees takes a loop over data and an inner loop over each
         * FeeList; either list may be null when never set.
         */
        private List<FeeListBean> FeeList;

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

        public List<FeeListBean> getFeeList() {
            return FeeList;
        }

        public void setFeeList(List<FeeListBean> FeeList) {
            this.FeeList = FeeList;
        }

        /**
         * Static nested class, so entries can be created without a group instance; it holds no
         * link back to the group that contains it.
         */
        public static class FeeListBean {

            private String PAE102;
            private String PAE361;
            private String PAE362;
            private String PAE369;
            private String PAE374;

            public String getPAE369() {
                return PAE369;
            }

            public void setPAE369(String PAE369) {
                this.PAE369 = PAE369;
            }

            public String getPAE361() {
                return PAE361;
            }

            public void setPAE361(String PAE361) {
                this.PAE361 = PAE361;
            }

            public String getPAE362() {
                return PAE362;
            }

            public void setPAE362(String PAE362) {
                this.PAE362 = PAE362;
            }

            public String getPAE374() {
                return PAE374;
            }

            public void setPAE374(String PAE374) {
                this.PAE374 = PAE374;
            }

            public String getPAE102() {
                return PAE102;
            }

            public void setPAE102(String PAE102) {
                this.PAE102 = PAE102;
            }
        }
    }
}
