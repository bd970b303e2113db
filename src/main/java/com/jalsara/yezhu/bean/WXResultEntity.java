package com.jalsara.yezhu.bean;

/**
 * Reply of generatePrepaidOrder. Only a non-null data is checked before the order status query,
 * so data is kept as whatever the server sends.
 * {"code":"200","message":"下单成功","data":{"order_number":"202106050001"}}
 */
public class WXResultEntity {

    private String code;
    private String message;
    private Object data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
