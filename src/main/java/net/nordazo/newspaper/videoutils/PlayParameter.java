package net.nordazo.newspaper.videoutils;

/**
 * The source the player screens last played, shared by all of them. PLAY_PARAM_TYPE is
 * "localSource" (a path or URL in PLAY_PARAM_URL) or "vidsts" (a vid with STS credentials).
 */
public class PlayParameter {

    public static String PLAY_PARAM_TYPE = "localSource";
    public static String PLAY_PARAM_URL = "";
    public static String PLAY_PARAM_VID = "";
    public static String PLAY_PARAM_AK_ID = "";
    public static String PLAY_PARAM_AK_SECRE = "";
    public static String PLAY_PARAM_SCU_TOKEN = "";
}
