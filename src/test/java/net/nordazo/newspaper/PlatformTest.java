/*
 * Drives the platform tab, company and personal pages, the user's own platform entries and the
 * follow list under Robolectric against the backend. Tests seed rows through backend.store(), sign
 * in as a member, open a screen with "id" and "type" extras, and then check both the screen and
 * the store. follows counts follow rows directly in the store, so a follow or unfollow is checked
 * where it lands. pullUp and the autoRefresh calls start paging and reloads, and several tests tap
 * a row kept from before a reload to check that the tap starts nothing.
 */
package net.nordazo.newspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import net.nordazo.newspaper.activity.CompanyPageActivity;
import net.nordazo.newspaper.activity.InformationActivity;
import net.nordazo.newspaper.activity.MainActivity;
import net.nordazo.newspaper.activity.MyConcernActivity;
import net.nordazo.newspaper.activity.MyPlatformActivity;
import net.nordazo.newspaper.activity.MyPlatformDetailsActivity;
import net.nordazo.newspaper.activity.PersonalPageActivity;
import net.nordazo.newspaper.activity.PreviewActivity;
import net.nordazo.newspaper.fragment.CompanyIntroFragment;
import net.nordazo.newspaper.fragment.CompanyPageNewsFragment;
import net.nordazo.newspaper.fragment.CompanyPlatformFragment;
import net.nordazo.newspaper.fragment.PlatformFragment;
import net.nordazo.newspaper.utils.Common;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * J22-J26: the platform tab, company and personal pages, my platform entries and my follows.
 */
public class PlatformTest extends BackendTest {

    /**
     * Counts the follow rows for one pair; 1 after a follow and 0 after an unfollow are the values
     * the tests expect.
     */
    private int follows(long memberId, long followId) {
        return backend.store().select("follows",
                f -> f.get("member_id").getAsLong() == memberId && f.get("foreign_id").getAsLong() == followId).size();
    }

    /**
     * The extras are longs because the screens read them with getLongExtra; setup takes the
     * activity through create, start and resume.
     */
    private static <T extends FragmentActivity> T open(Class<T> screen, long id, long type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("id", id).putExtra("type", type);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static RecyclerView list(View root) {
        return root.findViewById(R.id.rv_list);
    }

    /** Drags the list's refresh layout up from the list's end: the user asks for more. */
    private static void pullUp(View root) {
        RecyclerView list = list(root);
        // The list must first reach its end: the wait holds until it can scroll no further down,
        // and only then does a drag up ask for more.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> !list.canScrollVertically(1));
        View layout = root.findViewById(R.id.sr_fresh);
        long t = SystemClock.uptimeMillis();
        // Down at y 400, moves to 100 and 50, up at 50: a drag of 350 px upward, with every event
        // sharing one timestamp.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 100},
                {MotionEvent.ACTION_MOVE, 50}, {MotionEvent.ACTION_UP, 50}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
    }

    private static int imageRes(ImageView view) {
        // Returns the resource id the drawable was made from, so an icon can be compared with an
        // R.mipmap constant.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    // ---- the jobs ----

    @Test
    public void platformTabListsOrganisationsByTypeAndOpensTheirPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.ll_platform).performClick();
        View tab = fragment(activity, PlatformFragment.class).getView();
        waitFor(() -> visibleText(tab).contains("华科公司"));
        RecyclerView types = tab.findViewById(R.id.rv_type);
        // Individuals are no organisation type; the first type (企业) is shown.
        assertEquals(5, types.getAdapter().getItemCount());
        assertFalse(visibleText(types).contains("个人"));

        // The first organisation of the first type (企业) opens its company page with member id 3
        // and type 2.
        row(list(tab), 0).performClick();
        Intent started = nextStarted();
        assertEquals(CompanyPageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getLongExtra("id", 0));
        assertEquals(2, started.getLongExtra("type", 0));

        row(types, 1).performClick(); // 学校
        waitFor(() -> visibleText(tab).contains("理工大学"));
        // Picking 学校 replaces the list instead of adding to it.
        assertFalse(visibleText(tab).contains("华科公司"));
    }

