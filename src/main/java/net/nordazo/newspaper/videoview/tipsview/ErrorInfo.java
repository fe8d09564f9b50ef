package net.nordazo.newspaper.videoview.tipsview;

/**
 * Errors the player screens tell the user about.
 */
public enum ErrorInfo {
    UnConnectInternet
}
