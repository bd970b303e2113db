/* Stand-in for the door-QR SDK's EKeyInfo (com.mili.smartsdk, not served by any registry): the fields
 * of an electronic key that QRCodeApi writes into a QR text line. Setters are fluent. */
package com.mili.smartsdk.qrcode.entity;

public class EKeyInfo {
    public static final String TYPE_VISITOR = "VISITOR";

    private final String keyType;
    private String userRoom = "";
    private long beginTime;
    private int validTime;
    private int limitCount;

    private EKeyInfo(String keyType) {
        this.keyType = keyType;
    }

    public static EKeyInfo newVisitorKey() {
        return new EKeyInfo(TYPE_VISITOR);
    }

    public EKeyInfo setUserRoom(String userRoom) {
        this.userRoom = userRoom;
        return this;
    }

    /** Seconds since the epoch. */
    public EKeyInfo setBeginTime(long beginTime) {
        this.beginTime = beginTime;
        return this;
    }

    /** Minutes from the begin time. */
    public EKeyInfo setValidTime(int validTime) {
        this.validTime = validTime;
        return this;
    }

    /** How many times the key opens. */
    public EKeyInfo setLimitCount(int limitCount) {
        this.limitCount = limitCount;
        return this;
    }

    public String getKeyType() {
        return keyType;
    }

    public String getUserRoom() {
        return userRoom;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public int getValidTime() {
        return validTime;
    }

    public int getLimitCount() {
        return limitCount;
    }
}
