package net.nordazo.newspaper.utils;

import android.content.Context;

import java.util.HashMap;

/**
 * PUT request to the backend, without a progress dialog; sends the parameters as a form body.
 */
public class NoProgressPutUtil extends HttpSender {

    public NoProgressPutUtil(Context context, HttpCallback callback) {
        super(context, callback);
    }

    /**
     * Sends PUT Common.url + path; the reply reaches the callback on the main thread.
     */
    public void Put(String path, HashMap<String, String> params) {
        sendForm("PUT", path, params);
    }
}
