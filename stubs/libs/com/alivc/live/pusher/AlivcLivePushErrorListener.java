/* Plain stand-in for the Alivc live pusher SDK: the camera and stream pushing are not rebuilt;
 * lets the app's code run.
 */
package com.alivc.live.pusher;

public interface AlivcLivePushErrorListener {

    void onSystemError(AlivcLivePusher pusher, AlivcLivePushError error);

    void onSDKError(AlivcLivePusher pusher, AlivcLivePushError error);
}
