package net.nordazo.newspaper.videoutils;

import android.content.Context;

/**
 * Screen size helpers for the player screens.
 */
public class ScreenUtils {

    /**
     * The current screen width in pixels.
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
