package net.nordazo.newspaper.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting for the server's times.
 */
public class DateUtils {

    /**
     * Formats a Unix time in seconds as "yyyy-MM-dd HH:mm".
     */
    public static String getDay(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000L));
    }
}
