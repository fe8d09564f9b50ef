/* Plain stand-in for the QQ SDK: the QQ service is not rebuilt; lets the app's code run. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

/**
 * Sign-in and sharing always fail with "not available" through the listener's onError, posted on
 * the main looper; no session is ever valid.
 */
public class Tencent {

    public static final int ERROR_UNAVAILABLE = -1;
    public static final String ERROR_MESSAGE = "QQ不可用";

    private final QQToken qqToken;

    private Tencent(String appId) {
        qqToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return false;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        reportUnavailable(listener);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        reportUnavailable(listener);
    }

    /**
     * No QQ screen is ever opened, so there is no result to take.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void handleResultData(Intent data, IUiListener listener) {
        reportUnavailable(listener);
    }

    public void setOpenId(String openId) {
        qqToken.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        qqToken.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    /**
     * Tells the listener, on the main looper, that the QQ service is not available.
     */
    public static void reportUnavailable(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_UNAVAILABLE, ERROR_MESSAGE, null));
            }
        });
    }
}
