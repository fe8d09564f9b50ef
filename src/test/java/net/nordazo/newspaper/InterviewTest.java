/*
 * Exercises the interview and roadshow screens end to end under Robolectric: the main screen's two
 * tabs, the upcoming, live and recorded lists, the three detail screens, the reply thread,
 * reporting and going live. Tests add rows through comment() or plain JsonObjects, sign members
 * in, then drive the app with clicks, popups and started intents, and check both the views and the
 * backend store. Failures are provoked by pointing Common.url or Common.imgUri at port 1 of the
 * loopback address, where nothing is expected to answer. Each test sets Common.url back before
 * requests must succeed again.
 */
package net.nordazo.newspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alivc.live.pusher.AlivcLivePushStats;
import com.alivc.live.pusher.AlivcLivePusher;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.nordazo.newspaper.activity.ApplyLiveActivity;
import net.nordazo.newspaper.activity.BackDetailsActivity;
import net.nordazo.newspaper.activity.BackListActivity;
import net.nordazo.newspaper.activity.CommentListActivity;
import net.nordazo.newspaper.activity.HeraldActivity;
import net.nordazo.newspaper.activity.HeraldDetailsActivity;
import net.nordazo.newspaper.activity.LiveDetailsActivity;
import net.nordazo.newspaper.activity.LiveListActivity;
import net.nordazo.newspaper.activity.LoginActivity;
import net.nordazo.newspaper.activity.MainActivity;
import net.nordazo.newspaper.activity.ReportActivity;
import net.nordazo.newspaper.activity.StartLiveActivity;
import net.nordazo.newspaper.fragment.BackCommentFragment;
import net.nordazo.newspaper.fragment.HeraldCommentFragment;
import net.nordazo.newspaper.fragment.InterviewFragment;
import net.nordazo.newspaper.fragment.ShowFragment;
import net.nordazo.newspaper.utils.Common;
import net.nordazo.newspaper.videoview.AliyunVodPlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/**
 * J12 interview and roadshow tabs, J13 upcoming detail, J14 watching a live, J15 watching a
 * recording, J16 going live. Seed: interviews 1, 2 upcoming, 3 live, 4, 5 recorded; roadshows
 * 6 live and 7 recorded (none upcoming). Company member 3 hosts 1, 3, 4 and 6; member 2
 * subscribed to 1 and commented on 1 (comment 4) and 4 (comment 3).
 */
public class InterviewTest extends BackendTest {

    /** Types into the comment popup and submits it. */
    private static void submitComment(String content) {
        View pop = popup().getContentView();
        ((EditText) pop.findViewById(R.id.et_comment)).setText(content);
        // The click goes through the shared click helper rather than performClick, as the other
        // taps in this class do.
        click(pop.findViewById(R.id.tv_submit));
    }

