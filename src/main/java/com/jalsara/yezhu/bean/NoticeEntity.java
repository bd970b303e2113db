package com.jalsara.yezhu.bean;

import java.util.List;

/**
 * Owner notice list (queryOwnerNotice), filled by Gson after the wrapper is trimmed.
 * {"data":[{"PAN001":"12","PAN002":"停水通知","PAN003":"2021-06-05 09:30","PAN007":"本周六上午停水检修"}]}
 */
public class NoticeEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * PAN001 is the notice id, PAN002 the title, PAN003 the time and PAN007 the short text shown
     * in the list.
     */
    public static class DataBean {

        private String PAN001;
        private String PAN002;
        private String PAN003;
        private String PAN007;

        public String getPAN001() {
            return PAN001;
        }

        public void setPAN001(String PAN001) {
            this.PAN001 = PAN001;
        }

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

        public String getPAN007() {
            return PAN007;
        }

        public void setPAN007(String PAN007) {
            this.PAN007 = PAN007;
        }
    }
}
