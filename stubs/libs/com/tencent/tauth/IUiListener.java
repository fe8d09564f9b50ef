/* Plain stand-in for the QQ SDK: the QQ service is not rebuilt; lets the app's code run. */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
