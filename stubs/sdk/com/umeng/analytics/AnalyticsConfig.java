// Stand-in for Umeng analytics' AnalyticsConfig (com.umeng.analytics); the served umsdk jars lack
// enableEncrypt. Nothing is collected or sent, so the setting has nothing to act on.
package com.umeng.analytics;

public class AnalyticsConfig {
    public static void enableEncrypt(boolean enable) {
    }
}
