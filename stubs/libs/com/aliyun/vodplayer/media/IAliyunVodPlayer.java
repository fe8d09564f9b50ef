/* Plain stand-in for the Aliyun VOD player SDK: the player is not rebuilt; lets the app's code
 * run.
 */
package com.aliyun.vodplayer.media;

/**
 * The player's calls, states and listeners.
 */
public interface IAliyunVodPlayer {

    enum PlayerState {
        Idle,
        Prepared,
        Started,
        Paused,
        Stopped,
        Completed,
        Error
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnFirstFrameStartListener {
        void onFirstFrameStart();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnStoppedListener {
        void onStopped();
    }

    interface OnErrorListener {
        void onError(int errorCode, int errorEvent, String errorMsg);
    }

    interface OnChangeQualityListener {
        void onChangeQualitySuccess(String finalQuality);

        void onChangeQualityFail(int code, String msg);
    }

    interface OnUrlTimeExpiredListener {
        void onUrlTimeExpired(String vid, String quality);
    }

    void prepareAsync(AliyunLocalSource source);

    void prepareAsync(AliyunVidSts vidSts);

    void start();

    void pause();

    void stop();

    void seekTo(int position);

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    PlayerState getPlayerState();

    void setPlaySpeed(float speed);

    void setVolume(int volume);

    int getVolume();

    void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize);

    void enableNativeLog();

    void release();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnFirstFrameStartListener(OnFirstFrameStartListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnStoppedListener(OnStoppedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnChangeQualityListener(OnChangeQualityListener listener);

    void setOnUrlTimeExpiredListener(OnUrlTimeExpiredListener listener);
}
