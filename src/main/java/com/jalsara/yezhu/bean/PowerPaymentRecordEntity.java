/*
 * Maps the nested recharge-history reply onto three layers of plain beans: the root data object,
 * its TengYangPayMentHistory object, and that object's list of recharge records. Callers reach the
 * records through getData().getTengYangPayMentHistory().getData(), and each step may be null when
 * the reply lacks that key. The field names equal the JSON keys, capitals and underscores
 * included, since nothing renames them.
 */
package com.jalsara.yezhu.bean;

import java.util.List;

/**
 * Meter recharge history (meterHistory). "code" is read through JSONObject, so only the data chain
 * is kept here.
 * {"code":200,"message":"操作成功","data":{"TengYangPayMentHistory":{"data":[{"pay_time":"2021-06-01 10:20:30","pay_money":"100.00","meter_addr":"00000000144033","user_code":"100231"}]}}}
 */
public class PowerPaymentRecordEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Named exactly like the JSON key, including the capital first letter, so renaming the
         * field would leave it null after parsing.
         */
        private TengYangPayMentHistoryBean TengYangPayMentHistory;

        public TengYangPayMentHistoryBean getTengYangPayMentHistory() {
            return TengYangPayMentHistory;
        }

        public void setTengYangPayMentHistory(TengYangPayMentHistoryBean TengYangPayMentHistory) {
            this.TengYangPayMentHistory = TengYangPayMentHistory;
        }
    }

    public static class TengYangPayMentHistoryBean {

        /**
         * Null when the key is absent, while an empty array gives an empty list, so callers check
         * both before showing records.
         */
        private List<RecordBean> data;

        public List<RecordBean> getData() {
            return data;
        }

        public void setData(List<RecordBean> data) {
            this.data = data;
        }
    }

    /**
     * One recharge: when, how much, and which meter and user account it went to. All values are
     * text, as in ElectricInfoEntity.
     */
    public static class RecordBean {

        private String pay_time;
        /**
         * Amount as text such as "100.00"; parse it before summing or comparing, since string
         * order puts "9.00" after "100.00".
         */
        private String pay_money;
        private String meter_addr;
        private String user_code;

        public String getPay_time() {
            return pay_time;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }

        public String getPay_money() {
            return pay_money;
        }

        public void setPay_money(String pay_money) {
            this.pay_money = pay_money;
        }

        public String getMeter_addr() {
            return meter_addr;
        }

        public void setMeter_addr(String meter_addr) {
            this.meter_addr = meter_addr;
        }

        public String getUser_code() {
            return user_code;
        }

        public void setUser_code(String user_code) {
            this.user_code = user_code;
        }
    }
}
