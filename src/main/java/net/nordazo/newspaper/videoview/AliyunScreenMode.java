package net.nordazo.newspaper.videoview;

/**
 * The player's screen mode: Small inside the page (portrait), Full over the whole screen
 * (landscape).
 */
public enum AliyunScreenMode {
    Small,
    Full
}
