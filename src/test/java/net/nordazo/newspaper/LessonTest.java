/*
 * Robolectric tests drive the app's lesson screens against the local HTTP backend that BackendTest
 * provides, checking both what each screen shows and which rows the backend's store holds
 * afterwards. The static helpers post and get send key/value pairs with a token header and parse
 * the JSON reply through read, so a test can call an endpoint directly, for example to buy a
 * lesson before opening a screen. A typical test builds an activity, waits with waitFor until
 * reply text appears, clicks a view, then reads the intent the app started through nextStarted.
 * Several tests start a refresh and then tap a row captured before it, expecting nothing to start
 * until the new page has arrived.
 */
package net.nordazo.newspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import com.alipay.sdk.app.PayTask;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import net.nordazo.newspaper.activity.ActiveOrderActivity;
import net.nordazo.newspaper.activity.ClassThemeActivity;
import net.nordazo.newspaper.activity.LoginActivity;
import net.nordazo.newspaper.activity.MainActivity;
import net.nordazo.newspaper.activity.MyClassActivity;
import net.nordazo.newspaper.activity.MyClassDetailsActivity;
import net.nordazo.newspaper.fragment.ClassCommentFragment;
import net.nordazo.newspaper.fragment.ClassFragment;
import net.nordazo.newspaper.model.CodeInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J17-J19: the lessons tab and a type, a lesson's detail (intro, chapters, comments, buy and the
 * order screen), my lessons.
 */
public class LessonTest extends BackendTest {

    /** POSTs a form to the backend stand-in and returns its JSON reply. */
    static JsonObject post(BackendTest test, String path, String token, String... keyValues) throws Exception {
        // The token goes in a header named token and is sent even when it is empty, which
        // onlyABuyerMayComment uses to reach the unauthenticated case.
        HttpURLConnection http = (HttpURLConnection) new URL(test.backend.url() + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("token", token);
        StringBuilder form = new StringBuilder();
        // keyValues is read as alternating key and value, and only values are URL-encoded; ("id",
        // "4") becomes "id=4", and a second pair is joined with "&". An odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        // The whole form is written and the stream closed before read asks for the reply.
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // read calls getInputStream, which is what sends the request and waits for the response.
        return read(http);
    }

    private static JsonObject read(HttpURLConnection http) throws Exception {
        // The "\\A" delimiter makes next() return the entire body as one token. An empty body
        // makes next() throw NoSuchElementException. An HTTP status of 400 or above makes
        // getInputStream throw, so the code checks in the tests only work if those codes come back
        // inside the JSON body.
        try (InputStream in = http.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(s.next()).getAsJsonObject();
        }
    }

    /** GETs from the backend stand-in and returns its JSON reply. */
    static JsonObject get(BackendTest test, String path, String token, String... keyValues) throws Exception {
        // The query is built the same way as post's form but starts with "?"; with no pairs it
        // stays empty and the bare path is requested.
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            query.append(i == 0 ? "?" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        // No request method is set, so HttpURLConnection sends its default GET.
        HttpURLConnection http = (HttpURLConnection) new URL(test.backend.url() + path + query).openConnection();
        http.setRequestProperty("token", token);
        return read(http);
    }

    /**
     * findViewHolderForAdapterPosition returns null until that row has been laid out, so this
     * waits for a bound holder before clicking its itemView.
     */
    static void clickRow(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /**
     * Returns every row in the backend's orders table whose member_id matches; the tests pass 2,
     * the member that signIn(2) logs in.
     */
    private List<JsonObject> orders(long memberId) {
        return backend.store().select("orders", o -> o.get("member_id").getAsLong() == memberId);
    }

    @Test
    public void lessonsTabListsLessonsAndOpensAType() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.ll_class));
        waitFor(() -> visibleText(main).contains("从零开始创业") && visibleText(main).contains("3课时")
                && visibleText(main).contains("财税金融"));

        clickRow(main.findViewById(R.id.rv_type), 0);
        // The started intent is reused to build ClassThemeActivity, so the type screen gets
        // exactly the extras the tab put on it.
        Intent intent = nextStarted();
        assertEquals(ClassThemeActivity.class.getName(), intent.getComponent().getClassName());
        ClassThemeActivity theme = Robolectric.buildActivity(ClassThemeActivity.class, intent).setup().get();
        waitFor(() -> visibleText(theme).contains("学习人数:42") && visibleText(theme).contains("商业计划书写作"));
        String text = visibleText(theme);
        assertTrue(text, text.contains("创业基础") && text.contains("课程数量:2"));
        assertTrue(text, text.contains("商业计划书写作") && text.contains("免费"));
        assertFalse(text.contains("团队管理实务"));

        clickRow(theme.findViewById(R.id.rv_list), 1);
        // getLongExtra defaults to 0, so a missing id fails the assertion instead of throwing.
        assertEquals(2, nextStarted().getLongExtra("id", 0));
    }

