// Stand-in for the JPush SDK's JPushInterface (cn.jpush.android.api), which no registry serves in
// this form. It holds the action and extra names the SDK broadcasts with, and the calls the app
// makes. Nothing is pushed: init and the resume/pause calls only note that they happened, and
// setAlias records the alias and reports success (0) on the main thread.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static volatile boolean inited;
    private static volatile boolean resumed;
    private static volatile String alias;

    public static void init(Context context) {
        inited = true;
    }

    public static void onResume(Context context) {
        resumed = true;
    }

    public static void onPause(Context context) {
        resumed = false;
    }

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        JPushInterface.alias = alias;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Always reports code 0. The real SDK reports the server's result, which can
                    // be an error code.
                    callback.gotResult(0, alias, null);
                }
            });
        }
    }

    /** For tests: whether init was called. */
    public static boolean isInited() {
        return inited;
    }

    /** For tests: true between onResume and onPause. */
    public static boolean isResumed() {
        return resumed;
    }

    /** For tests: the alias last set. */
    public static String getAlias() {
        return alias;
    }
}
