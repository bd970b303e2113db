/* Stand-in for XUpdate's UpdateError (com.xuexiang.xupdate, not served by any registry): why an
 * update check or download did not end in an install, with a numeric code. */
package com.xuexiang.xupdate.entity;

public class UpdateError extends Throwable {
    /** The version check request failed. */
    public static final int CHECK_NET_REQUEST = 2000;
    /** Only Wi-Fi checks are allowed and the device is not on Wi-Fi. */
    public static final int CHECK_NO_WIFI = 2001;
    /** The server has no version newer than the installed one. */
    public static final int CHECK_NO_NEW_VERSION = 2004;
    /** The server answered the check with a non-zero Code. */
    public static final int CHECK_SERVER_ERROR = 2005;
    /** The check reply is not the expected JSON. */
    public static final int CHECK_PARSE = 2006;
    /** The apk download failed. */
    public static final int DOWNLOAD_FAILED = 4000;

    private final int code;

    public UpdateError(int code, String message) {
        super(message);
        this.code = code;
    }

    public UpdateError(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "UpdateError{code=" + code + ", message=" + getMessage() + "}";
    }
}
