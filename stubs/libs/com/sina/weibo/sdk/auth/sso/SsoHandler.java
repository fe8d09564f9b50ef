/* Plain stand-in for the Weibo SDK sign-in: the Weibo service is not rebuilt; lets the app's code
 * run.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

/**
 * Every authorization fails with "not available", reported on the main looper.
 */
public class SsoHandler {

    public static final String ERROR_MESSAGE = "微博登录不可用";

    private final Activity activity;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(final WbAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(new WbConnectErrorMessage("unavailable", ERROR_MESSAGE));
            }
        });
    }

    /**
     * No Weibo screen is ever opened, so there is no result to take.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
