/*
 * Stand-in for ToastUtils (com.hjq.toast): a small working replacement written from this app's
 * calls, not the library's code.
 */
package com.hjq.toast;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts. Uses the application given to init, or else the running application.
 */
public final class ToastUtils {

    private static Context appContext;
    private static Toast toast;

    private ToastUtils() {
    }

    public static void init(Application application) {
        appContext = application;
    }

    public static void show(CharSequence text) {
        Context context = context();
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void show(Object object) {
        show(String.valueOf(object));
    }

    public static void show(int stringId) {
        show(context().getText(stringId));
    }

    private static Context context() {
        if (appContext == null) {
            // No init call: take the process's Application from ActivityThread.
            try {
                appContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("ToastUtils.init was not called", e);
            }
        }
        return appContext;
    }
}
