package net.nordazo.newspaper.utils;

import android.content.Context;

import java.util.HashMap;

/**
 * GET request to the backend, without a progress dialog; sends the parameters in the query string.
 */
public class NoProgressGetUtil extends HttpSender {

    public NoProgressGetUtil(Context context, HttpCallback callback) {
        super(context, callback);
    }

    /**
     * Sends GET Common.url + path; the reply reaches the callback on the main thread.
     */
    public void Get(String path, HashMap<String, String> params) {
        sendQuery("GET", path, params);
    }
}
