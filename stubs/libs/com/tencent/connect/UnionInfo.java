/* Plain stand-in for the QQ SDK: the QQ service is not rebuilt; lets the app's code run. */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * The union id request fails with "not available".
 */
public class UnionInfo {

    public UnionInfo(Context context, QQToken token) {
    }

    public void getUnionId(IUiListener listener) {
        Tencent.reportUnavailable(listener);
    }
}
