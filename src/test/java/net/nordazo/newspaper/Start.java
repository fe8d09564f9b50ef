package net.nordazo.newspaper;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import net.nordazo.newspaper.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start (README): runs MainActivity under Robolectric against the backend stand-in and prints
 * what the screen shows. Left out of the test run; started by name.
 */
public class Start extends BackendTest {

    @Test
    public void run() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        System.out.println("----- screen -----");
        System.out.print(visibleText(activity));
        System.out.println("------------------");
    }
}
