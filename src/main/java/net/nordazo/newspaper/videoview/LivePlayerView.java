package net.nordazo.newspaper.videoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The player view of the live screen: a live stream has no position to seek to, so the progress
 * is hidden.
 */
public class LivePlayerView extends AliyunVodPlayerView {

    public LivePlayerView(Context context) {
        this(context, null);
    }

    public LivePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        controlView.setProgressCanShow(false);
    }
}
