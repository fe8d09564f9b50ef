package net.nordazo.newspaper.videoutils;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.vodplayer.media.AliyunVidSts;

/**
 * Gets STS credentials for a vid. The credential service is not available to this app, so no
 * credentials are ever issued: the listener form reports onFail on the main looper, and the
 * direct form returns the vid with empty credentials.
 */
public class VidStsUtil {

    public interface OnStsResultListener {
        void onSuccess(String vid, String akid, String akSecret, String token);

        void onFail();
    }

    public static AliyunVidSts getVidSts(String vid) {
        AliyunVidSts vidSts = new AliyunVidSts();
        vidSts.setVid(vid);
        vidSts.setAcId("");
        vidSts.setAkSceret("");
        vidSts.setSecurityToken("");
        return vidSts;
    }

    public static void getVidSts(String vid, final OnStsResultListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFail();
            }
        });
    }
}
