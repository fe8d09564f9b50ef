package net.nordazo.newspaper.utils;

import android.content.Context;

import java.util.HashMap;

/**
 * DELETE request to the backend, without a progress dialog; sends the parameters in the query string.
 */
public class NoProgressDeleteUtil extends HttpSender {

    public NoProgressDeleteUtil(Context context, HttpCallback callback) {
        super(context, callback);
    }

    /**
     * Sends DELETE Common.url + path; the reply reaches the callback on the main thread.
     */
    public void Delete(String path, HashMap<String, String> params) {
        sendQuery("DELETE", path, params);
    }
}
