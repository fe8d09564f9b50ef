/* Plain stand-in for the Weibo SDK: the Weibo service is not rebuilt; lets the app's code run. */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/**
 * A web page to share.
 */
public class WebpageObject {

    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public String defaultText;
    private Bitmap thumbImage;

    public void setThumbImage(Bitmap bitmap) {
        this.thumbImage = bitmap;
    }
}
