/* Plain stand-in for the Alivc live pusher SDK: the camera and stream pushing are not rebuilt;
 * lets the app's code run.
 */
package com.alivc.live.pusher;

import android.content.Context;
import android.view.SurfaceView;

/**
 * A state machine only: no camera is opened and nothing is sent to the push URL. Calls made in the
 * wrong state throw IllegalStateException, as the callers expect.
 */
public class AlivcLivePusher {

    private AlivcLivePushStats status = AlivcLivePushStats.IDLE;
    /** The state that resume returns to. */
    private AlivcLivePushStats statusBeforePause;
    private AlivcLivePushConfig config;
    private String pushUrl;
    private AlivcLivePushErrorListener errorListener;

    public void init(Context context, AlivcLivePushConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("config is null");
        }
        if (status != AlivcLivePushStats.IDLE) {
            throw new IllegalStateException("init in state " + status);
        }
        this.config = config;
        status = AlivcLivePushStats.INITIALIZED;
    }

    public void startPreview(SurfaceView surfaceView) {
        if (surfaceView == null) {
            throw new IllegalArgumentException("surfaceView is null");
        }
        if (status != AlivcLivePushStats.INITIALIZED) {
            throw new IllegalStateException("startPreview in state " + status);
        }
        status = AlivcLivePushStats.PREVIEWED;
    }

    public void startPush(String url) {
        if (url == null || url.isEmpty()) {
            throw new IllegalArgumentException("push url is empty");
        }
        if (status != AlivcLivePushStats.PREVIEWED) {
            throw new IllegalStateException("startPush in state " + status);
        }
        pushUrl = url;
        status = AlivcLivePushStats.PUSHED;
    }

    public void restartPush() {
        if (pushUrl == null) {
            throw new IllegalStateException("restartPush before startPush");
        }
        status = AlivcLivePushStats.PUSHED;
    }

    public void pause() {
        if (status == AlivcLivePushStats.PREVIEWED || status == AlivcLivePushStats.PUSHED) {
            statusBeforePause = status;
            status = AlivcLivePushStats.PAUSED;
        }
    }

    public void resume() {
        if (status == AlivcLivePushStats.PAUSED) {
            status = statusBeforePause;
        }
    }

    /**
     * There is no camera to switch.
     */
    public void switchCamera() {
    }

    public void destroy() {
        status = AlivcLivePushStats.IDLE;
        pushUrl = null;
        config = null;
        errorListener = null;
    }

    public AlivcLivePushStats getCurrentStatus() {
        return status;
    }

    public void setLivePushErrorListener(AlivcLivePushErrorListener listener) {
        this.errorListener = listener;
    }
}
