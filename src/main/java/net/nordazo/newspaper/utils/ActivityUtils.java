package net.nordazo.newspaper.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens (added by BaseActivity) so that leaving the app can close them all.
 */
public class ActivityUtils {

    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    static void add(Activity activity) {
        ACTIVITIES.add(activity);
    }

    static void remove(Activity activity) {
        ACTIVITIES.remove(activity);
    }

    /**
     * Finishes every open screen.
     */
    public static void removeAll() {
        List<Activity> open = new ArrayList<>(ACTIVITIES);
        ACTIVITIES.clear();
        for (Activity activity : open) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
