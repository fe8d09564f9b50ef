package net.nordazo.newspaper.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * Live chat ("danmu") queue: message rows stack from the bottom, a new one slides in under the
 * others, at most MAX_ROWS stay on screen and each row leaves after ROW_LIFE_MS.
 */
public class MessagQuenView extends LinearLayout {

    private static final int MAX_ROWS = 6;
    private static final long ROW_LIFE_MS = 8000;
    private static final long SLIDE_MS = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public MessagQuenView(Context context) {
        this(context, null);
    }

    public MessagQuenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessagQuenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
    }

    /**
     * Adds a message row at the bottom; the oldest row goes when there are too many.
     */
    public void addNewView(final View row) {
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        while (getChildCount() > MAX_ROWS) {
            removeViewAt(0);
        }
        AnimationSet enter = new AnimationSet(true);
        enter.addAnimation(new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f));
        enter.addAnimation(new AlphaAnimation(0f, 1f));
        enter.setDuration(SLIDE_MS);
        row.startAnimation(enter);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (row.getParent() == MessagQuenView.this) {
                    removeView(row);
                }
            }
        }, ROW_LIFE_MS);
    }

    /**
     * Stops the pending row removals (called when the screen closes).
     */
    public void shutDownSchedulSeervice() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }
}
