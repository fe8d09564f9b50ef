/* Plain stand-in for the Weibo SDK: the Weibo service is not rebuilt; lets the app's code run. */
package com.sina.weibo.sdk.auth;

/**
 * No token is ever issued by the stand-in.
 */
public class Oauth2AccessToken {

    private String token;
    private String uid;

    public boolean isSessionValid() {
        return token != null && !token.isEmpty();
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }
}
