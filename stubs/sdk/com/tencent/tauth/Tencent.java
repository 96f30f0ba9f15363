// Stand-in for the QQ SDK's Tencent (com.tencent.tauth), which no registry serves. No QQ app is
// reached: shareToQQ and shareToQzone keep the last share's Bundle for tests, and
// onActivityResultData reports a share result that comes back to the activity (RESULT_OK is
// success, anything else a cancel).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    private static volatile Bundle lastShare;

    private Tencent() {
    }

    /**
     * appId and context are ignored here, unlike the QQ SDK, which uses appId to identify the app.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        lastShare = params;
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        lastShare = params;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
            IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data != null ? data.getExtras() : null);
        } else {
            listener.onCancel();
        }
        return true;
    }

    /** For tests: the Bundle of the last share. */
    public static Bundle getLastShare() {
        return lastShare;
    }
}
