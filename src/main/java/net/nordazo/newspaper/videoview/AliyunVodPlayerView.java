/*
 * Wraps an AliyunVodPlayer in a view with a SurfaceView, a ControlView and a hidden tip text
 * stacked in that order. The constructor wires the player's callbacks and the control's clicks to
 * the private start and pause and to the screen-mode switch. setLocalSource and setVidSts prepare
 * asynchronously, and onPrepared starts playback only if autoPlay is set. While playing, a
 * runnable on the main-thread handler refreshes the progress every 500 ms. A connectivity
 * receiver, registered on attach and removed on detach or onDestroy, reports lost and regained
 * network.
 */
package net.nordazo.newspaper.videoview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;

import net.nordazo.newspaper.videoview.control.ControlView;
import net.nordazo.newspaper.videoview.more.SpeedValue;

/**
 * The app's video player view: a SurfaceView with a ControlView over it and a tip text for errors,
 * driving an AliyunVodPlayer. The activity forwards onResume, onStop, onDestroy and back presses.
 */
public class AliyunVodPlayerView extends FrameLayout {

    /**
     * Each call marks a change rather than a state: onNetUnConnected fires once when the
     * connection goes, and onReNetConnected, always with true, fires once when it returns.
     */
    public interface NetConnectedListener {
        void onReNetConnected(boolean isReconnect);

        void onNetUnConnected();
    }

    /**
     * This is called at the end of every changeScreenMode, after the requested orientation has
     * been set.
     */
    public interface OnOrientationChangeListener {
        /**
         * @param from        true when the user pressed the screen mode button
         * @param currentMode the mode switched to
         */
        void orientationChange(boolean from, AliyunScreenMode currentMode);
    }

    private static final int PROGRESS_INTERVAL_MS = 500;

    /**
     * The progress runnable is posted on this main-thread handler, and onDestroy clears everything
     * posted to it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AliyunVodPlayer player;
    protected final ControlView controlView;
    private final TextView tipsView;
    /**
     * screenMode decides what the back button and the back key do.
     */
    private AliyunScreenMode screenMode = AliyunScreenMode.Small;
    /**
     * autoPlay is read only in onPrepared, so changing it after a source is prepared takes effect
     * with the next source.
     */
    private boolean autoPlay;
    /** Set when onStop paused playback, so onResume plays on. */
    private boolean resumeOnStart;
    /**
     * This records only what changeSpeed set last; it starts at normal speed.
     */
    private float currentSpeed = 1.0f;
    /** Brightness set through the "more" panel, 0-100; -1 until then. */
    private int screenBrightness = -1;

    private IAliyunVodPlayer.OnPreparedListener preparedListener;
    private IAliyunVodPlayer.OnFirstFrameStartListener firstFrameStartListener;
    private IAliyunVodPlayer.OnCompletionListener completionListener;
    private IAliyunVodPlayer.OnStoppedListener stoppedListener;
    private NetConnectedListener netConnectedListener;
    private OnOrientationChangeListener orientationChangeListener;
    private BroadcastReceiver netReceiver;
    /**
     * netLost starts false, so onReNetConnected can only follow an earlier onNetUnConnected.
     */
    private boolean netLost;

