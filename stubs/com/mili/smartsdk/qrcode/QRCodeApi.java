/* Stand-in for the door-QR SDK's QRCodeApi (com.mili.smartsdk, not served by any registry): writes
 * the key fields into one plain, readable QR text line (no encryption), e.g.
 * EKEY;TYPE=VISITOR;ROOM=1-2-301;BEGIN=1700000000;VALID=720;COUNT=1
 * BEGIN is in seconds, VALID in minutes. */
package com.mili.smartsdk.qrcode;

import com.mili.smartsdk.qrcode.entity.EKeyInfo;

public class QRCodeApi {

    public static String genQrCodeString(EKeyInfo key) {
        String room = key.getUserRoom() == null ? "" : key.getUserRoom().replace(";", "_");
        return "EKEY"
                + ";TYPE=" + key.getKeyType()
                + ";ROOM=" + room
                + ";BEGIN=" + key.getBeginTime()
                + ";VALID=" + key.getValidTime()
                + ";COUNT=" + key.getLimitCount();
    }
}
