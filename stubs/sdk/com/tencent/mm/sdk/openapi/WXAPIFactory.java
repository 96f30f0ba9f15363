// Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi, old package layout).
// The API it makes reaches no WeChat app: registerApp and sendReq succeed, and the last request
// sent is kept for tests.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    private static volatile String registeredAppId;
    private static volatile SendMessageToWX.Req lastReq;

    /**
     * checkSignature is ignored. The real SDK uses it to verify WeChat.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                registeredAppId = appId;
                return true;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                lastReq = req;
                return true;
            }
        };
    }

    /** For tests: the app id last registered. */
    public static String getRegisteredAppId() {
        return registeredAppId;
    }

    /** For tests: the request last sent. */
    public static SendMessageToWX.Req getLastReq() {
        return lastReq;
    }
}
