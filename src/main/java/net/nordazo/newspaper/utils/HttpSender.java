/*
 * Sends one backend request per call and delivers the outcome to the HttpCallback on the main
 * thread. sendQuery puts the parameters in the URL and sendForm puts them in a form body. Both
 * build the address with fullUrl, start from newRequest for the token header and hand off to send,
 * which enqueues the call on a shared OkHttpClient. Success and error are both posted to the main
 * looper and are dropped by alive() once an activity context is destroyed.
 */
package net.nordazo.newspaper.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shared sending code of the NoProgress*Util classes: builds the request for Common.url, adds the
 * token header and hands the reply to the callback on the main thread.
 */
abstract class HttpSender {

    /**
     * One client serves every sender, so connections and threads are pooled. It allows 15 s to
     * connect and 30 s each for reading and writing.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    private final Context context;
    private final HttpCallback callback;

    HttpSender(Context context, HttpCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Sends the parameters in the query string.
     */
    void sendQuery(String method, String path, Map<String, String> params) {
        // A path that does not form a valid URL is reported as a network error with status 0, and
        // nothing is sent.
        HttpUrl base = HttpUrl.parse(fullUrl(path));
        if (base == null) {
            deliverError(0, HttpCallback.ERROR_NETWORK, "请求地址无效");
            return;
        }
        HttpUrl.Builder url = base.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Null values are sent as empty parameters instead of being skipped.
                url.addQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        // A null body is what OkHttp requires for GET and accepts for DELETE.
        send(newRequest().url(url.build()).method(method, null).build());
    }

    /**
     * Sends the parameters as an application/x-www-form-urlencoded body.
     */
    void sendForm(String method, String path, Map<String, String> params) {
        HttpUrl url = HttpUrl.parse(fullUrl(path));
        if (url == null) {
            deliverError(0, HttpCallback.ERROR_NETWORK, "请求地址无效");
            return;
        }
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        // POST and PUT need a body, so an empty form is still sent when params is null.
        send(newRequest().url(url).method(method, body.build()).build());
    }

    private static String fullUrl(String path) {
        // Exactly one slash joins base and path: "news/list" and "/news/list" both give Common.url
        // + "/news/list".
        if (path.startsWith("/")) {
            return Common.url + path;
        }
        return Common.url + "/" + path;
    }

    private static Request.Builder newRequest() {
        Request.Builder builder = new Request.Builder();
        // The token header is added only when a member is signed in.
        if (Common.token != null && !Common.token.isEmpty()) {
            builder.header("token", Common.token);
        }
        return builder;
    }

    private void send(Request request) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // This runs on an OkHttp thread, so the error goes through deliverError, which
                // posts it to the main thread.
                deliverError(0, HttpCallback.ERROR_NETWORK, "网络连接失败，请检查网络");
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                final String message = response.message();
                String body;
                try {
                    // The body is read in full here, off the main thread; a read failure counts as
                    // a network error.
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    deliverError(0, HttpCallback.ERROR_NETWORK, "网络连接失败，请检查网络");
                    return;
                } finally {
                    // Closing in finally releases the connection even when reading fails.
                    response.close();
                }
                // For example, 204 reaches onHttpSuccess with an empty body, while 404 goes to
                // onHttpError as ERROR_STATUS with code 404.
                if (code >= 200 && code < 300) {
                    final String text = body;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (alive()) {
                                callback.onHttpSuccess(code, text, message);
                            }
                        }
                    });
                } else {
                    deliverError(code, HttpCallback.ERROR_STATUS, "服务器错误(" + code + ")");
                }
            }
        });
    }

    private void deliverError(final int code, final int type, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (alive()) {
                    callback.onHttpError(code, type, message);
                }
            }
        });
    }

    /**
     * Replies for an activity that has been destroyed are dropped.
     */
    private boolean alive() {
        // Before API 17 isDestroyed is unavailable, and other contexts have no such state, so
        // replies are always delivered in those cases.
        if (context instanceof Activity && Build.VERSION.SDK_INT >= 17) {
            return !((Activity) context).isDestroyed();
        }
        return true;
    }
}
