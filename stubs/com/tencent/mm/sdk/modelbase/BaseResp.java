/* Stand-in for the old WeChat SDK's BaseResp (com.tencent.mm.sdk, not served by any registry): the
 * base of the answers WeChat hands back through IWXAPI.handleIntent; errCode 0 = ok, -1 = failed,
 * -2 = cancelled by the user; getType names the kind (5 = pay). */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
