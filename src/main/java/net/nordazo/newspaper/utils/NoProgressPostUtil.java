package net.nordazo.newspaper.utils;

import android.content.Context;

import java.util.HashMap;

/**
 * POST request to the backend, without a progress dialog; sends the parameters as a form body.
 */
public class NoProgressPostUtil extends HttpSender {

    public NoProgressPostUtil(Context context, HttpCallback callback) {
        super(context, callback);
    }

    /**
     * Sends POST Common.url + path; the reply reaches the callback on the main thread.
     */
    public void Post(String path, HashMap<String, String> params) {
        sendForm("POST", path, params);
    }
}
