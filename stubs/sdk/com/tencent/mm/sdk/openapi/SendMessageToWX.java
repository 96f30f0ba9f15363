// Stand-in for the WeChat SDK's SendMessageToWX (com.tencent.mm.sdk.openapi, old package layout):
// the request that shares a message to a friend (scene 0) or to the moments (scene 1).
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
    public static class Req {
        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
