// Stand-in for the WeChat SDK's WXWebpageObject (com.tencent.mm.sdk.openapi, old package layout):
// a shared web page.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {
    public String webpageUrl;
}