    @Test
    public void aTypeIgnoresATapOnARowARefreshDropped() {
        // The type screen is started by hand with type id 1 and a name, the same extras the
        // lessons tab sends.
        ClassThemeActivity theme = Robolectric.buildActivity(ClassThemeActivity.class,
                new Intent().putExtra("id", 1L).putExtra("name", "创业基础")).setup().get();
        RecyclerView list = theme.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // row keeps the view drawn for row 1 before the refresh, so the click below lands on a row
        // the reload is about to replace.
        View stale = row(list, 1);
        ((SmartRefreshLayout) theme.findViewById(R.id.sr_fresh)).autoRefresh();
        stale.performClick();
        assertNull(nextStarted());
        // Only after the reload has again filled both rows does a tap on a freshly bound holder
        // open lesson 2.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        clickRow(list, 1);
        assertEquals(2, nextStarted().getLongExtra("id", 0));
    }

    @Test
    public void aLessonTappedWhileTheListReloadsIsIgnored() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.ll_class));
        // The list and its refresh layout belong to the ClassFragment's view, not to the activity,
        // so they are looked up there.
        View tab = fragment(main, ClassFragment.class).getView();
        RecyclerView list = tab.findViewById(R.id.rv_list);
        View shown = row(list, 0);
        ((SmartRefreshLayout) tab.findViewById(R.id.sr_fresh)).autoRefresh();
        click(shown);                                               // before the new page arrives
        assertNull(nextStarted());
        // The tap below is made only once the reloaded page has rows.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        clickRow(list, 0);
        assertEquals(MyClassDetailsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void lessonDetailShowsChaptersHidesCommentingAndBuysIntoAnUnpaidOrder() {
        // Signing in member 2 makes the buy button create an order instead of opening the login
        // screen, which buyingNeedsASignedInMember checks without signing in.
        signIn(2);
        MyClassDetailsActivity detail = Robolectric.buildActivity(MyClassDetailsActivity.class,
                new Intent().putExtra("id", 1L)).setup().get();
        waitFor(() -> visibleText(detail).contains("王老师") && visibleText(detail).contains("1.1 找到好问题"));
        String text = visibleText(detail);
        assertTrue(text, text.contains("从零开始创业") && text.contains("￥99.00") && text.contains("第二章 公司注册"));
        View buy = detail.findViewById(R.id.tv_buy);
        assertEquals(View.VISIBLE, buy.getVisibility());

        // Not bought: an hour does not play, and the comments tab lists comments without the bar.
        ExpandableListView chapters = detail.findViewById(R.id.rv_chapter);
        // performItemClick with position 1 simulates a tap on the second row the expandable list
        // has drawn.
        chapters.performItemClick(chapters.getChildAt(1), 1, 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_bg).getVisibility());
        ((SlidingTabLayout) detail.findViewById(R.id.slidingTabLayout)).setCurrentTab(2);
        waitFor(() -> visibleText(detail).contains("讲得很实在"));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_bottom).getVisibility());

        click(buy);
        // Buying needs a round trip to the backend, so the test waits until some activity has been
        // started before taking it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent order = nextStarted();
        assertEquals(ActiveOrderActivity.class.getName(), order.getComponent().getClassName());
        // The order screen gets the table name "lesson" and the CodeInfo built from the buy reply;
        // need_pay is true because lesson 1 costs 99.00.
        assertEquals("lesson", order.getStringExtra("table"));
        CodeInfo info = (CodeInfo) order.getSerializableExtra("info");
        assertTrue(info.isNeed_pay());
        List<JsonObject> orders = orders(2);
        assertEquals(1, orders.size());
        // The backend holds exactly one order for member 2, and it carries the same order_no the
        // app passed on; it stays unpaid until a payment succeeds.
        assertEquals(info.getOrder_no(), orders.get(0).get("order_no").getAsString());
        assertFalse(orders.get(0).get("paid").getAsBoolean());

        ActiveOrderActivity pay = Robolectric.buildActivity(ActiveOrderActivity.class, order).setup().get();
        text = visibleText(pay);
        assertTrue(text, text.contains("确认订单") && text.contains("课程信息") && text.contains("￥99.00"));
        // For a lesson order the tv_num view is hidden.
        assertEquals(View.GONE, pay.findViewById(R.id.tv_num).getVisibility());
    }

    @Test
    public void lessonIntroLeftWhileItReloads() {
        MyClassDetailsActivity detail = Robolectric.buildActivity(MyClassDetailsActivity.class,
                new Intent().putExtra("id", 1L)).setup().get();
        waitFor(() -> visibleText(detail).contains("王老师"));
        SlidingTabLayout tabs = detail.findViewById(R.id.slidingTabLayout);
        // back on the intro, the pager makes its view again and it reloads; the view is dropped
        // again before the reply
        tabs.setCurrentTab(2, false);
        tabs.setCurrentTab(0, false);
        tabs.setCurrentTab(2, false);
        // The intro's pending reply lands while its view is gone; returning to the intro must
        // still show its text afterwards.
        waitForReplies();
        tabs.setCurrentTab(0, false);
        waitFor(() -> visibleText(detail).contains("王老师"));
    }

    @Test
    public void lessonCommentsScrolledWhileReloadingOrLeftBeforeTheirReplyShowAgain() {
        // Ten comments are stored for lesson 1 by member 2, with add_time rising by one each, so a
        // full page has exactly ten rows.
        for (int i = 0; i < 10; i++) {
            JsonObject comment = new JsonObject();
            comment.addProperty("lesson_id", 1);
            comment.addProperty("member_id", 2);
            comment.addProperty("content", "第" + i + "条评论");
            comment.addProperty("add_time", 1717000000 + i);
            backend.store().insert("lesson_comments", comment);
        }
        MyClassDetailsActivity detail = Robolectric.buildActivity(MyClassDetailsActivity.class,
                new Intent().putExtra("id", 1L)).setup().get();
        waitFor(() -> visibleText(detail).contains("王老师"));
        SlidingTabLayout tabs = detail.findViewById(R.id.slidingTabLayout);
        tabs.setCurrentTab(2, false);
        View comments = fragment(detail, ClassCommentFragment.class).getView();
        RecyclerView list = comments.findViewById(R.id.rv_list);
        // Both checks are needed: the adapter must hold all ten rows and the list must have laid
        // out children, so scrollBy has something to move.
        waitFor(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);

        ((SmartRefreshLayout) comments.findViewById(R.id.sr_fresh)).autoRefresh();
        list.scrollBy(0, 2000);                                     // before the new page arrives
        // The scroll made during the reload must still leave all ten rows after the new page
        // arrives.
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        // the tab is left before the reply arrives, then shown again
        ((SmartRefreshLayout) comments.findViewById(R.id.sr_fresh)).autoRefresh();
        tabs.setCurrentTab(0, false);
        waitFor(() -> visibleText(detail).contains("王老师"));
        tabs.setCurrentTab(2, false);
        // The fragment's view may have been rebuilt while the tab was away, so the list is looked
        // up again instead of reusing list.
        RecyclerView again = fragment(detail, ClassCommentFragment.class).getView().findViewById(R.id.rv_list);
        // The text checked here is the last comment inserted (i = 9), so the page must be shown in
        // full.
        waitFor(() -> again.getAdapter().getItemCount() == 10 && visibleText(again).contains("第9条评论"));
    }

    @Test
    public void payingLeavesTheOrderUnpaid() throws Exception {
        String token = signIn(2);
        // Lesson 4 is bought through the API directly; amount comes back as the string "49.90".
        JsonObject data = post(this, "/lesson/buyLesson", token, "id", "4").getAsJsonObject("data");
        assertEquals("49.90", data.get("amount").getAsString());
        // Buying again hands back the same unpaid order.
        assertEquals(data.get("order_no"),
                post(this, "/lesson/buyLesson", token, "id", "4").getAsJsonObject("data").get("order_no"));
        // Gson turns the reply data into the same CodeInfo extra the detail screen would pass to
        // the order screen.
        CodeInfo info = new Gson().fromJson(data, CodeInfo.class);
        ActiveOrderActivity pay = Robolectric.buildActivity(ActiveOrderActivity.class,
                new Intent().putExtra("info", info).putExtra("table", "lesson")).setup().get();

        click(pay.findViewById(R.id.tv_pay));    // WeChat: not installed here
        // fl_ali selects the second payment option before paying again.
        click(pay.findViewById(R.id.fl_ali));
        click(pay.findViewById(R.id.tv_pay));    // the Alipay stand-in answers unpaid
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure toast the order screen stays open, the single order stays unpaid, and
        // the lesson detail still reports is_buy 0.
        assertFalse(pay.isFinishing());
        List<JsonObject> orders = orders(2);
        assertEquals(1, orders.size());
        assertFalse(orders.get(0).get("paid").getAsBoolean());
        JsonObject detail = get(this, "/lesson/detail", token, "id", "4").getAsJsonObject("data");
        assertEquals(0, detail.get("is_buy").getAsInt());
        // Another member can't get the order's pay data.
        assertEquals(404, post(this, "/app/pay", signIn(3), "order_no", info.getOrder_no(),
                "table", "lesson", "type", "alipay").get("code").getAsInt());
    }

    /** Test code alone makes the Alipay stand-in answer paid. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
            // The returned map holds only the resultStatus key, with no other entries.
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            return result;
        }
    }

    /**
     * Listing the SDK package in instrumentedPackages lets Robolectric apply the PaidPayTask
     * shadow to PayTask, for this test only.
     */
    @Test
    @Config(instrumentedPackages = "com.alipay.sdk.app", shadows = PaidPayTask.class)
    public void aPaidOrderGoesBackHome() throws Exception {
        JsonObject data = post(this, "/lesson/buyLesson", signIn(2), "id", "4").getAsJsonObject("data");
        ActiveOrderActivity pay = Robolectric.buildActivity(ActiveOrderActivity.class, new Intent()
                .putExtra("info", new Gson().fromJson(data, CodeInfo.class)).putExtra("table", "lesson")).setup().get();
        click(pay.findViewById(R.id.fl_ali));
        click(pay.findViewById(R.id.tv_pay));
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // On success the app starts MainActivity and finishes the order screen.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aFreeLessonIsBoughtAtOnceThenPlaysAndTakesComments() {
        signIn(2);
        MyClassDetailsActivity detail = Robolectric.buildActivity(MyClassDetailsActivity.class,
                new Intent().putExtra("id", 2L)).setup().get();
        waitFor(() -> visibleText(detail).contains("1.1 计划书的结构"));
        ExpandableListView chapters = detail.findViewById(R.id.rv_chapter);
        // The adapter is kept so the wait below can tell when the purchase has replaced it with a
        // reloaded one.
        Object unbought = chapters.getExpandableListAdapter();
        click(detail.findViewById(R.id.tv_buy));
        // Lesson 2 is free, so buying completes at once: the buy button hides, a dialog is shown,
        // member 2's order is paid, and the lesson's order_count becomes 31.
        waitFor(() -> detail.findViewById(R.id.tv_buy).getVisibility() == View.GONE);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(orders(2).get(0).get("paid").getAsBoolean());
        assertEquals(31, backend.store().find("lessons", 2).get("order_count").getAsInt());

        // A tap is decided by the chapter list's own copy, which the purchase reloads on its own.
        waitFor(() -> chapters.getExpandableListAdapter() != unbought && chapters.getChildCount() > 1);
        chapters.performItemClick(chapters.getChildAt(1), 1, 0);
        // Unlike the unbought lesson, iv_bg is hidden after the same tap.
        assertEquals(View.GONE, detail.findViewById(R.id.iv_bg).getVisibility());

        ((SlidingTabLayout) detail.findViewById(R.id.slidingTabLayout)).setCurrentTab(2);
        View bar = detail.findViewById(R.id.ll_bottom);
        // The comment bar appears only once the comments tab knows the lesson has been bought.
        waitFor(() -> bar.getVisibility() == View.VISIBLE);
        click(bar);
        // The bar opens a PopupWindow; the shadow application hands back the latest one so its
        // field can be filled and submitted.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.et_comment)).setText("很有帮助");
        click(popup.getContentView().findViewById(R.id.tv_submit));
        waitFor(() -> visibleText(detail).contains("很有帮助"));
        // Exactly one comment row must exist for lesson 2 by member 2, so the submit is stored
        // once.
        assertEquals(1, backend.store().select("lesson_comments",
                c -> c.get("lesson_id").getAsLong() == 2 && c.get("member_id").getAsLong() == 2).size());
    }

    @Test
    public void onlyABuyerMayComment() throws Exception {
        String token = signIn(2);
        // Member 2 has not bought lesson 1, so the comment is refused with 400; an empty token
        // gets 401. After the free lesson 2 is bought, the same member's comment gets 200.
        JsonObject refused = post(this, "/lesson/submitComment", token, "foreign_id", "1", "content", "好");
        assertEquals(400, refused.get("code").getAsInt());
        assertEquals(401, post(this, "/lesson/submitComment", "", "foreign_id", "2", "content", "好")
                .get("code").getAsInt());
        post(this, "/lesson/buyLesson", token, "id", "2");
        assertEquals(200, post(this, "/lesson/submitComment", token, "foreign_id", "2", "content", "好")
                .get("code").getAsInt());
    }

    @Test
    public void buyingNeedsASignedInMember() {
        MyClassDetailsActivity detail = Robolectric.buildActivity(MyClassDetailsActivity.class,
                new Intent().putExtra("id", 1L)).setup().get();
        waitFor(() -> visibleText(detail).contains("￥99.00"));
        click(detail.findViewById(R.id.tv_buy));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Without a sign-in, tapping buy opens LoginActivity and leaves the orders table empty.
        assertTrue(backend.store().table("orders").isEmpty());
    }

    @Test
    public void myLessonsListsOnlyBoughtLessons() throws Exception {
        String token = signIn(2);
        // Lesson 2 is free, so its order is paid at once; lesson 1's order stays unpaid, so only
        // lesson 2 may appear under my lessons.
        post(this, "/lesson/buyLesson", token, "id", "2");
        post(this, "/lesson/buyLesson", token, "id", "1");   // unpaid
        MyClassActivity mine = Robolectric.buildActivity(MyClassActivity.class).setup().get();
        waitFor(() -> visibleText(mine).contains("商业计划书写作"));
        assertTrue(visibleText(mine).contains("我的课程"));
        assertFalse(visibleText(mine).contains("从零开始创业"));
        View shown = row(mine.findViewById(R.id.rv_list), 0);
        ((SmartRefreshLayout) mine.findViewById(R.id.sr_fresh)).autoRefresh();
        // A tap on the row kept from before the refresh must start nothing; only a row bound after
        // the reload opens lesson 2.
        shown.performClick();                                       // before the new page arrives
        assertNull(nextStarted());
        waitFor(() -> visibleText(mine).contains("商业计划书写作"));
        clickRow(mine.findViewById(R.id.rv_list), 0);
        assertEquals(2, nextStarted().getLongExtra("id", 0));
    }
}
