/*
 * Drives MainActivity under Robolectric against the test backend and checks the bottom tab bar and
 * the start-up behaviour around it. Tab tests check which fragment is visible in the fl_text
 * container, and that a recreated activity shows exactly one tab and one NewsFragment. Other tests
 * cover the circle tab following the has_group preference, a stale saved token being swapped for a
 * new one, the delayed privacy popup and the double back-press exit. The prefs, start and shownTab
 * helpers give each test the app's preferences file, a fully set-up activity and the visible tab.
 * Each click is followed by idling the main looper so posted fragment work runs before the
 * assertions.
 */
package net.nordazo.newspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.time.Duration;

import net.nordazo.newspaper.activity.LoginActivity;
import net.nordazo.newspaper.activity.MainActivity;
import net.nordazo.newspaper.fragment.ClassFragment;
import net.nordazo.newspaper.fragment.HomeFragment;
import net.nordazo.newspaper.fragment.NewsFragment;
import net.nordazo.newspaper.fragment.PlatformFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * J1: the app starts on the home tab and the tab bar switches tabs.
 */
public class MainActivityTest extends BackendTest {

    /**
     * The same preferences file the app reads, so a test can seed values before start() and read
     * back what the activity wrote.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Newspaper", Context.MODE_PRIVATE);
    }

    private static MainActivity start() {
        // setup() takes the activity through create, start, resume and visible, so the returned
        // screen already has its layout and first tab.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Hidden tab fragments stay registered in the manager, so only the container id together with
     * isVisible picks the shown tab; returns null when no fragment in fl_text is visible.
     */
    private static Fragment shownTab(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.fl_text && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void startsOnHomeAndSwitchesTabs() {
        MainActivity activity = start();
        // The home tab counts as loaded only once a headline served by the backend is on screen.
        waitFor(() -> visibleText(activity).contains("本市召开年度经济工作会议"));
        assertTrue(shownTab(activity) instanceof HomeFragment);

        activity.findViewById(R.id.ll_class).performClick();
        // Idling lets the fragment transaction posted by the tab click commit before shownTab
        // inspects the manager.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownTab(activity) instanceof ClassFragment);
        // The selected tab's label is expected to turn home_blue.
        int blue = activity.getResources().getColor(R.color.home_blue);
        assertEquals(blue, ((TextView) activity.findViewById(R.id.tv_class)).getCurrentTextColor());

        activity.findViewById(R.id.ll_platform).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownTab(activity) instanceof PlatformFragment);

        // Signed out, mine opens the login screen and the platform tab stays.
        activity.findViewById(R.id.ll_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The signed-out tap is checked through the next started intent rather than a tab change.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(shownTab(activity) instanceof PlatformFragment);
    }

    @Test
    public void recreatedScreenShowsOneTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.ll_class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() rebuilds from saved state; fragments restored by the manager plus any the new
        // activity adds could both end up visible, which the count below rules out.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        long shown = controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.fl_text && f.isVisible()).count();
        assertEquals(1, shown);
        // After recreation the screen is back on home, not on the class tab clicked before.
        assertTrue(shownTab(controller.get()) instanceof HomeFragment);
    }

    @Test
    public void homeKeepsOneNewsTabWhenTheActivityIsRecreated() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> visibleText(controller.get()).contains("本市召开年度经济工作会议"));
        controller.recreate();
        MainActivity activity = controller.get();
        waitFor(() -> visibleText(activity).contains("本市召开年度经济工作会议"));
        // Every NewsFragment in the manager is counted, shown or not, so a second copy added on
        // recreation would make this 2.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NewsFragment).count());
    }

    @Test
    public void circleTabShowsOnlyWithGroup() {
        assertEquals(View.GONE, start().findViewById(R.id.ll_circle).getVisibility());
        // commit() writes synchronously, so the second start() below already sees has_group.
        prefs().edit().putString("has_group", "1").commit();
        assertEquals(View.VISIBLE, start().findViewById(R.id.ll_circle).getVisibility());
    }

    @Test
    public void expiredTokenIsRefreshed() {
        JsonObject issued = backend.store().issueToken(1);
        String old = issued.get("token").getAsString();
        // A save time three hours back with an expires_in of 7200 is the case the app must treat
        // as expired; current_time is kept in milliseconds, as System.currentTimeMillis gives.
        long threeHoursAgo = System.currentTimeMillis() - 3 * 3600 * 1000L;
        prefs().edit().putString("token", old)
                .putString("refresh_token", issued.get("refresh_token").getAsString())
                .putString("expires_in", "7200")
                .putString("current_time", String.valueOf(threeHoursAgo)).commit();

        start();
        // Using the old token as the default keeps the condition false until a different token has
        // been stored.
        waitFor(() -> !old.equals(prefs().getString("token", old)));
        String fresh = prefs().getString("token", "");
        // The new token must be one the backend store knows.
        assertNotNull(backend.store().memberByToken(fresh));
        // A refresh also rewrites the saved time, so the next expiry check starts from the
        // refresh.
        assertNotEquals(String.valueOf(threeHoursAgo), prefs().getString("current_time", ""));
    }

    @Test
    public void privacyPopupShowsUntilClosedOnce() {
        start();
        // Two seconds of looper clock let the popup's delayed post run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.fl_cancel).performClick();
        // Closing stores is_show as "1".
        assertEquals("1", prefs().getString("is_show", "0"));
        assertTrue(!popup.isShowing());
    }

    @Test
    public void leavingWithinTheFirstSecondShowsNoPopup() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The activity is torn down before the popup's delay has run; the idle afterwards must not
        // show one.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void secondBackPressWithinTwoSecondsExits() {
        MainActivity activity = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Nothing advances the clock between the two presses, so the second lands within the exit
        // window; the first only arms it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(!activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }
}
