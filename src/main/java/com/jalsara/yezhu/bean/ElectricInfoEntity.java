/*
 * Holds one meter-reading response: an int code, a message, a success flag, and one nested data
 * object with the meter's readings. Every reading, numeric ones included, is a String, so callers
 * parse values before doing arithmetic and can show the text as sent. Field names copy the
 * response's snake_case keys, which name-based binding depends on. A missing data object leaves
 * getData returning null.
 */
package com.jalsara.yezhu.bean;

public class ElectricInfoEntity {

    /**
     * code : 0
     * message : 操作成功
     * success : true
     * data : {"meter_addr":"00000000144033","pay_type":"1","read_number":"00000000005600","valve_state":"2","valve_state_name":"开合","voltage":"3.6390","battery_state":"0","battery_state_name":"高","meter_status":"SUCCESS","remnant":"-5613.92","reserve":"100.00","read_time":"20210605182437","use_number":"00000000000022","day_used_fare":"0.39","month_used_fare":"553.76","month_use_number":"00000000002720","price":"0.24","meter_type":"5","meter_type_name":"预付费"}
     */

    private int code;
    private String message;
    /**
     * code and success are separate fields. The sample pairs code 0 with success true, but nothing
     * here makes the two agree.
     */
    private boolean success;
    /**
     * Null when the response has no data key, so check it before reading any meter field.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Numeric readings stay as text, so padded counters keep their leading zeros and signed values
     * keep their sign. Example: Double.parseDouble on the sample remnant gives -5613.92, and on
     * read_number gives 5600.0, which drops the zero padding.
     */
    public static class DataBean {
        /**
         * meter_addr : 00000000144033
         * pay_type : 1
         * read_number : 00000000005600
         * valve_state : 2
         * valve_state_name : 开合
         * voltage : 3.6390
         * battery_state : 0
         * battery_state_name : 高
         * meter_status : SUCCESS
         * remnant : -5613.92
         * reserve : 100.00
         * read_time : 20210605182437
         * use_number : 00000000000022
         * day_used_fare : 0.39
         * month_used_fare : 553.76
         * month_use_number : 00000000002720
         * price : 0.24
         * meter_type : 5
         * meter_type_name : 预付费
         */

        private String meter_addr;
        /**
         * user_code is absent from the sample response, so it stays null whenever the server omits
         * it.
         */
        private String user_code;
        private String pay_type;
        private String read_number;
        /**
         * Each state comes as a code field plus a matching _name field with display text. Nothing
         * here derives one from the other; both are stored as sent.
         */
        private String valve_state;
        private String valve_state_name;
        private String voltage;
        private String battery_state;
        private String battery_state_name;
        /**
         * Holds the status text as sent, for example "SUCCESS" in the sample. Any comparison must
         * match that exact string.
         */
        private String meter_status;
        private String remnant;
        private String reserve;
        private String read_time;
        private String use_number;
        private String day_used_fare;
        private String month_used_fare;
        private String month_use_number;
        /**
         * Example: price "0.24" and day_used_fare "0.39" must be parsed, for instance with
         * BigDecimal, before any sum. Joining the strings would give "0.240.39".
         */
        private String price;
        /**
         * Paired with meter_type_name the same way as the state fields: a code string and its
         * display text, each stored separately.
         */
        private String meter_type;
        private String meter_type_name;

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

        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public String getRead_number() {
            return read_number;
        }

        public void setRead_number(String read_number) {
            this.read_number = read_number;
        }

        public String getValve_state() {
            return valve_state;
        }

        public void setValve_state(String valve_state) {
            this.valve_state = valve_state;
        }

        public String getValve_state_name() {
            return valve_state_name;
        }

        public void setValve_state_name(String valve_state_name) {
            this.valve_state_name = valve_state_name;
        }

        public String getVoltage() {
            return voltage;
        }

        public void setVoltage(String voltage) {
            this.voltage = voltage;
        }

        public String getBattery_state() {
            return battery_state;
        }

        public void setBattery_state(String battery_state) {
            this.battery_state = battery_state;
        }

        public String getBattery_state_name() {
            return battery_state_name;
        }

        public void setBattery_state_name(String battery_state_name) {
            this.battery_state_name = battery_state_name;
        }

        public String getMeter_status() {
            return meter_status;
        }

        public void setMeter_status(String meter_status) {
            this.meter_status = meter_status;
        }

        public String getRemnant() {
            return remnant;
        }

        public void setRemnant(String remnant) {
            this.remnant = remnant;
        }

        public String getReserve() {
            return reserve;
        }

        public void setReserve(String reserve) {
            this.reserve = reserve;
        }

        public String getRead_time() {
            return read_time;
        }

        public void setRead_time(String read_time) {
            this.read_time = read_time;
        }

        public String getUse_number() {
            return use_number;
        }

        public void setUse_number(String use_number) {
            this.use_number = use_number;
        }

        public String getDay_used_fare() {
            return day_used_fare;
        }

        public void setDay_used_fare(String day_used_fare) {
            this.day_used_fare = day_used_fare;
        }

        public String getMonth_used_fare() {
            return month_used_fare;
        }

        public void setMonth_used_fare(String month_used_fare) {
            this.month_used_fare = month_used_fare;
        }

        public String getMonth_use_number() {
            return month_use_number;
        }

        public void setMonth_use_number(String month_use_number) {
            this.month_use_number = month_use_number;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getMeter_type() {
            return meter_type;
        }

        public void setMeter_type(String meter_type) {
            this.meter_type = meter_type;
        }

        public String getMeter_type_name() {
            return meter_type_name;
        }

        public void setMeter_type_name(String meter_type_name) {
            this.meter_type_name = meter_type_name;
        }
    }
}
