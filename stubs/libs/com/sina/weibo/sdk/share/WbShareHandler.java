/* Plain stand-in for the Weibo SDK sharing: the Weibo service is not rebuilt; lets the app's code
 * run.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * A share always fails. The failure goes to the activity when it is a WbShareCallback (posted on
 * the main looper), otherwise to the callback given to doResultIntent; it is reported once per
 * share.
 */
public class WbShareHandler {

    private final Activity activity;
    private boolean pendingFailure;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public void registerApp() {
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        pendingFailure = true;
        if (activity instanceof WbShareCallback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (pendingFailure) {
                        pendingFailure = false;
                        ((WbShareCallback) activity).onWbShareFail();
                    }
                }
            });
        }
    }

    public void doResultIntent(Intent data, WbShareCallback callback) {
        if (pendingFailure) {
            pendingFailure = false;
            callback.onWbShareFail();
        }
    }
}