    /**
     * Each run shows the current position and reschedules itself only while the player plays, so
     * the chain ends by itself after a pause or completion.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            controlView.setProgress(player.getCurrentPosition(), player.getDuration());
            if (player.isPlaying()) {
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        // Child order sets the drawing order: the surface is at the bottom, the controls are above
        // it, and the tip text on top covers both when shown.
        addView(new SurfaceView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controlView = new ControlView(context);
        addView(controlView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tipsView = new TextView(context);
        tipsView.setTextColor(Color.WHITE);
        tipsView.setGravity(Gravity.CENTER);
        tipsView.setBackgroundColor(0x99000000);
        tipsView.setVisibility(GONE);
        addView(tipsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        player = new AliyunVodPlayer(context);
        player.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // The duration is shown at once because ControlView enables the seek bar only for
                // a positive duration, so seeking works before playback starts.
                controlView.setProgress(0, player.getDuration());
                if (autoPlay) {
                    // start runs before the outside listener is told, so that listener is called
                    // after playback has been started.
                    start();
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
            }
        });
        player.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            @Override
            public void onFirstFrameStart() {
                if (firstFrameStartListener != null) {
                    firstFrameStartListener.onFirstFrameStart();
                }
            }
        });
        player.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // The progress is pinned to the end, since the last update may have run up to 500
                // ms before completion.
                handler.removeCallbacks(progressUpdater);
                controlView.setPlaying(false);
                controlView.setProgress(player.getDuration(), player.getDuration());
                if (completionListener != null) {
                    completionListener.onCompletion();
                }
            }
        });
        player.setOnStoppedListener(new IAliyunVodPlayer.OnStoppedListener() {
            @Override
            public void onStopped() {
                handler.removeCallbacks(progressUpdater);
                controlView.setPlaying(false);
                if (stoppedListener != null) {
                    stoppedListener.onStopped();
                }
            }
        });
        player.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int errorCode, int errorEvent, String errorMsg) {
                // Every player error goes through showErrorTipView, which pauses and replaces the
                // controls with the message.
                showErrorTipView(errorCode, errorEvent, errorMsg);
            }
        });

        controlView.setOnControlListener(new ControlView.OnControlListener() {
            @Override
            public void onPlayPauseClick() {
                // The toggle follows the player's real state, not the icon shown.
                if (player.isPlaying()) {
                    pause();
                } else {
                    start();
                }
            }

            @Override
            public void onScreenModeClick() {
                // A button press passes fromUser true, unlike the public changeScreenMode.
                changeScreenMode(screenMode == AliyunScreenMode.Full ? AliyunScreenMode.Small : AliyunScreenMode.Full, true);
            }

            @Override
            public void onBackClick() {
                // In full screen, back returns to the small mode; in the small mode it finishes
                // the activity when the context is one, and otherwise does nothing.
                if (screenMode == AliyunScreenMode.Full) {
                    changeScreenMode(AliyunScreenMode.Small, true);
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }

            @Override
            public void onSeek(int position) {
                // The position is read back at once because the updater runs only while playing,
                // so a paused view would otherwise keep the old time.
                player.seekTo(position);
                controlView.setProgress(player.getCurrentPosition(), player.getDuration());
            }
        });
    }

    /**
     * The icon and updater change only if the player reports playing right after start; removing
     * the runnable before posting keeps a single update chain.
     */
    private void start() {
        player.start();
        if (player.isPlaying()) {
            controlView.setPlaying(true);
            handler.removeCallbacks(progressUpdater);
            handler.post(progressUpdater);
        }
    }

    /**
     * After stopping the updater, it shows the position where playback paused.
     */
    private void pause() {
        player.pause();
        handler.removeCallbacks(progressUpdater);
        controlView.setPlaying(false);
        controlView.setProgress(player.getCurrentPosition(), player.getDuration());
    }

    /**
     * Clears any error tip, shows the controls again and stops the old updater before preparing;
     * playback then waits for onPrepared and autoPlay.
     */
    public void setLocalSource(AliyunLocalSource source) {
        tipsView.setVisibility(GONE);
        controlView.setVisibility(VISIBLE);
        controlView.setTitle(source.getTitle());
        controlView.setPlaying(false);
        handler.removeCallbacks(progressUpdater);
        player.prepareAsync(source);
    }

    public void setVidSts(AliyunVidSts vidSts) {
        tipsView.setVisibility(GONE);
        controlView.setVisibility(VISIBLE);
        // Vid sources carry no title here, so the previous title is cleared.
        controlView.setTitle("");
        controlView.setPlaying(false);
        handler.removeCallbacks(progressUpdater);
        player.prepareAsync(vidSts);
    }

    /**
     * Covers the video with a message and hides the controls, until the next source is set.
     */
    public void showErrorTipView(int errorCode, int errorEvent, String errorMsg) {
        // pause keeps the progress at the point where the error happened.
        pause();
        controlView.setVisibility(GONE);
        tipsView.setText(errorMsg);
        tipsView.setVisibility(VISIBLE);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
        player.setPlayingCache(enable, saveDir, maxDuration, maxSize);
    }

    public void enableNativeLog() {
        player.enableNativeLog();
    }

    public void setControlBarCanShow(boolean canShow) {
        controlView.setControlBarCanShow(canShow);
    }

    public void setTitleBarCanShow(boolean canShow) {
        controlView.setTitleBarCanShow(canShow);
    }