    @Test
    public void companyPageShowsIntroNewsAndPagedEntriesAndFollows() {
        // Ten more entries for member 3, each one second older than the one before, so they sort
        // after the entries it already has. With its own 2 entries this gives 12: a first page of
        // 10, then 2 more after a pull up.
        for (int i = 0; i < 10; i++) {
            JsonObject entry = new JsonObject();
            entry.addProperty("member_id", 3);
            entry.addProperty("name", "更早的供需" + i);
            entry.addProperty("add_time", 1716000000 - i);
            backend.store().insert("supplies", entry);
        }
        // Signed in as member 1, so the follow at the end is member 1 following member 3.
        signIn(1);
        CompanyPageActivity page = open(CompanyPageActivity.class, 3, 2);
        waitFor(() -> visibleText(page).contains("华科公司"));
        assertTrue(visibleText(page).contains("发布 15   关注 0"));
        assertTrue(visibleText(page).contains("专注工业传感器的科技企业"));

        View intro = fragment(page, CompanyIntroFragment.class).getView();
        waitFor(() -> visibleText(intro).contains("010-80000000"));
        assertTrue(visibleText(intro).contains("华科公司成立于2010年"));
        row(list(intro), 1).performClick();
        Intent preview = nextStarted();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview gets the tapped position and the full list of image URLs; position 1 maps to
        // the second URL.
        assertEquals(1, preview.getIntExtra("pos", -1));
        assertEquals(backend.url() + "/upload/product/2.jpg",
                ((List<?>) preview.getSerializableExtra("list")).get(1));
        intro.findViewById(R.id.tv_company_phone).performClick();
        // Tapping the phone number starts a tel: intent with that number.
        assertEquals("tel:010-80000000", nextStarted().getDataString());

        View news = fragment(page, CompanyPageNewsFragment.class).getView();
        waitFor(() -> visibleText(news).contains("本地团队发布新一代传感器芯片"));
        assertEquals(3, list(news).getAdapter().getItemCount());

        // The entries tab is picked first, so its fragment has a view to read.
        page.<SlidingTabLayout>findViewById(R.id.slidingTabLayout).setCurrentTab(2);
        View entries = fragment(page, CompanyPlatformFragment.class).getView();
        waitFor(() -> list(entries).getAdapter().getItemCount() == 10);
        assertTrue(visibleText(row(list(entries), 0)).contains("温湿度传感器芯片供应"));
        pullUp(entries);
        waitFor(() -> list(entries).getAdapter().getItemCount() == 12);

        ImageView follow = page.findViewById(R.id.tv_concern);
        follow.performClick();
        // The follow icon switches to the followed image once the reply arrives, and the store
        // then holds one row.
        waitFor(() -> imageRes(follow) == R.mipmap.concern_page_has);
        assertEquals(1, follows(1, 3));
    }

