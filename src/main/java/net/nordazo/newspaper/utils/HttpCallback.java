package net.nordazo.newspaper.utils;

/**
 * Reply of one backend request, delivered on the main thread.
 */
public interface HttpCallback {

    /** Error type for a request that got no answer (connection refused, timeout...). */
    int ERROR_NETWORK = 1;
    /** Error type for an answer whose HTTP status is not 2xx. */
    int ERROR_STATUS = 2;

    /**
     * A 2xx answer: its HTTP status, its body and its status message.
     */
    void onHttpSuccess(int httpCode, String body, String message);

    /**
     * A failed request: the HTTP status (0 when there was no answer), ERROR_NETWORK or
     * ERROR_STATUS, and a message to show.
     */
    void onHttpError(int httpCode, int errorType, String message);
}