    public void setOnPreparedListener(IAliyunVodPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnFirstFrameStartListener(IAliyunVodPlayer.OnFirstFrameStartListener listener) {
        firstFrameStartListener = listener;
    }

    public void setOnCompletionListener(IAliyunVodPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnStoppedListener(IAliyunVodPlayer.OnStoppedListener listener) {
        stoppedListener = listener;
    }

    public void setOnChangeQualityListener(IAliyunVodPlayer.OnChangeQualityListener listener) {
        player.setOnChangeQualityListener(listener);
    }

    public void setOnUrlTimeExpiredListener(IAliyunVodPlayer.OnUrlTimeExpiredListener listener) {
        player.setOnUrlTimeExpiredListener(listener);
    }

    public void setNetConnectedListener(NetConnectedListener listener) {
        netConnectedListener = listener;
    }

    public void setOrientationChangeListener(OnOrientationChangeListener listener) {
        orientationChangeListener = listener;
    }

    public void setOnShowMoreClickListener(ControlView.OnShowMoreClickListener listener) {
        controlView.setOnShowMoreClickListener(listener);
    }

    /**
     * Calls from outside are reported to the listener with fromUser false.
     */
    public void changeScreenMode(AliyunScreenMode mode) {
        changeScreenMode(mode, false);
    }

    /**
     * Updates the mode and the button label, asks the activity for sensor landscape or portrait,
     * and only then informs the listener.
     */
    private void changeScreenMode(AliyunScreenMode mode, boolean fromUser) {
        screenMode = mode;
        controlView.setScreenMode(mode);
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(mode == AliyunScreenMode.Full
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (orientationChangeListener != null) {
            orientationChangeListener.orientationChange(fromUser, mode);
        }
    }

    public void changeSpeed(SpeedValue speed) {
        currentSpeed = speed.getValue();
        player.setPlaySpeed(currentSpeed);
    }

    public float getCurrentSpeed() {
        return currentSpeed;
    }

    public int getCurrentVolume() {
        return player.getVolume();
    }

    public void setCurrentVolume(int volume) {
        player.setVolume(volume);
    }

    /**
     * The brightness set here, else the window's, else the system's, as 0-100.
     */
    public int getCurrentScreenBrigtness() {
        // A value set through setCurrentScreenBrigtness takes precedence. A window brightness of
        // 0.5 gives 50; a negative window value means no override and falls through to the system
        // setting.
        if (screenBrightness >= 0) {
            return screenBrightness;
        }
        if (getContext() instanceof Activity) {
            float windowBrightness = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
            if (windowBrightness >= 0) {
                return (int) (windowBrightness * 100);
            }
        }
        // The system setting runs 0-255 and is mapped to 0-100, with 127 as the fallback when it
        // can't be read, giving 127*100/255 = 49.
        int system = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 127);
        return system * 100 / 255;
    }

    /**
     * Sets the activity window's brightness, 0-100.
     */
    public void setCurrentScreenBrigtness(int brightness) {
        // The value is clamped to 0-100, so 150 becomes 100 and -5 becomes 0; the window then gets
        // a fraction, for example 40 becomes 0.4.
        screenBrightness = Math.max(0, Math.min(100, brightness));
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.screenBrightness = screenBrightness / 100f;
            activity.getWindow().setAttributes(attributes);
        }
    }

    public void onResume() {
        // Playback resumes only if onStop paused it, so a video the user paused stays paused.
        if (resumeOnStart) {
            resumeOnStart = false;
            start();
        }
    }

    public void onStop() {
        if (player.isPlaying()) {
            resumeOnStart = true;
            pause();
        }
    }

    public void onDestroy() {
        // All posted runnables are removed before release, so the updater cannot call a released
        // player.
        handler.removeCallbacksAndMessages(null);
        player.stop();
        player.release();
        unregisterNetReceiver();
    }

    /**
     * A back press in full screen returns to the small mode and is not let through (false);
     * otherwise true.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key passes fromUser false, while the on-screen back button passes true.
        if (keyCode == KeyEvent.KEYCODE_BACK && screenMode == AliyunScreenMode.Full) {
            changeScreenMode(AliyunScreenMode.Small, false);
            return false;
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This guard keeps a second attach from registering a second receiver.
        if (netReceiver != null) {
            return;
        }
        netReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onNetChanged();
            }
        };
        // The receiver is registered on the context, so it must be unregistered; detach and
        // onDestroy both do it, and clearing the field makes the second call a no-op.
        getContext().registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDetachedFromWindow() {
        unregisterNetReceiver();
        super.onDetachedFromWindow();
    }

    private void unregisterNetReceiver() {
        if (netReceiver != null) {
            getContext().unregisterReceiver(netReceiver);
            netReceiver = null;
        }
    }

    private void onNetChanged() {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager or no active network counts as disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        if (!connected && !netLost) {
            netLost = true;
            if (netConnectedListener != null) {
                netConnectedListener.onNetUnConnected();
            }
        } else if (connected && netLost) {
            netLost = false;
            if (netConnectedListener != null) {
                netConnectedListener.onReNetConnected(true);
            }
        }
    }
}
