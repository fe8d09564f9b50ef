/* Plain stand-in for the Alivc live pusher SDK: the camera and stream pushing are not rebuilt;
 * lets the app's code run.
 */
package com.alivc.live.pusher;

import java.io.Serializable;

/**
 * The push settings, passed between screens as a Serializable.
 */
public class AlivcLivePushConfig implements Serializable {

    private AlivcQualityModeEnum qualityMode = AlivcQualityModeEnum.QM_RESOLUTION_FIRST;
    private boolean beautyOn = true;
    private AlivcPreviewDisplayMode previewDisplayMode = AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_SCALE_FILL;

    public void setQualityMode(AlivcQualityModeEnum qualityMode) {
        this.qualityMode = qualityMode;
    }

    public void setBeautyOn(boolean beautyOn) {
        this.beautyOn = beautyOn;
    }

    public void setPreviewDisplayMode(AlivcPreviewDisplayMode previewDisplayMode) {
        this.previewDisplayMode = previewDisplayMode;
    }
}
