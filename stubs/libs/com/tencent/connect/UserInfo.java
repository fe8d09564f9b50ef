/* Plain stand-in for the QQ SDK: the QQ service is not rebuilt; lets the app's code run. */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * The user info request fails with "not available".
 */
public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        Tencent.reportUnavailable(listener);
    }
}
