/* Plain stand-in for the Alivc live pusher SDK: the camera and stream pushing are not rebuilt;
 * lets the app's code run.
 */
package com.alivc.live.pusher;

/**
 * The states of AlivcLivePusher.
 */
public enum AlivcLivePushStats {
    IDLE,
    INITIALIZED,
    PREVIEWED,
    PUSHED,
    PAUSED,
    ERROR
}