    @Test
    public void aCompanyNewsItemTappedWhileTheNewsReloadIsIgnored() {
        CompanyPageActivity page = open(CompanyPageActivity.class, 3, 2);
        // The second tab is picked without animation so that the news fragment's view exists at
        // once.
        page.<SlidingTabLayout>findViewById(R.id.slidingTabLayout).setCurrentTab(1, false);
        View news = fragment(page, CompanyPageNewsFragment.class).getView();
        View shown = row(list(news), 0);
        ((SmartRefreshLayout) news.findViewById(R.id.sr_fresh)).autoRefresh();
        click(shown);                                               // before the new page arrives
        assertNull(nextStarted());
        // After the reload finishes, a tap on the new first row opens the detail screen again.
        waitFor(() -> list(news).getAdapter().getItemCount() == 3);
        click(row(list(news), 0));
        assertEquals(InformationActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void companyPageTabsLeftOrReloadedWhileLoading() {
        CompanyPageActivity page = open(CompanyPageActivity.class, 3, 2);
        SlidingTabLayout tabs = page.findViewById(R.id.slidingTabLayout);
        // entries: a refresh empties the list at once (a row still shown opens nothing), or is left
        tabs.setCurrentTab(2, false);
        // Without the seeded rows, member 3 has two entries.
        CompanyPlatformFragment entries = fragment(page, CompanyPlatformFragment.class);
        RecyclerView rows = list(entries.getView());
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        View stale = row(rows, 0);
        ((SmartRefreshLayout) entries.getView().findViewById(R.id.sr_fresh)).autoRefresh();
        // The refresh empties the list at once, so a tap on the row kept from before starts
        // nothing.
        stale.performClick();
        assertNull(nextStarted());
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        ((SmartRefreshLayout) entries.getView().findViewById(R.id.sr_fresh)).autoRefresh();
        tabs.setCurrentTab(0, false);
        waitForReplies();

        // the intro's view is dropped by the pager and made again: it reloads, and again if left at once
        CompanyIntroFragment intro = fragment(page, CompanyIntroFragment.class);
        // The product count from the first load serves as the reference for each reload.
        int products = list(intro.getView()).getAdapter().getItemCount();
        assertTrue(products > 0);
        tabs.setCurrentTab(2, false);
        tabs.setCurrentTab(0, false);
        waitForReplies();
        // Moving to the entries tab and back builds the intro view again, and the reload shows the
        // same number of products.
        assertEquals(products, list(intro.getView()).getAdapter().getItemCount());
        tabs.setCurrentTab(2, false);
        tabs.setCurrentTab(0, false);
        // Tabs 2, 0, 2 in a row: the intro is left while its reload is still out.
        tabs.setCurrentTab(2, false);
        waitForReplies();

        // an error reply offers a retry, and so does a retry that gets one
        backend.route("/homepage/demand", req -> Backend.error(500, "服务器繁忙"));
        ((SmartRefreshLayout) entries.getView().findViewById(R.id.sr_fresh)).autoRefresh();
        waitFor(() -> shown(entries.getView(), "网络错误，点击重试") != null);
        click(shown(entries.getView(), "网络错误，点击重试"));
        waitFor(() -> shown(entries.getView(), "网络错误，点击重试") != null);
    }

    @Test
    public void personalPageShowsMemberNewsAndFollows() {
        signIn(1);
        // Type 0 is used for a personal page; member 2's page is opened while member 1 is signed
        // in.
        PersonalPageActivity page = open(PersonalPageActivity.class, 2, 0);
        waitFor(() -> visibleText(page).contains("大学生创业大赛决赛落幕"));
        assertTrue(visibleText(page).contains("李四"));
        assertTrue(visibleText(page).contains("发布 1   关注 0"));

        ImageView follow = page.findViewById(R.id.tv_concern);
        follow.performClick();
        waitFor(() -> imageRes(follow) == R.mipmap.concern_page_has);
        assertEquals(1, follows(1, 2));
        // Seen again, the page counts its new follower.
        PersonalPageActivity again = open(PersonalPageActivity.class, 2, 0);
        waitFor(() -> visibleText(again).contains("发布 1   关注 1"));
        assertEquals(R.mipmap.concern_page_has, imageRes(again.findViewById(R.id.tv_concern)));

        // One's own page offers no follow button.
        PersonalPageActivity own = open(PersonalPageActivity.class, 1, 0);
        waitFor(() -> visibleText(own).contains("张三"));
        // Member 1 viewing member 1's own page gets no follow button at all.
        assertEquals(View.GONE, own.findViewById(R.id.tv_concern).getVisibility());
    }

    @Test
    public void personalPageClosedBeforeItsRepliesLetsThemGo() throws Exception {
        signIn(1);
        // This intent has an id but no type extra.
        ActivityController<PersonalPageActivity> page = Robolectric.buildActivity(PersonalPageActivity.class,
                new Intent().putExtra("id", 2L)).setup();
        page.get().findViewById(R.id.tv_concern).performClick();
        // The page is destroyed right after the follow request goes out, before its reply comes
        // back.
        page.pause().stop().destroy();
        waitFor(() -> follows(1, 2) == 1);
        // The sleep and the idle give a late reply time to reach the main looper; no toast means
        // it did nothing visible after the page was gone.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myPlatformEntriesOpenWithAttachments() {
        // Member 3 owns the two entries listed here.
        signIn(3);
        MyPlatformActivity mine = Robolectric.buildActivity(MyPlatformActivity.class).setup().get();
        waitFor(() -> visibleText(mine).contains("寻找芯片封装合作方"));
        assertTrue(visibleText(mine).contains("温湿度传感器芯片供应"));
        row(mine.findViewById(R.id.rv_list), 0).performClick();
        Intent started = nextStarted();
        assertEquals(MyPlatformDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getLongExtra("id", 0));

        MyPlatformDetailsActivity detail = Robolectric.buildActivity(MyPlatformDetailsActivity.class, started)
                .setup().get();
        RecyclerView files = detail.findViewById(R.id.rv_list);
        waitFor(() -> files.getAdapter() != null);
        assertTrue(visibleText(detail).contains("工业级，支持定制，月供十万片"));
        assertEquals(3, files.getAdapter().getItemCount());
        assertTrue(visibleText(row(files, 2)).contains("样品照片.jpg"));
        // The second attachment is a Word file and gets the Word icon.
        assertEquals(R.mipmap.file_word,
                imageRes((ImageView) row(files, 1).findViewById(R.id.iv_pic)));
        assertTrue(visibleText(row(files, 0)).contains("产品手册.pdf"));
        row(files, 0).performClick();
        Intent open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Tapping the PDF starts a view intent for the file's URL on the backend.
        assertEquals(backend.url() + "/upload/file/1.pdf", open.getDataString());
    }

    @Test
    public void myPlatformRefreshDropsStaleRowsAndShowsARefusal() {
        String token = signIn(3);
        MyPlatformActivity mine = Robolectric.buildActivity(MyPlatformActivity.class).setup().get();
        waitFor(() -> visibleText(mine).contains("寻找芯片封装合作方"));
        View stale = row(mine.findViewById(R.id.rv_list), 0);
        SmartRefreshLayout fresh = mine.findViewById(R.id.sr_fresh);
        fresh.autoRefresh();
        // The refresh drops the old rows at once, so this tap opens nothing.
        click(stale);                                           // before the reply: ignored
        assertNull(nextStarted());
        waitFor(() -> visibleText(mine).contains("寻找芯片封装合作方"));

        // an expired session is refused: the screen says so instead of showing an empty list
        backend.store().findBy("tokens", "token", token).addProperty("expires_at", 0);
        fresh.autoRefresh();
        waitFor(() -> visibleText(mine).contains("网络错误，点击重试"));
    }

    @Test
    public void anAttachmentNoAppOpensIsRefusedAndClosingReleasesThePage() {
        ActivityController<MyPlatformDetailsActivity> controller = Robolectric.buildActivity(
                MyPlatformDetailsActivity.class, new Intent().putExtra("id", 1L)).setup();
        RecyclerView files = controller.get().findViewById(R.id.rv_list);
        waitFor(() -> files.getAdapter() != null);
        // With checkActivities on, starting an intent that no activity can handle throws, and the
        // screen answers with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row(files, 0).performClick();
        assertEquals("没有可以打开该附件的应用", ShadowToast.getTextOfLatestToast());

        WebView page = controller.get().findViewById(R.id.webView);
        controller.pause().stop().destroy();
        // Destroying the activity must also destroy its WebView.
        assertTrue(shadowOf(page).wasDestroyCalled());
    }

    @Test
    public void followedCompanyIsInMyFollowsAndUnfollowedThere() {
        signIn(1);
        CompanyPageActivity page = open(CompanyPageActivity.class, 3, 2);
        waitFor(() -> visibleText(page).contains("华科公司"));
        page.findViewById(R.id.tv_concern).performClick();
        waitFor(() -> follows(1, 3) == 1);

        MyConcernActivity concern = Robolectric.buildActivity(MyConcernActivity.class).setup().get();
        RecyclerView list = concern.findViewById(R.id.rv_list);
        waitFor(() -> visibleText(concern).contains("华科公司"));
        // The row of the followed company shows the followed label.
        assertTrue(visibleText(row(list, 0)).contains("已关注"));
        row(list, 0).performClick();
        Intent started = nextStarted();
        assertEquals(CompanyPageActivity.class.getName(), started.getComponent().getClassName());
        // The row opens the company page with type 2.
        assertEquals(2, started.getLongExtra("type", 0));

        row(list, 0).findViewById(R.id.tv_concern).performClick();
        // Unfollowing from the list flips the label and removes the row from the store.
        waitFor(() -> visibleText(row(list, 0)).contains("关注") && !visibleText(row(list, 0)).contains("已关注"));
        assertEquals(0, follows(1, 3));
    }

    @Test
    public void myFollowsKeepTheirRowsThroughRefreshesAndAFailedPage() throws InterruptedException {
        signIn(1);
        // Eleven members, 101 to 111, followed by member 1: a first page of 10 and one more on the
        // next page.
        for (long id = 101; id <= 111; id++) {
            JsonObject member = new JsonObject();
            member.addProperty("id", id);
            member.addProperty("nickname", "会员" + id);
            member.addProperty("type", 1);
            backend.store().insert("members", member);
            JsonObject follow = new JsonObject();
            follow.addProperty("member_id", 1);
            follow.addProperty("foreign_id", id);
            backend.store().insert("follows", follow);
        }
        MyConcernActivity concern = Robolectric.buildActivity(MyConcernActivity.class).setup().get();
        View root = concern.getWindow().getDecorView();
        RecyclerView list = list(root);
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        // the next page fails once (the session ran out), then comes when asked again
        String token = Common.token;
        // A bad token makes the next-page request fail with the sign-in toast; with the token put
        // back, a second pull loads the 11th row.
        Common.token = "expired";
        pullUp(root);
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        Common.token = token;
        pullUp(root);
        waitFor(() -> list.getAdapter().getItemCount() == 11);

        // unfollowed, then pulled to refresh: the reply and a tap on a row before the reload are let be
        View stale = row(list, 0);
        // Row 0 is member 111: after the unfollow and reload, 110 comes first.
        stale.findViewById(R.id.tv_concern).performClick();
        // the unfollow is answered before the reload asks (its reply waits on the main looper)
        for (long end = System.currentTimeMillis() + 10000; shadowOf(Looper.getMainLooper()).isIdle()
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        pullDown(root.findViewById(R.id.sr_fresh));
        // A tap on the row from before the reload must start nothing.
        stale.performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 10 && follows(1, 111) == 0);
        assertTrue(visibleText(row(list, 0)).startsWith("会员110\n"));
        assertNull(nextStarted());
    }

    // ---- the rules they rest on ----

    @Test
    public void eachCompanyPageKeepsItsOwnMemberAndTabs() {
        signIn(1);
        CompanyPageActivity company = open(CompanyPageActivity.class, 3, 2);
        // Two pages are open at once: member 3 as a company (type 2) and member 20 as a school
        // (type 3).
        CompanyPageActivity school = open(CompanyPageActivity.class, 20, 3);
        waitFor(() -> visibleText(company).contains("华科公司") && visibleText(school).contains("理工大学"));
        // Only a company (type 2) has the intro tab; a page with nothing published shows it empty.
        assertTrue(visibleText(company).contains("企业简介"));
        assertFalse(visibleText(school).contains("企业简介"));
        View news = fragment(school, CompanyPageNewsFragment.class).getView();
        // The school has published no news, so its news tab shows the empty state.
        waitFor(() -> visibleText(news).contains("暂无数据"));

        // Back on the first page, following follows that page's member, not the last one opened.
        company.findViewById(R.id.tv_concern).performClick();
        // Following on the company page follows member 3 and not the school opened after it.
        waitFor(() -> follows(1, 3) == 1);
        assertEquals(0, follows(1, 20));
    }

    @Test
    public void myFollowsNeedsSignInAndUnknownEntryIsRefused() {
        // With no one signed in, the follow list asks the user to sign in.
        Robolectric.buildActivity(MyConcernActivity.class).setup();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

        // An entry id that does not exist is refused with a toast.
        open(MyPlatformDetailsActivity.class, 999, 0);
        waitFor(() -> "信息不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