    /** Lets the clock run a second at a time (the danmu poll) until the condition holds. */
    private static void pollUntil(BooleanSupplier condition) {
        // Each attempt first advances the main looper's clock by half a second, running the
        // delayed tasks due by then, such as the periodic danmu request. Only after that is the
        // condition tested.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return condition.getAsBoolean();
        });
    }

    private static <T extends Activity> T open(Class<T> screen, long id) {
        // The id travels as a long extra, and setup() carries the screen through to resumed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static <T extends Activity> T started(Class<T> screen) {
        // Fails unless the next started intent targets this screen; it then builds the screen from
        // that same intent, so its extras reach the new activity.
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static View shownTab(MainActivity activity, Class<? extends InterviewFragment> tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The class is compared exactly, not through instanceof, because ShowFragment is also
            // an InterviewFragment and would otherwise answer for the interview tab. Fragments
            // that are added but not visible are skipped.
            if (f.getClass() == tab && f.isVisible()) {
                return f.getView();
            }
        }
        // Null until the tab's fragment is attached and visible; callers wait on this.
        return null;
    }

    /** Shows the tab once the texts of its sections are there. */
    private static void showTab(MainActivity activity, int tabId, Class<? extends InterviewFragment> tab, String... texts) {
        click(activity.findViewById(tabId));
        // The tab is looked up again on each check because its fragment appears only after the
        // click is processed, and every listed text must be shown at the same time.
        waitFor(() -> shownTab(activity, tab) != null
                && Arrays.stream(texts).allMatch(visibleText(shownTab(activity, tab))::contains));
    }

    private static MainActivity interviewTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One title each from the upcoming, live and recorded sections, so all three sections have
        // loaded.
        showTab(activity, R.id.tv_interview, InterviewFragment.class, "即将开始", "创业者直播访谈", "科研成果如何走出实验室");
        return activity;
    }

    /** The danmu rows the screen shows. */
    private static String danmu(Activity activity) {
        return visibleText(activity.findViewById(R.id.danmuView));
    }

    /** Whether the player view shows its pause button, i.e. plays. */
    private static boolean playing(AliyunVodPlayerView player) {
        ImageView button = playButton(player);
        // The first ImageView in the player is taken as the play button, and the pause icon on it
        // means playback is running.
        return shadowOf(button.getDrawable()).getCreatedFromResId() == android.R.drawable.ic_media_pause;
    }

    /**
     * Searches depth first: the view itself when it is an ImageView, otherwise the first match
     * among its children in order. Returns null when the tree holds none.
     */
    private static ImageView playButton(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = playButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A comment of member 3 on the interview, or a reply to the comment commentId there; its id. */
    private long comment(long interview, long commentId, String content, long addTime) {
        JsonObject row = new JsonObject();
        // Member 3 writes a comment of type 3 on the interview. A commentId of 0 makes it top
        // level, and re_member_id 0 answers no one.
        row.addProperty("member_id", 3);
        row.addProperty("type", 3);
        row.addProperty("foreign_id", interview);
        row.addProperty("comment_id", commentId);
        row.addProperty("re_member_id", 0);
        row.addProperty("content", content);
        row.addProperty("add_time", addTime);
        // insert returns the stored row, whose id the caller uses to hang a reply under it.
        return backend.store().insert("comments", row).get("id").getAsLong();
    }

    private List<JsonObject> rows(String table, long memberId) {
        // Reads the store directly; every row of the table must have member_id, or get() returns
        // null and the filter throws.
        return backend.store().select(table, r -> r.get("member_id").getAsLong() == memberId);
    }

    /** A form request to the backend as the app sends it (POST or PUT); returns the reply. */
    private String call(String method, String path, String token, String form) throws Exception {
        // The caller's token goes into the token header and the form into the body, as a UTF-8
        // string already URL-encoded.
        HttpURLConnection http = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        http.setRequestMethod(method);
        http.setDoOutput(true);
        http.setRequestProperty("token", token);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an HTTP error status, so the tests read a refusal from the code
        // and message in the JSON body.
        return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void interviewTabListsUpcomingLiveAndPastAndSubscribes() {
        signIn(1);
        MainActivity activity = interviewTab();
        View tab = shownTab(activity, InterviewFragment.class);
        String shown = visibleText(tab);
        // Two interviews are upcoming, and the live and recorded sections show the first item of
        // each with its participant count.
        assertTrue(shown, shown.contains("2场访谈即将开始\n企业家访谈：传感器的国产之路\n"));
        assertTrue(shown, shown.contains("直播\n更多\n创业者直播访谈\n0人参与\n回放\n更多\n往期访谈：数字经济新机遇\n1人参与\n"));

        // the upcoming list: subscribe to the first one
        click(tab.findViewById(R.id.ll_herald));
        HeraldActivity herald = started(HeraldActivity.class);
        RecyclerView list = herald.findViewById(R.id.rv_list);
        // Interviews 1 and 2 are the two upcoming ones.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("访谈预报", text(herald, R.id.tv_title_name));
        assertTrue(visibleText(list.getChildAt(0)).contains("企业家访谈：传感器的国产之路\n"));
        assertTrue(visibleText(list.getChildAt(0)).contains("1人参与\n预约\n"));
        click(list.getChildAt(0).findViewById(R.id.ll_order));
        waitFor(() -> text(list.getChildAt(0), R.id.tv_order).equals("已预约"));
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        // The subscription row names the subscribed interview in foreign_id.
        assertEquals(1, rows("subscribes", 1).get(0).get("foreign_id").getAsLong());
        click(list.getChildAt(1));
        // The second upcoming row opens interview 2.
        assertEquals(2, nextStarted().getLongExtra("id", 0));

        // the live and past lists open their items
        click(tab.findViewById(R.id.tv_live_more));
        LiveListActivity live = started(LiveListActivity.class);
        RecyclerView lives = live.findViewById(R.id.rv_list);
        // Interview 3 is the only live interview.
        waitFor(() -> lives.getChildCount() == 1);
        assertEquals("访谈直播", text(live, R.id.tv_title_name));
        click(lives.getChildAt(0));
        Intent watch = nextStarted();
        assertEquals(LiveDetailsActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals(3, watch.getLongExtra("id", 0));
        View shownLive = lives.getChildAt(0);
        ((SmartRefreshLayout) live.findViewById(R.id.sr_fresh)).autoRefresh();
        shownLive.performClick();                                   // before the new page arrives
        assertNull(nextStarted());

        click(tab.findViewById(R.id.tv_back_more));
        BackListActivity back = started(BackListActivity.class);
        RecyclerView backs = back.findViewById(R.id.rv_list);
        // Recordings 4 and 5, so the second row opens 5.
        waitFor(() -> backs.getChildCount() == 2);
        click(backs.getChildAt(1));
        Intent recording = nextStarted();
        assertEquals(BackDetailsActivity.class.getName(), recording.getComponent().getClassName());
        assertEquals(5, recording.getLongExtra("id", 0));

        // the roadshow tab has nothing upcoming: that section is hidden
        showTab(activity, R.id.tv_show, ShowFragment.class, "智能传感器项目路演", "往期路演：储能材料项目");
        View show = shownTab(activity, ShowFragment.class);
        // The upcoming section of the roadshow tab is hidden only once its empty load finishes,
        // hence the wait.
        waitFor(() -> show.findViewById(R.id.ll_herald).getVisibility() == View.GONE);
        click(((RecyclerView) show.findViewById(R.id.rv_live)).getChildAt(0));
        // Roadshow 6 is the live one.
        assertEquals(6, nextStarted().getLongExtra("id", 0));
    }

    @Test
    public void upcomingListSurvivesRefreshTapsAndFailedRequests() {
        // Nine more upcoming interviews of member 3 with start times far ahead bring the upcoming
        // total to eleven: a first page of ten, and one more for load-more.
        for (int i = 0; i < 9; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("type", "interview");
            row.addProperty("status", 0);
            row.addProperty("member_id", 3);
            row.addProperty("title", "访谈预告" + i);
            row.addProperty("content", "");
            row.addProperty("pic_path", "upload/interview/1.jpg");
            row.addProperty("start_time", 1900000000L + i);
            backend.store().insert("interviews", row);
        }
        signIn(1);
        // The name extra picks the kind listed: this list shows interviews, and the one further
        // down shows roadshows.
        HeraldActivity herald = Robolectric.buildActivity(HeraldActivity.class,
                new Intent().putExtra("name", "访谈")).setup().get();
        RecyclerView list = herald.findViewById(R.id.rv_list);
        SmartRefreshLayout fresh = herald.findViewById(R.id.sr_fresh);
        // The first page holds ten of the eleven.
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        // a row tapped while a refresh is pending opens nothing
        View stale = row(list, 1);
        fresh.autoRefresh();
        stale.performClick();
        assertNull(nextStarted());
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        // a subscription answered after a refresh that failed emptied the list
        row(list, 1).findViewById(R.id.ll_order).performClick();
        Common.url = "http://127.0.0.1:1";
        fresh.autoRefresh();
        // showedToast checks every toast shown, not just the latest, because the failed refresh
        // may toast after the subscription's answer.
        waitFor(() -> ShadowToast.showedToast("预约成功"));
        Common.url = backend.url();
        fresh.autoRefresh();
        // A refresh against the backend brings the first page of ten back.
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        // a load-more that fails is asked for again by the next one
        Common.url = "http://127.0.0.1:1";
        pullUp(list, fresh);
        waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        Common.url = backend.url();
        pullUp(list, fresh);
        // Eleven items after a retry shows the failed page was requested again rather than
        // skipped.
        waitFor(() -> list.getAdapter().getItemCount() == 11);

        // a retry from the empty roadshow list that fails offers the retry again
        HeraldActivity shows = Robolectric.buildActivity(HeraldActivity.class,
                new Intent().putExtra("name", "路演")).setup().get();
        View screen = shows.getWindow().getDecorView();
        // No roadshow is upcoming, so the list shows its empty status with a retry.
        waitFor(() -> shown(screen, "暂无数据，点击重试") != null);
        Common.url = "http://127.0.0.1:1";
        click(shown(screen, "暂无数据，点击重试"));
        // A failed retry swaps in the network-error status, which offers a retry of its own.
        waitFor(() -> shown(screen, "网络错误，点击重试") != null);
        Common.url = backend.url();
        click(shown(screen, "网络错误，点击重试"));
        // Once the backend answers again, the retry lands back on the empty status.
        waitFor(() -> shown(screen, "暂无数据，点击重试") != null);
    }

    @Test
    public void upcomingDetailSubscribeLikeCollectCommentShare() {
        signIn(1);
        HeraldDetailsActivity activity = open(HeraldDetailsActivity.class, 1);
        waitFor(() -> visibleText(activity).contains("华科公司负责人谈传感器芯片的研发与量产。"));
        assertTrue(visibleText(activity).contains("企业家访谈：传感器的国产之路\n"));
        // Member 1 has not subscribed to interview 1 yet.
        assertEquals("预约", text(activity, R.id.tv_herald));

        click(activity.findViewById(R.id.ll_herald));
        waitFor(() -> text(activity, R.id.tv_herald).equals("已预约"));
        click(activity.findViewById(R.id.iv_like));
        waitFor(() -> text(activity, R.id.tv_good_num).equals("1"));
        click(activity.findViewById(R.id.iv_collect));
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows("subscribes", 1).size());
        // Likes and collections on an upcoming interview are stored with type 2.
        assertEquals(2, rows("goods", 1).get(0).get("type").getAsLong());
        assertEquals(2, rows("collects", 1).get(0).get("type").getAsLong());

        // a comment from the bottom bar goes to the comment tab
        click(activity.findViewById(R.id.tv_comment));
        submitComment("期待这场访谈");
        waitFor(() -> visibleText(activity).contains("张三\n期待这场访谈\n"));
        // Comments on an interview are stored with type 3.
        assertEquals(3, rows("comments", 1).get(0).get("type").getAsLong());

        // subscribing again cancels
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(0);
        click(activity.findViewById(R.id.ll_herald));
        waitFor(() -> text(activity, R.id.tv_herald).equals("预约"));
        // A second subscribe tap cancels: the toast confirms it and the row is deleted.
        assertEquals("已取消预约", ShadowToast.getTextOfLatestToast());
        assertTrue(rows("subscribes", 1).isEmpty());

        click(activity.findViewById(R.id.tv_share));
        click(popup().getContentView().findViewById(R.id.tv_wx));
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWaitsForTheDetailsAndGoesToWeiboWithoutAnImage() {
        // the details are not there (the server can't be reached): share opens nothing
        Common.url = "http://127.0.0.1:1";
        // The backend cannot be reached, so the details never load and the share tap opens no
        // popup.
        click(open(HeraldDetailsActivity.class, 1).findViewById(R.id.tv_share));
        assertNull(popup());
        Common.url = backend.url();

        HeraldDetailsActivity upcoming = open(HeraldDetailsActivity.class, 1);
        BackDetailsActivity recording = open(BackDetailsActivity.class, 4);
        LiveDetailsActivity live = open(LiveDetailsActivity.class, 3);
        // All three detail screens must have loaded before sharing from them.
        waitFor(() -> visibleText(upcoming).contains("企业家访谈") && text(recording, R.id.tv_title).length() > 0
                && text(live, R.id.tv_title).length() > 0);

        // the share image can't be had
        Common.imgUri = "http://127.0.0.1:1/";
        for (Activity activity : new Activity[]{upcoming, recording, live}) {
            // The toasts are cleared before each screen so the check sees that screen's toast and
            // not the previous one.
            ShadowToast.reset();
            click(activity.findViewById(R.id.tv_share));
            click(popup().getContentView().findViewById(R.id.tv_wb));
            assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void upcomingCommentsIgnoreAStaleTapAndKeepAFirstPageRowAfterItsReplies() {
        // Ten top-level comments of member 3 plus the seeded comment 4 make eleven top-level
        // comments on interview 1. The reply to the newest of them does not count as a row.
        long newest = 0;
        for (int i = 0; i < 10; i++) {
            newest = comment(1, 0, "评论" + i, 1717300000 + i);
        }
        comment(1, newest, "欢迎提问", 1717400000);
        signIn(1);
        HeraldDetailsActivity activity = open(HeraldDetailsActivity.class, 1);
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        View comments = fragment(activity, HeraldCommentFragment.class).getView();
        RecyclerView list = comments.findViewById(R.id.rv_list);
        SmartRefreshLayout fresh = comments.findViewById(R.id.sr_fresh);
        View shown = row(list, 0);
        fresh.autoRefresh();
        // The tap on the old row during the refresh must open no reply popup.
        click(shown);                                               // before the new page arrives
        assertNull(popup());
        // A first page of ten.
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        Common.url = "http://127.0.0.1:1";                         // a load-more that fails is asked for again
        pullUp(list, fresh);
        // The load-more fails against the dead address and shows the network toast.
        waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        Common.url = backend.url();
        list.scrollToPosition(0);
        waitFor(() -> !list.canScrollVertically(-1));
        // after loading more, the first comment's replies are opened and answered
        pullUp(list, fresh);
        // The eleventh comment arrives, so the failed page was requested again.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // Row 0's replies link opens the reply thread of the first comment.
        click(row(list, 0).findViewById(R.id.ll_replay));
        Intent thread = nextStarted();
        CommentListActivity replies = Robolectric.buildActivity(CommentListActivity.class, thread).setup().get();
        // On the reply screen, tv_comment opens the popup for a reply to the thread's comment.
        click(replies.findViewById(R.id.tv_comment));
        submitComment("我也想问");
        waitFor(() -> visibleText(replies).contains("我也想问"));
        replies.finish();
        // Delivers the reply screen's result to the detail as if it had returned.
        shadowOf(activity).receiveResult(thread, Activity.RESULT_OK, shadowOf(replies).getResultIntent());
        waitFor(() -> visibleText(row(list, 0)).contains("我也想问"));
        // The count stays eleven: the first row was refreshed in place, and the list was not
        // reloaded back to a single page.
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void watchLiveSendDanmuLikeCollectFollowReport() {
        signIn(1);
        LiveDetailsActivity activity = open(LiveDetailsActivity.class, 3);
        waitFor(() -> text(activity, R.id.tv_title).equals("创业者直播访谈"));
        assertEquals("华科公司", text(activity, R.id.tv_name));
        AliyunVodPlayerView player = activity.findViewById(R.id.aVodPlayerView);
        shadowOf(Looper.getMainLooper()).idle();
        // Playback of the live starts on its own once the queued main-looper work has run.
        assertTrue(playing(player));

        click(activity.findViewById(R.id.tv_comment_show));
        submitComment("主持人好");
        // Each danmu line reads as the author's name, a spaced colon, then the content; the
        // member's own comment returns through the poll.
        pollUntil(() -> danmu(activity).contains("张三 : 主持人好"));

        click(activity.findViewById(R.id.iv_like));
        waitFor(() -> text(activity, R.id.tv_like).equals("1"));
        click(activity.findViewById(R.id.iv_collect));
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        click(activity.findViewById(R.id.iv_concern));
        waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // The follow on a live targets its host, member 3.
        assertEquals(3, rows("follows", 1).get(0).get("foreign_id").getAsLong());
        assertEquals(1, rows("goods", 1).size());
        assertEquals(1, rows("collects", 1).size());

        click(activity.findViewById(R.id.tv_report));
        Intent report = nextStarted();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        ReportActivity reasons = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
        RecyclerView list = reasons.findViewById(R.id.rv_list);
        waitFor(() -> list.getChildCount() == 4);
        // The first reason of the four.
        click(list.getChildAt(0));
        click(reasons.findViewById(R.id.btn_submit));
        waitFor(reasons::isFinishing);
        JsonObject filed = rows("reports", 1).get(0);
        // Kind 3 marks a live, and foreign_id is the live's id, 3.
        assertEquals(3, filed.get("kind").getAsLong());
        assertEquals(3, filed.get("foreign_id").getAsLong());

        click(activity.findViewById(R.id.tv_title));
        // Tapping the title opens a popup with the live's introduction.
        assertTrue(visibleText(popup().getContentView()).contains("三位创业者在线讲述创业第一年。"));
    }

    @Test
    public void danmuKeepsComingAfterAFailedPoll() throws Exception {
        // signIn returns the member's token, which call() sends as a viewer of the live.
        String viewer = signIn(2);
        LiveDetailsActivity activity = open(LiveDetailsActivity.class, 3);
        // The danmu is posted straight to the backend, so the screen can only learn of it through
        // its poll.
        call("POST", "/interview/addComment", viewer, "live_id=3&content=" + URLEncoder.encode("你好", "UTF-8"));
        pollUntil(() -> danmu(activity).contains("李四 : 你好"));

        // the network drops for the next poll, then comes back
        Common.url = "http://127.0.0.1:1";
        // One second of looper time makes the next poll run against the dead address.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long back = System.currentTimeMillis() + 1000;
        // A second of wall-clock time then passes, giving that request time to fail before the
        // address is restored.
        waitFor(() -> System.currentTimeMillis() > back);
        Common.url = backend.url();
        call("POST", "/interview/addComment", viewer, "live_id=3&content=" + URLEncoder.encode("支持", "UTF-8"));
        // A message posted after the failure still arrives, so polling went on after the failed
        // request.
        pollUntil(() -> danmu(activity).contains("李四 : 支持"));
    }

    @Test
    public void watchRecordingCommentLikeCollectFollowShare() {
        signIn(1);
        String video = backend.url() + "/upload/video/4.mp4";
        // The shadow retriever reports 60 000 ms for this URL, so the recording lasts 60 seconds,
        // shown as 01:00.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        BackDetailsActivity activity = open(BackDetailsActivity.class, 4);
        waitFor(() -> text(activity, R.id.tv_title).equals("往期访谈：数字经济新机遇"));
        // Recording 4 has one comment, the seeded comment 3.
        assertEquals("1", text(activity, R.id.tv_comment));
        AliyunVodPlayerView player = activity.findViewById(R.id.aVodPlayerView);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(playing(player));
        // The first tap pauses playback and the second resumes it.
        click(playButton(player));
        assertFalse(playing(player));
        click(playButton(player));
        // 61 seconds runs past the 60-second end: playback stops, and elapsed time equals the
        // length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(playing(player));
        assertTrue(visibleText(player).contains("01:00\n01:00\n"));

        // the comment popup over the comment tab
        click(activity.findViewById(R.id.tv_comment_show));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        submitComment("讲得好");
        waitFor(() -> visibleText(activity.findViewById(R.id.viewPager)).contains("张三\n讲得好\n"));
        // The seeded comment is still listed next to the new one.
        assertTrue(visibleText(activity.findViewById(R.id.viewPager)).contains("李四\n嘉宾讲得很透彻\n"));
        // Dismissed so that popup() later finds the share popup.
        popup().dismiss();

        click(activity.findViewById(R.id.iv_like));
        waitFor(() -> text(activity, R.id.tv_like).equals("1"));
        click(activity.findViewById(R.id.iv_collect));
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        click(activity.findViewById(R.id.iv_concern));
        waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows("goods", 1).size());
        assertEquals(1, rows("collects", 1).size());
        assertEquals(3, rows("follows", 1).get(0).get("foreign_id").getAsLong());

        click(activity.findViewById(R.id.tv_share));
        click(popup().getContentView().findViewById(R.id.tv_wx));
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goLiveSeeCommentsAndStop() throws Exception {
        signIn(1);
        // Audio, storage and camera permissions are granted up front, so going live needs no
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainActivity main = interviewTab();
        click(main.findViewById(R.id.tv_apply));
        ApplyLiveActivity apply = started(ApplyLiveActivity.class);
        ((EditText) apply.findViewById(R.id.et_title)).setText("新品发布访谈");
        ((EditText) apply.findViewById(R.id.et_intro)).setText("华科公司发布新一代传感器。");
        // ll_title_right submits the application.
        click(apply.findViewById(R.id.ll_title_right));
        waitFor(apply::isFinishing);
        Intent intent = nextStarted();
        assertEquals(StartLiveActivity.class.getName(), intent.getComponent().getClassName());
        JsonObject row = rows("interviews", 1).get(0);
        // Applying from the interview tab stores an interview row, already live with status 1.
        assertEquals("interview", row.get("type").getAsString());
        assertEquals(1, row.get("status").getAsInt());

        StartLiveActivity live = Robolectric.buildActivity(StartLiveActivity.class, intent).setup().get();
        SurfaceView surface = live.findViewById(R.id.surfaceView);
        // The fake surface holder never creates a surface by itself, so each registered callback
        // is told surfaceCreated by hand, as the platform would when the preview surface appears.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        waitFor(() -> text(live, R.id.tv_title).equals("新品发布访谈"));
        // The pusher, read from the activity's private field, has reached PUSHED.
        assertEquals(AlivcLivePushStats.PUSHED, pusher(live).getCurrentStatus());

        // a viewer's danmu
        assertTrue(call("POST", "/interview/addComment", signIn(2), "live_id=" + row.get("id").getAsLong()
                + "&content=" + URLEncoder.encode("支持", "UTF-8")).contains("\"code\":200"));
        pollUntil(() -> danmu(live).contains("李四 : 支持"));

        click(live.findViewById(R.id.iv_back));
        // Back asks for confirmation; button1 confirms ending the live.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor(live::isFinishing);
        // Ending the live sets its row to status 2.
        assertEquals(2, row.get("status").getAsInt());
    }

    @Test
    public void endedLiveClosesTheScreen() throws Exception {
        signIn(1);
        LiveDetailsActivity activity = open(LiveDetailsActivity.class, 3);
        waitFor(() -> text(activity, R.id.tv_title).equals("创业者直播访谈"));
        // only the host ends a live
        assertTrue(call("PUT", "/interview/stop", signIn(2), "live_id=3").contains("只能结束自己的直播"));
        // Three seconds of looper time let the status polls run, and the screen stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(activity.isFinishing());

        assertTrue(call("PUT", "/interview/stop", signIn(3), "live_id=3").contains("\"code\":200"));
        // After the host ends the live, the poll shows a dialog saying the live has ended.
        pollUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("直播已结束"));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // Confirming that dialog finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void danmuSwitchIsKept() {
        LiveDetailsActivity activity = open(LiveDetailsActivity.class, 3);
        click(activity.findViewById(R.id.iv_danmu));
        // Turning danmu off hides both the danmu view and the comment entry.
        assertEquals(View.GONE, activity.findViewById(R.id.danmuView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_comment_show).getVisibility());

        LiveDetailsActivity again = open(LiveDetailsActivity.class, 3);
        // A new screen for the same live opens with danmu already off, so the switch outlives the
        // screen that set it.
        assertEquals(View.GONE, again.findViewById(R.id.danmuView).getVisibility());
        click(again.findViewById(R.id.iv_danmu));
        assertEquals(View.VISIBLE, again.findViewById(R.id.danmuView).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_comment_show).getVisibility());
    }

    @Test
    public void signedOutActionsAskToSignIn() {
        HeraldActivity herald = Robolectric.buildActivity(HeraldActivity.class,
                new Intent().putExtra("name", "访谈")).setup().get();
        RecyclerView upcoming = herald.findViewById(R.id.rv_list);
        // Both upcoming interviews are listed while signed out.
        waitFor(() -> upcoming.getChildCount() == 2);
        click(upcoming.getChildAt(0).findViewById(R.id.ll_order));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        HeraldDetailsActivity detail = open(HeraldDetailsActivity.class, 1);
        LiveDetailsActivity live = open(LiveDetailsActivity.class, 3);
        BackDetailsActivity back = open(BackDetailsActivity.class, 4);
        waitFor(() -> visibleText(detail).contains("企业家访谈") && text(live, R.id.tv_title).length() > 0
                && text(back, R.id.tv_title).length() > 0);
        // Like, collect and follow controls on the three screens: each of the nine taps must start
        // only the login screen.
        for (View view : new View[]{detail.findViewById(R.id.iv_like), detail.findViewById(R.id.iv_collect),
                detail.findViewById(R.id.ll_good), live.findViewById(R.id.iv_like), live.findViewById(R.id.iv_collect),
                live.findViewById(R.id.iv_concern), back.findViewById(R.id.iv_like), back.findViewById(R.id.iv_collect),
                back.findViewById(R.id.iv_concern)}) {
            click(view);
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
        click(live.findViewById(R.id.tv_comment_show));
        // Sending a comment is checked at submit time, so the popup opens and the submit leads to
        // login.
        submitComment("你好");
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(back.findViewById(R.id.tv_comment_show));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        submitComment("你好");
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        MainActivity main = interviewTab();
        click(main.findViewById(R.id.tv_apply));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(backend.store().table("goods").isEmpty());
        // No like and no comment was stored by any signed-out tap.
        assertTrue(backend.store().findBy("comments", "content", "你好") == null);
    }

    @Test
    public void anyoneMayReportAComment() {
        // signed out, an upcoming item's comment
        HeraldDetailsActivity detail = open(HeraldDetailsActivity.class, 1);
        RecyclerView comments = detail.findViewById(R.id.rv_list);
        // Interview 1 shows one comment, the seeded comment 4.
        waitFor(() -> comments.getChildCount() == 1);
        click(comments.getChildAt(0).findViewById(R.id.ll_about));
        assertEquals(View.GONE, popup().getContentView().findViewById(R.id.ll_delete).getVisibility());
        click(popup().getContentView().findViewById(R.id.ll_report));
        Intent report = nextStarted();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // Kind 1 marks a comment, and the id is comment 4.
        assertEquals(1, report.getIntExtra("kind", 0));
        assertEquals(4, report.getLongExtra("id", 0));

        // a recording's comment
        BackDetailsActivity back = open(BackDetailsActivity.class, 4);
        waitFor(() -> text(back, R.id.tv_title).length() > 0);
        // On a recording, tv_comment opens the comment list in a popup.
        click(back.findViewById(R.id.tv_comment));
        RecyclerView list = popup().getContentView().findViewById(R.id.rv_list);
        waitFor(() -> list.getChildCount() == 1);
        click(list.getChildAt(0).findViewById(R.id.ll_about));
        assertEquals(View.GONE, popup().getContentView().findViewById(R.id.ll_delete).getVisibility());
        click(popup().getContentView().findViewById(R.id.ll_report));
        report = nextStarted();
        assertEquals(1, report.getIntExtra("kind", 0));
        // The recording's comment is the seeded comment 3.
        assertEquals(3, report.getLongExtra("id", 0));
    }

    @Test
    public void recordingCommentReplyAndDelete() {
        // Member 2 wrote comment 3, so the reply hint names member 2 and the menu offers delete.
        signIn(2);
        BackDetailsActivity activity = open(BackDetailsActivity.class, 4);
        waitFor(() -> text(activity, R.id.tv_title).length() > 0);
        click(activity.findViewById(R.id.tv_comment));
        PopupWindow comments = popup();
        RecyclerView list = comments.getContentView().findViewById(R.id.rv_list);
        waitFor(() -> list.getChildCount() == 1);

        click(list.getChildAt(0));
        assertEquals("回复李四", ((EditText) popup().getContentView().findViewById(R.id.et_comment)).getHint());
        submitComment("补充一点");
        waitFor(() -> visibleText(list.getChildAt(0)).contains("李四：补充一点"));
        // The reply is stored under comment 3.
        assertEquals(3, backend.store().findBy("comments", "content", "补充一点").get("comment_id").getAsLong());

        click(list.getChildAt(0).findViewById(R.id.ll_about));
        assertEquals(View.GONE, popup().getContentView().findViewById(R.id.ll_report).getVisibility());
        click(popup().getContentView().findViewById(R.id.ll_delete));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // Deleting the comment removed member 2's comment and reply on recording 4 together.
        assertTrue(rows("comments", 2).stream().noneMatch(r -> r.get("foreign_id").getAsLong() == 4));
    }

    @Test
    public void recordingCommentsIgnoreAStaleTapAndReloadAFirstPageRowAfterItsReplies() {
        // Eleven top-level comments on recording 4, as on interview 1 above, with one reply to the
        // newest.
        long newest = 0;
        for (int i = 0; i < 10; i++) {
            newest = comment(4, 0, "评论" + i, 1717300000 + i);
        }
        comment(4, newest, "同意", 1717400000);
        signIn(2);
        BackDetailsActivity activity = open(BackDetailsActivity.class, 4);
        waitFor(() -> text(activity, R.id.tv_title).length() > 0);
        click(activity.findViewById(R.id.tv_comment));
        PopupWindow comments = popup();
        View tab = fragment(activity, BackCommentFragment.class).getView();
        RecyclerView list = tab.findViewById(R.id.rv_list);
        View shown = row(list, 0);
        ((SmartRefreshLayout) tab.findViewById(R.id.sr_fresh)).autoRefresh();
        click(shown);                                               // before the new page arrives
        // The stale tap opened nothing: the comment list popup is still the latest one.
        assertSame(comments, popup());
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        click(row(list, 0));
        // After the reload, row 0 is a comment of member 3, so the hint names the publisher.
        assertEquals("回复华科公司", ((EditText) popup().getContentView().findViewById(R.id.et_comment)).getHint());
        popup().dismiss();

        Common.url = "http://127.0.0.1:1";                         // a load-more that fails is asked for again
        pullUp(list, tab.findViewById(R.id.sr_fresh));
        waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        Common.url = backend.url();
        list.scrollToPosition(0);
        waitFor(() -> !list.canScrollVertically(-1));
        // after loading more, the first comment's replies are opened and answered
        pullUp(list, tab.findViewById(R.id.sr_fresh));
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        click(row(list, 0).findViewById(R.id.ll_replay));
        Intent thread = nextStarted();
        CommentListActivity replies = Robolectric.buildActivity(CommentListActivity.class, thread).setup().get();
        click(replies.findViewById(R.id.tv_comment));
        submitComment("也想知道");
        waitFor(() -> visibleText(replies).contains("也想知道"));
        replies.finish();
        shadowOf(activity).receiveResult(thread, Activity.RESULT_OK, shadowOf(replies).getResultIntent());
        // The first row shows the new reply once the result reaches the detail.
        waitFor(() -> visibleText(row(list, 0)).contains("也想知道"));
    }

    @Test
    public void aRetryOfARecordingWithoutCommentsEndsOnTheEmptyStatus() {
        // Recording 5 has no comments.
        BackDetailsActivity activity = open(BackDetailsActivity.class, 5);
        waitFor(() -> text(activity, R.id.tv_title).length() > 0);
        click(activity.findViewById(R.id.tv_comment));
        View tab = fragment(activity, BackCommentFragment.class).getView();
        waitFor(() -> visibleText(tab).contains("暂无数据，点击重试"));
        click(shown(tab, "暂无数据，点击重试"));
        waitFor(() -> visibleText(tab).contains("暂无数据，点击重试"));
        // The retry ends on the empty status again rather than staying on the loading text.
        assertFalse(visibleText(tab).contains("加载中"));
    }

    @Test
    public void applyChecksItsFieldsAndARoadshowGoesLiveAsRoadshow() {
        signIn(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        showTab(main, R.id.tv_show, ShowFragment.class, "智能传感器项目路演", "往期路演：储能材料项目");
        click(main.findViewById(R.id.tv_apply));
        ApplyLiveActivity apply = started(ApplyLiveActivity.class);
        click(apply.findViewById(R.id.ll_title_right));
        // A blank title is refused first.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.et_title)).setText("储能项目第二场路演");
        ((EditText) apply.findViewById(R.id.et_intro)).setText("  ");
        click(apply.findViewById(R.id.ll_title_right));
        // An introduction of spaces only is refused, and no row is stored.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(rows("interviews", 1).isEmpty());

        ((EditText) apply.findViewById(R.id.et_intro)).setText("第二轮融资路演。");
        click(apply.findViewById(R.id.ll_title_right));
        waitFor(apply::isFinishing);
        // Applying from the roadshow tab stores a roadshow.
        assertEquals("roadshow", rows("interviews", 1).get(0).get("type").getAsString());

        // it is now the first of the roadshows live
        LiveListActivity lives = Robolectric.buildActivity(LiveListActivity.class,
                new Intent().putExtra("name", "路演")).setup().get();
        RecyclerView list = lives.findViewById(R.id.rv_list);
        // Two roadshows are live, the new one and the seeded 6, and the new one is listed first.
        waitFor(() -> list.getChildCount() == 2);
        assertTrue(visibleText(list.getChildAt(0)).startsWith("储能项目第二场路演\n"));
    }

    private static AlivcLivePusher pusher(StartLiveActivity activity) throws Exception {
        // The pusher sits in a private field, so it is read through reflection.
        Field field = StartLiveActivity.class.getDeclaredField("mAlivcLivePusher");
        field.setAccessible(true);
        return (AlivcLivePusher) field.get(activity);
    }
}
