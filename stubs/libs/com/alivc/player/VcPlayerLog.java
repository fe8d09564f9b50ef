/* Plain stand-in for the Alivc player SDK's log: the player is not rebuilt; lets the app's code
 * run.
 */
package com.alivc.player;

import android.util.Log;

/**
 * Writes to the Android log.
 */
public class VcPlayerLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
