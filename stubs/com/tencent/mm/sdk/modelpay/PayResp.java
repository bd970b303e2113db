/* Stand-in for the old WeChat SDK's pay response (com.tencent.mm.sdk, not served by any registry):
 * the answer to a PayReq (type 5). It travels to the app's WXPayEntryActivity as Intent extras,
 * written by toIntent and read back by fromIntent. */
package com.tencent.mm.sdk.modelpay;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    private static final String EXTRA_TYPE = "_wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

    @Override
    public int getType() {
        return PayReq.TYPE;
    }

    public void toIntent(Intent intent) {
        intent.putExtra(EXTRA_TYPE, getType());
        intent.putExtra(EXTRA_ERR_CODE, errCode);
    }

    /** Null when the intent carries no pay response. */
    public static PayResp fromIntent(Intent intent) {
        if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != PayReq.TYPE) {
            return null;
        }
        PayResp resp = new PayResp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
        return resp;
    }
}
