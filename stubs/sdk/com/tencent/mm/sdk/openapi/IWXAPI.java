// Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi, old package layout), which no
// registry serves in this form. Only the calls the app makes.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(SendMessageToWX.Req req);
}
