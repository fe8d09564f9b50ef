package net.nordazo.newspaper.videoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The player view of the recording (past live) screen.
 */
public class BackPlayerView extends AliyunVodPlayerView {

    public BackPlayerView(Context context) {
        this(context, null);
    }

    public BackPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
