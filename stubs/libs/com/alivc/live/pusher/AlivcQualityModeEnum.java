/* Plain stand-in for the Alivc live pusher SDK: the camera and stream pushing are not rebuilt;
 * lets the app's code run.
 */
package com.alivc.live.pusher;

public enum AlivcQualityModeEnum {
    QM_RESOLUTION_FIRST,
    QM_FLUENCY_FIRST
}
