/*
 * Builds its two bars in code and holds no playback state. Clicks on back, play/pause, full screen
 * and "more" go out to listeners, while the player view pushes state in through setPlaying,
 * setProgress, setTitle and setScreenMode. The seek bar works in the units setProgress passes,
 * milliseconds as formatTime reads them, since its max is set from the duration. While the user
 * drags it, the tracking flag blocks setProgress so the thumb isn't pulled back, and release sends
 * the chosen position through onSeek.
 */
package net.nordazo.newspaper.videoview.control;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import net.nordazo.newspaper.videoview.AliyunScreenMode;

/**
 * The controls drawn over the video: a title bar (back, title, "more") at the top and a control
 * bar (play/pause, position, seek bar, duration, full screen) at the bottom.
 */
public class ControlView extends FrameLayout {

    public interface OnShowMoreClickListener {
        void showMore();
    }

    /**
     * What the player view does on the controls.
     */
    public interface OnControlListener {
        void onPlayPauseClick();

        void onScreenModeClick();

        void onBackClick();

        void onSeek(int position);
    }

    private final LinearLayout titleBar;
    private final TextView titleView;
    private final TextView moreView;
    private final LinearLayout controlBar;
    private final ImageView playPauseView;
    private final TextView positionView;
    private final SeekBar seekBar;
    private final TextView durationView;
    private final TextView screenModeView;
    private OnControlListener controlListener;
    private OnShowMoreClickListener showMoreClickListener;
    /**
     * tracking is true between the start and the end of a touch on the seek bar.
     */
    private boolean tracking;

    public ControlView(Context context) {
        super(context);
        // The padding is 8 dp converted with the screen density, for example 16 px at density 2.0.
        int padding = dp(8);

        titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setPadding(padding, padding, padding, padding);
        titleBar.setBackgroundColor(0x66000000);
        TextView backView = whiteText("返回");
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlListener != null) {
                    controlListener.onBackClick();
                }
            }
        });
        titleBar.addView(backView);
        titleView = whiteText("");
        titleView.setPadding(padding, 0, padding, 0);
        titleView.setSingleLine(true);
        // Zero width with weight 1 lets the title fill the space between the back and "more"
        // buttons.
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        moreView = whiteText("更多");
        // This button stays hidden until setOnShowMoreClickListener gets a listener.
        moreView.setVisibility(GONE);
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showMoreClickListener != null) {
                    showMoreClickListener.showMore();
                }
            }
        });
        titleBar.addView(moreView);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        controlBar = new LinearLayout(context);
        controlBar.setOrientation(LinearLayout.HORIZONTAL);
        controlBar.setGravity(Gravity.CENTER_VERTICAL);
        controlBar.setPadding(padding, padding, padding, padding);
        controlBar.setBackgroundColor(0x66000000);
        playPauseView = new ImageView(context);
        playPauseView.setImageResource(android.R.drawable.ic_media_play);
        playPauseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlListener != null) {
                    controlListener.onPlayPauseClick();
                }
            }
        });
        controlBar.addView(playPauseView);
        positionView = whiteText(formatTime(0));
        controlBar.addView(positionView);
        seekBar = new SeekBar(context);
        // The seek bar stays disabled until setProgress receives a positive duration.
        seekBar.setEnabled(false);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags update the position text here; setProgress writes the text
                // itself.
                if (fromUser) {
                    positionView.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // tracking is cleared before onSeek, so the setProgress call the seek handler
                // makes is not skipped.
                tracking = false;
                if (controlListener != null) {
                    controlListener.onSeek(bar.getProgress());
                }
            }
        });
        controlBar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        durationView = whiteText(formatTime(0));
        controlBar.addView(durationView);
        screenModeView = whiteText("");
        screenModeView.setPadding(padding, 0, 0, 0);
        screenModeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlListener != null) {
                    controlListener.onScreenModeClick();
                }
            }
        });
        controlBar.addView(screenModeView);
        addView(controlBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // This sets the initial button label to match the Small mode.
        setScreenMode(AliyunScreenMode.Small);
    }

    /**
     * The result is truncated, for example 8 * 1.5 = 12 and 5 * 1.3 = 6.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private TextView whiteText(String text) {
        TextView view = new TextView(getContext());
        view.setTextColor(Color.WHITE);
        view.setText(text);
        return view;
    }

    /**
     * Shows minutes and seconds with no hour part: 125000 ms gives "02:05" and 3723000 ms gives
     * "62:03"; the fixed locale keeps the digits ASCII.
     */
    private static String formatTime(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public void setOnControlListener(OnControlListener listener) {
        controlListener = listener;
    }

    /**
     * The "more" button shows only while a listener is set.
     */
    public void setOnShowMoreClickListener(OnShowMoreClickListener listener) {
        showMoreClickListener = listener;
        // Passing null hides the button again.
        moreView.setVisibility(listener == null ? GONE : VISIBLE);
    }

    public void setTitle(String title) {
        titleView.setText(title == null ? "" : title);
    }

    public void setTitleBarCanShow(boolean canShow) {
        titleBar.setVisibility(canShow ? VISIBLE : GONE);
    }

    public void setControlBarCanShow(boolean canShow) {
        controlBar.setVisibility(canShow ? VISIBLE : GONE);
    }

    /**
     * Hides the position, seek bar and duration, for streams that can't be sought.
     */
    public void setProgressCanShow(boolean canShow) {
        int visibility = canShow ? VISIBLE : GONE;
        positionView.setVisibility(visibility);
        seekBar.setVisibility(visibility);
        durationView.setVisibility(visibility);
    }

    public void setPlaying(boolean playing) {
        playPauseView.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /**
     * Shows the position and duration; the seek bar works only once the duration is known.
     */
    public void setProgress(long position, long duration) {
        // While the user drags, whole updates are dropped, so neither the thumb nor the texts jump
        // back.
        if (tracking) {
            return;
        }
        durationView.setText(formatTime(duration));
        positionView.setText(formatTime(position));
        // A duration of 0 or less, such as before prepare, disables the seek bar.
        seekBar.setEnabled(duration > 0);
        seekBar.setMax((int) duration);
        seekBar.setProgress((int) position);
    }

    public void setScreenMode(AliyunScreenMode mode) {
        // Only the label changes here; the click still goes to onScreenModeClick, which picks the
        // new mode from the player view's own state.
        screenModeView.setText(mode == AliyunScreenMode.Full ? "退出全屏" : "全屏");
    }
}
