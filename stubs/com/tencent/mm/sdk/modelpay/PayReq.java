/* Stand-in for the old WeChat SDK's PayReq (com.tencent.mm.sdk, not served by any registry): the
 * signed pay order the app fills from its server's reply and sends with IWXAPI.sendReq. */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public static final int TYPE = 5;

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    @Override
    public int getType() {
        return TYPE;
    }
}
