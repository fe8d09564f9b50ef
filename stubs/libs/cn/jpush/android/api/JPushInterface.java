/* Plain stand-in for the JPush push service: not rebuilt; lets the app's code run. */
package cn.jpush.android.api;

import android.content.Context;

/**
 * Aliases are not registered anywhere.
 */
public class JPushInterface {

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }
}
