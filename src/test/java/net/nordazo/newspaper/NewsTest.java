/*
 * Drives the news tab, the category picker, home search and the notice list under Robolectric
 * against the backend, reading results from view text, started intents and toasts. startNewsTab
 * builds MainActivity and waits for the first page of the shown category. shownList, rows and
 * firstTitle read that page. pull, loadMore and pullUpOffersLoading send made-up touch streams to
 * the refresh layout around a list, so refresh and load-more run through the real gesture
 * handling. Most checks tap a row and read the intent from nextStarted; a null intent means the
 * tap started nothing.
 */
package net.nordazo.newspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.nordazo.newspaper.activity.HomeSearchActivity;
import net.nordazo.newspaper.activity.InfoMoreActivity;
import net.nordazo.newspaper.activity.InformationActivity;
import net.nordazo.newspaper.activity.MainActivity;
import net.nordazo.newspaper.activity.MyNoticeActivity;
import net.nordazo.newspaper.fragment.ExpressNewsFragment;
import net.nordazo.newspaper.fragment.NewsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * J8 news tab, J9 home search, J11 notices.
 */
public class NewsTest extends BackendTest {

    /**
     * Ten rows is one full first page: the 科技 category holds 13 items and its second page adds the
     * last 3.
     */
    private static MainActivity startNewsTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> rows(shownList(activity)) == 10);
        return activity;
    }

    /** The news list of the category the news tab shows. */
    private static RecyclerView shownList(MainActivity activity) {
        // The visible-hint check picks the pager's current category; fragments without a view yet
        // are skipped, and null comes back when none qualifies.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ExpressNewsFragment && f.getUserVisibleHint() && f.getView() != null) {
                return f.getView().findViewById(R.id.rv_list);
            }
        }
        return null;
    }

    private static int rows(RecyclerView list) {
        // -1 instead of an exception lets a waitFor condition stay false while the list or its
        // adapter does not exist yet.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static String firstTitle(MainActivity activity) {
        // Takes the first line of the first row's text as the title; it throws if the list has no
        // child laid out.
        return visibleText(shownList(activity).getChildAt(0)).split("\n")[0];
    }

    /** Pulls the list's refresh layout by dy pixels (down when positive) and lets go. */
    private static void pull(RecyclerView list, float dy) {
        // The gesture goes to the list's parent, the refresh layout, because that layout is what
        // reads the drag.
        View layout = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        // One down, ten moves of dy/10 each, 10 ms apart, then up at full dy after 120 ms. With dy
        // = -400 the moves reach y-40, y-80 … y-400, a drag upward.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Scrolls to the end and pulls up: the next page is asked for while load-more is on. */
    private static void loadMore(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Idling runs the scroll's layout pass, so the list already sits at its end when the drag
        // starts; otherwise the upward pull would not count as a request for more.
        shadowOf(Looper.getMainLooper()).idle();
        pull(list, -400);
    }

    private static void clickTab(MainActivity activity, String title) {
        // The tab strip's first child holds one view per tab; titles are matched after trimming,
        // and a missing title fails the test.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.slidingTabLayout)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (visibleText(tabs.getChildAt(i)).trim().equals(title)) {
                tabs.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    @Test
    public void newsTabSwitchesCategoriesRefreshesAndLoadsMore() {
        MainActivity activity = startNewsTab();
        assertEquals("要闻\n科技\n财经\n政策\n创投\n", visibleText(activity.findViewById(R.id.slidingTabLayout)));
        assertEquals("本市召开年度经济工作会议", firstTitle(activity));

        clickTab(activity, "科技");
        // Both conditions are needed: the previous category also had 10 rows, so only the new
        // first title proves the switch.
        waitFor(() -> rows(shownList(activity)) == 10 && firstTitle(activity).equals("本地团队发布新一代传感器芯片"));

        // 13 news in the category: the second page brings the last 3; a pull down starts over
        loadMore(shownList(activity));
        waitFor(() -> rows(shownList(activity)) == 13);
        // Back at the top and laid out, a downward pull reads as a refresh; the list drops back
        // from 13 rows to a first page of 10.
        shownList(activity).scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        pull(shownList(activity), 400);
        waitFor(() -> rows(shownList(activity)) == 10);

        // all categories: the picked one becomes the shown tab
        activity.findViewById(R.id.fl_more).performClick();
        // This intent is passed to InfoMoreActivity so that its result can later be routed back to
        // MainActivity as the answer to this request.
        Intent request = nextStarted();
        assertEquals(InfoMoreActivity.class.getName(), request.getComponent().getClassName());
        InfoMoreActivity more = Robolectric.buildActivity(InfoMoreActivity.class, request).setup().get();
        RecyclerView names = more.findViewById(R.id.rv_list);
        // The back label is stripped so only the screen title and the category names are compared.
        assertEquals("全部栏目\n要闻\n科技\n财经\n政策\n创投\n", visibleText(more).replace("‹ 返回\n", ""));
        names.getChildAt(4).performClick();
        assertTrue(more.isFinishing());
        // The two activities are built separately, so the picker's result intent is handed to
        // MainActivity by hand with receiveResult.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(more).getResultIntent());
        waitFor(() -> rows(shownList(activity)) == 10 && firstTitle(activity).equals("早期项目路演日十家企业亮相"));

        // a news item opens its detail
        shownList(activity).getChildAt(0).performClick();
        Intent detail = nextStarted();
        assertEquals(InformationActivity.class.getName(), detail.getComponent().getClassName());
        // A default of 0 would show that the "id" extra was missing; 53 is the id of the row that
        // was tapped.
        assertEquals(53, detail.getLongExtra("id", 0));
    }

    @Test
    public void aNewsItemOrNoticeTappedWhileItsListReloadsIsIgnored() {
        RecyclerView news = shownList(startNewsTab());
        // A reference to the old row is kept so that it can be tapped after the refresh has
        // started.
        View shown = news.getChildAt(0);
        ((SmartRefreshLayout) news.getParent()).autoRefresh();
        shown.performClick();                                       // before the new page arrives
        // No started intent means the tap on the row from before the refresh was ignored.
        assertNull(nextStarted());

        MyNoticeActivity notices = Robolectric.buildActivity(MyNoticeActivity.class).setup().get();
        RecyclerView list = notices.findViewById(R.id.rv_list);
        waitFor(() -> rows(list) == 3);
        // Idling lays out the rows, so getChildAt(0) returns a real view.
        shadowOf(Looper.getMainLooper()).idle();
        View notice = list.getChildAt(0);
        ((SmartRefreshLayout) list.getParent()).autoRefresh();
        notice.performClick();
        assertNull(nextStarted());
    }

    @Test
    public void categoriesOutliveTheirViewAndOfferARetryAfterAFailure() {
        MainActivity activity = startNewsTab();
        NewsFragment news = fragment(activity, NewsFragment.class);
        FragmentManager manager = activity.getSupportFragmentManager();
        // the view is made again and dropped (the fragment stays) while the categories reload
        manager.beginTransaction().detach(news).commitNow();
        manager.beginTransaction().attach(news).commitNow();
        manager.beginTransaction().detach(news).commitNow();
        waitForReplies();

        // an error reply offers a retry, and so does a retry that fails
        backend.route("/info/type", req -> Backend.error(500, "服务器繁忙"));
        manager.beginTransaction().attach(news).commitNow();
        waitFor(() -> shown(news.getView(), "网络错误，点击重试") != null);
        // Stopping the backend makes the retry fail at the connection; the retry prompt must come
        // back in this case too.
        backend.stop();
        click(shown(news.getView(), "网络错误，点击重试"));
        waitFor(() -> shown(news.getView(), "网络错误，点击重试") != null);
    }

    @Test
    public void pagingStopsAtTheLastPage() {
        MainActivity activity = startNewsTab();
        RecyclerView list = shownList(activity);
        View layout = (View) list.getParent();
        // Row 9 is the last row of the first page; once it is laid out, a pull up must offer to
        // load more.
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pullUpOffersLoading(layout));

        loadMore(list);
        waitFor(() -> rows(list) == 13);
        list.scrollToPosition(12);
        shadowOf(Looper.getMainLooper()).idle();
        // At row 12, the last of all 13, the footer no longer offers loading because no page
        // follows.
        assertFalse(pullUpOffersLoading(layout));
    }

    /** Starts a pull up, reads whether the footer offers to load, and cancels the pull. */
    private static boolean pullUpOffersLoading(View layout) {
        // Ten moves of 40 px each bring the drag to 400 px above centre; the footer text is read
        // while the finger is still down.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - 40 * i, 0));
        }
        boolean offered = visibleText(layout).contains("释放立即加载");
        // CANCEL rather than UP ends the drag without releasing it, so checking the footer does
        // not start a load.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_CANCEL, x, y, 0));
        return offered;
    }

    @Test
    public void homeSearchFindsNewsByKeyword() {
        HomeSearchActivity activity = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
        activity.findViewById(R.id.tv_search).performClick();
        // Searching with an empty box is refused with a toast and sends no request.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        EditText box = activity.findViewById(R.id.et_search);
        // The keyword has spaces around it; the search still gives four matches.
        box.setText(" 融资 ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = activity.findViewById(R.id.rv_list);
        waitFor(() -> rows(list) == 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visibleText(list).startsWith("新能源赛道融资热度不减\n"));

        list.getChildAt(0).performClick();
        // 55 is the id of the top match; tapping it passes that id to the detail screen.
        assertEquals(55, nextStarted().getLongExtra("id", 0));

        box.setText("没有这样的新闻");
        activity.findViewById(R.id.tv_search).performClick();
        // A search with no match shows the empty-state text instead of a list.
        waitFor(() -> visibleText(activity).contains("暂无数据"));
    }

    @Test
    public void noticesListAndOpen() {
        MyNoticeActivity activity = Robolectric.buildActivity(MyNoticeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        waitFor(() -> rows(list) == 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visibleText(activity).contains("通知公告\n系统维护通知\n"));

        list.getChildAt(0).performClick();
        Intent intent = nextStarted();
        assertEquals(InformationActivity.class.getName(), intent.getComponent().getClassName());
        // 66 is the id of the first notice, passed on to the detail screen.
        assertEquals(66, intent.getLongExtra("id", 0));
    }
}
