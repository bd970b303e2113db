/* Stand-in for the old WeChat SDK's WXAPIFactory (com.tencent.mm.sdk, not served by any registry).
 * This is a billing stand-in: no WeChat app and no money here, so a pay request always comes back
 * UNPAID. sendReq(PayReq) starts the app's <package>.wxapi.WXPayEntryActivity (NEW_TASK) with a pay
 * response (type 5, errCode -1) in its extras, and handleIntent hands that response to the handler's
 * onResp. An intent without a response is not handled. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new UnpaidWXAPI(context, appId);
    }

    private static class UnpaidWXAPI implements IWXAPI {
        private static final String TAG = "WXAPI";
        private final Context context;
        private String appId;

        UnpaidWXAPI(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            PayResp resp = PayResp.fromIntent(intent);
            if (resp == null) {
                return false;
            }
            handler.onResp(resp);
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq)) {
                return false;
            }
            PayReq payReq = (PayReq) req;
            Log.i(TAG, "pay request " + payReq.prepayId + " for " + appId + " answered unpaid");
            PayResp resp = new PayResp();
            resp.errCode = -1;
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            resp.toIntent(intent);
            context.startActivity(intent);
            return true;
        }
    }
}
