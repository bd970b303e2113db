/* Stand-in for the old WeChat SDK's BaseReq (com.tencent.mm.sdk, not served by any registry): the
 * base of the requests an app sends to WeChat; getType names the kind (5 = pay). */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
