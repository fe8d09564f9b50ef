/* Plain stand-in for the Weibo SDK: the Weibo service is not rebuilt; lets the app's code run. */
package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * Holds the app key, redirect URL and scope.
 */
public class AuthInfo {

    private final String appKey;
    private final String redirectUrl;
    private final String scope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
