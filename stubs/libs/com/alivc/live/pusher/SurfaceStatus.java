/* Plain stand-in for the Alivc live pusher SDK: the camera and stream pushing are not rebuilt;
 * lets the app's code run.
 */
package com.alivc.live.pusher;

/**
 * The states of the preview surface, kept by the app.
 */
public enum SurfaceStatus {
    UNINITED,
    CREATED,
    CHANGED,
    DESTROYED,
    RECREATED
}
