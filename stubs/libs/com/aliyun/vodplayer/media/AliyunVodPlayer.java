/* Plain stand-in for the Aliyun VOD player SDK: the player is not rebuilt; lets the app's code
 * run.
 */
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;

/**
 * A small state machine that decodes nothing: preparing posts onPrepared on the main looper, the
 * position follows the clock while started, and completion comes only when the duration is known
 * (read from the media's metadata; 0 when unknown).
 */
public class AliyunVodPlayer implements IAliyunVodPlayer {

    public static final int ERROR_NO_SOURCE = 4001;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerState state = PlayerState.Idle;
    /** Counts prepare calls, so a prepare overtaken by stop or another prepare is dropped. */
    private int prepareGeneration;
    private boolean firstFrameShown;
    private long durationMs;
    /** The position at startedAt while started, otherwise the position. */
    private long positionMs;
    private long startedAt;
    private float speed = 1.0f;
    private int volume = 100;

    private OnPreparedListener preparedListener;
    private OnFirstFrameStartListener firstFrameStartListener;
    private OnCompletionListener completionListener;
    private OnStoppedListener stoppedListener;
    private OnErrorListener errorListener;
    private OnChangeQualityListener changeQualityListener;
    private OnUrlTimeExpiredListener urlTimeExpiredListener;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            positionMs = durationMs;
            state = PlayerState.Completed;
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        }
    };

    public AliyunVodPlayer(Context context) {
    }

    @Override
    public void prepareAsync(AliyunLocalSource source) {
        if (source == null || source.getSource() == null || source.getSource().isEmpty()) {
            fail("no source to play");
            return;
        }
        prepare(source.getSource());
    }

    @Override
    public void prepareAsync(AliyunVidSts vidSts) {
        if (vidSts == null || vidSts.getVid() == null || vidSts.getVid().isEmpty()) {
            fail("no vid to play");
            return;
        }
        // The vid and STS credentials are never read, so no media is opened, the duration stays 0
        // and playback never completes; the real player fetches this vid's video from the VOD
        // service and plays it.
        prepare(null);
    }

    private void prepare(final String path) {
        handler.removeCallbacks(completion);
        final int generation = ++prepareGeneration;
        state = PlayerState.Idle;
        firstFrameShown = false;
        positionMs = 0;
        durationMs = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (generation != prepareGeneration || state != PlayerState.Idle) {
                    return;
                }
                durationMs = path == null ? 0 : readDuration(path);
                state = PlayerState.Prepared;
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
            }
        });
    }

    private static long readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.startsWith("http://") || path.startsWith("https://")) {
                retriever.setDataSource(path, new HashMap<String, String>());
            } else {
                retriever.setDataSource(path);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing was opened
            }
        }
    }

    private void fail(final String msg) {
        prepareGeneration++;
        handler.removeCallbacks(completion);
        state = PlayerState.Error;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (errorListener != null) {
                    errorListener.onError(ERROR_NO_SOURCE, 0, msg);
                }
            }
        });
    }

    @Override
    public void start() {
        if (state != PlayerState.Prepared && state != PlayerState.Paused && state != PlayerState.Completed) {
            return;
        }
        if (state == PlayerState.Completed && positionMs >= durationMs) {
            positionMs = 0;
        }
        state = PlayerState.Started;
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
        if (!firstFrameShown) {
            firstFrameShown = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (firstFrameStartListener != null) {
                        firstFrameStartListener.onFirstFrameStart();
                    }
                }
            });
        }
    }

    @Override
    public void pause() {
        if (state != PlayerState.Started) {
            return;
        }
        positionMs = getCurrentPosition();
        handler.removeCallbacks(completion);
        state = PlayerState.Paused;
    }

    @Override
    public void stop() {
        prepareGeneration++;
        handler.removeCallbacks(completion);
        if (state == PlayerState.Stopped) {
            return;
        }
        state = PlayerState.Stopped;
        positionMs = 0;
        if (stoppedListener != null) {
            stoppedListener.onStopped();
        }
    }

    @Override
    public void seekTo(int position) {
        long target = Math.max(0, position);
        if (durationMs > 0) {
            target = Math.min(target, durationMs);
        }
        positionMs = target;
        if (state == PlayerState.Started) {
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (durationMs > 0) {
            handler.postDelayed(completion, (long) ((durationMs - positionMs) / speed));
        }
    }

    @Override
    public long getCurrentPosition() {
        if (state != PlayerState.Started) {
            return positionMs;
        }
        // When the duration is unknown, the position keeps growing with the clock and has no
        // limit; the real player stops at the end of the media.
        long position = positionMs + (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
        return durationMs > 0 ? Math.min(position, durationMs) : position;
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public boolean isPlaying() {
        return state == PlayerState.Started;
    }

    @Override
    public PlayerState getPlayerState() {
        return state;
    }

    @Override
    public void setPlaySpeed(float speed) {
        if (state == PlayerState.Started) {
            positionMs = getCurrentPosition();
            startedAt = SystemClock.uptimeMillis();
            this.speed = speed;
            scheduleCompletion();
        } else {
            this.speed = speed;
        }
    }

    @Override
    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
    }

    @Override
    public int getVolume() {
        return volume;
    }

    /**
     * Nothing is downloaded, so there is nothing to cache.
     */
    @Override
    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
    }

    /**
     * This does nothing in this stub; the real player turns on the SDK's native log output.
     */
    @Override
    public void enableNativeLog() {
    }

    @Override
    public void release() {
        prepareGeneration++;
        handler.removeCallbacksAndMessages(null);
        state = PlayerState.Idle;
        preparedListener = null;
        firstFrameStartListener = null;
        completionListener = null;
        stoppedListener = null;
        errorListener = null;
        changeQualityListener = null;
        urlTimeExpiredListener = null;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnFirstFrameStartListener(OnFirstFrameStartListener listener) {
        firstFrameStartListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnStoppedListener(OnStoppedListener listener) {
        stoppedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    /**
     * There is one quality only, so it never changes.
     */
    @Override
    public void setOnChangeQualityListener(OnChangeQualityListener listener) {
        changeQualityListener = listener;
    }

    /**
     * No STS credentials are used, so none expire.
     */
    @Override
    public void setOnUrlTimeExpiredListener(OnUrlTimeExpiredListener listener) {
        urlTimeExpiredListener = listener;
    }
}
