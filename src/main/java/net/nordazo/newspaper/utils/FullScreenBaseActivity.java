/*
 * Replaces the white status-bar setup of BaseActivity's beforeContent, which runs before
 * setContentView, with a transparent bar drawn over the layout.
 */
package net.nordazo.newspaper.utils;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * BaseActivity for full-screen pages: the content is laid out under a transparent status bar.
 */
public abstract class FullScreenBaseActivity extends BaseActivity {

    @Override
    void beforeContent() {
        // From API 21 the bar colour can be set directly, and the layout flags let content extend
        // under the bar while insets stay stable. On API 19 and 20 only a translucent bar is
        // possible; below 19 nothing changes.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
