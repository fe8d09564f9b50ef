/*
 * Drives the news detail screen under Robolectric against the test backend and checks both what
 * the screen shows and the rows the backend stored. Each test builds InformationActivity for a
 * news id and waits for the detail and its comments, which load asynchronously. It then acts
 * through clicks and the most recent popup, and follows the started intents into the reply,
 * report, login and profile screens. The helpers pick list rows by child index and read any table
 * of the store filtered by member.
 */
package net.nordazo.newspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.nordazo.newspaper.activity.CommentListActivity;
import net.nordazo.newspaper.activity.CompanyPageActivity;
import net.nordazo.newspaper.activity.InformationActivity;
import net.nordazo.newspaper.activity.LoginActivity;
import net.nordazo.newspaper.activity.PersonalPageActivity;
import net.nordazo.newspaper.activity.ReportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

/**
 * J10: the news detail with likes, collections, follows, comments, replies, reports and share.
 * News 1 is published by the company member 3 and has a comment of member 2 with one reply.
 */
public class InformationTest extends BackendTest {

    /** Opens news 1 and waits for its detail and comments. */
    private static InformationActivity openNews() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationActivity.class).putExtra("id", 1L);
        // setup() runs the activity through create, start, resume and visible, so the detail and
        // comment loads are under way when it returns.
        InformationActivity activity = Robolectric.buildActivity(InformationActivity.class, intent).setup().get();
        // The header text and the first comment row are awaited together because either may arrive
        // first; asserting after only one of them would race the other.
        waitFor(() -> visibleText(activity).contains("作者：华科公司") && comments(activity).getChildCount() > 0);
        return activity;
    }

    private static RecyclerView comments(Activity activity) {
        return activity.findViewById(R.id.rv_comment);
    }

    /**
     * The index counts laid-out children, not adapter positions, so it names an item only while
     * the list sits at its top. A childId of 0 asks for the row view itself rather than a view
     * inside it.
     */
    private static View row(RecyclerView list, int index, int childId) {
        View row = list.getChildAt(index);
        return childId == 0 ? row : row.findViewById(childId);
    }

    /** Types into the comment popup and submits it. */
    private static void submitComment(String content) {
        // Acts on whichever popup was shown last, so a comment or reply popup must already be open
        // when this is called.
        View pop = popup().getContentView();
        ((EditText) pop.findViewById(R.id.et_comment)).setText(content);
        pop.findViewById(R.id.tv_submit).performClick();
    }

    private List<JsonObject> rows(String table, long memberId) {
        // Reads the backend store directly, not through the app. Every row of the table must carry
        // member_id: a missing one makes get() return null and the filter throw.
        return backend.store().select(table, r -> r.get("member_id").getAsLong() == memberId);
    }

    @Test
    public void readLikeCollectFollowCommentReplyAndDelete() throws Exception {
        signIn(1);
        InformationActivity activity = openNews();
        String shown = visibleText(activity);
        // The first assertion passes the whole text as its message, so a failure shows what the
        // screen held; the follow button still reads unfollowed for member 1.
        assertTrue(shown, shown.contains("本市召开年度经济工作会议\n作者：华科公司\n阅读：138\n关注\n2024-06-01 07:00 · 来源：新闻报"));
        assertTrue(shown.contains("李四\n会议精神很振奋人心\n华科公司：同感，期待落实\n"));
        // The body is checked by fetching the URL the web view was pointed at, rather than by
        // reading the view.
        String page = ((com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.webView)).getUrl();
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("这是一则示例新闻的正文"));
        }

        // Each action is awaited before the next starts, so the like, the collection and the
        // follow reach the backend one after another.
        click(activity.findViewById(R.id.iv_like));
        waitFor(() -> text(activity, R.id.tv_good_num).equals("1"));
        click(activity.findViewById(R.id.iv_collect));
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        click(activity.findViewById(R.id.tv_concern));
        waitFor(() -> text(activity, R.id.tv_concern).equals("已关注"));
        assertEquals(1, rows("goods", 1).size());
        assertEquals(1, rows("collects", 1).size());
        // A follow's foreign_id is the followed member: 3, the publisher of news 1.
        assertEquals(3, rows("follows", 1).get(0).get("foreign_id").getAsLong());

        // a comment goes on top; a reply to it shows under it
        click(activity.findViewById(R.id.tv_comment));
        // The new comment must be listed first, and the count of 2 is the seeded comment plus this
        // one.
        submitComment("好文章");
        waitFor(() -> comments(activity).getAdapter().getItemCount() == 2
                && visibleText(row(comments(activity), 0, 0)).startsWith("张三\n好文章\n"));
        // Tapping a comment row opens the reply popup, whose hint names that comment's author,
        // here member 1.
        row(comments(activity), 0, 0).performClick();
        assertEquals("回复张三", ((EditText) popup().getContentView().findViewById(R.id.et_comment)).getHint());
        submitComment("补充一点");
        waitFor(() -> visibleText(row(comments(activity), 0, 0)).contains("张三：补充一点"));

        // its replies on their own screen
        row(comments(activity), 0, R.id.ll_replay).performClick();
        // nextStarted takes the started intents one at a time, so this is the replies screen and
        // not an earlier start.
        Intent thread = nextStarted();
        assertEquals(CommentListActivity.class.getName(), thread.getComponent().getClassName());
        CommentListActivity replies = Robolectric.buildActivity(CommentListActivity.class, thread).setup().get();
        // Runs the work queued on the main looper before the reply screen's text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visibleText(replies).contains("张三\n好文章\n"));
        // Within the reply screen the new reply is the first row, its author's name followed by
        // its content.
        assertTrue(visibleText(replies.findViewById(R.id.rv_list)).startsWith("张三\n补充一点\n"));

        // the member's own comment can be deleted, with its reply
        row(comments(activity), 0, R.id.ll_about).performClick();
        // On the member's own comment the menu hides report and offers delete instead.
        assertEquals(View.GONE, popup().getContentView().findViewById(R.id.ll_report).getVisibility());
        popup().getContentView().findViewById(R.id.ll_delete).performClick();
        // button1 is the dialog's positive button, which confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor(() -> comments(activity).getAdapter().getItemCount() == 1);
        // Both the comment and its reply belonged to member 1, so no rows left for member 1 shows
        // that the reply went with the comment.
        assertTrue(rows("comments", 1).isEmpty());

        // opened again, the detail shows the member's like, collection and follow
        InformationActivity again = openNews();
        assertEquals("1", text(again, R.id.tv_good_num));
        assertEquals("已关注", text(again, R.id.tv_concern));
    }

    @Test
    public void aStaleCommentRowIsIgnoredAndClosingReleasesThePage() {
        signIn(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationActivity.class).putExtra("id", 1L);
        // The controller is kept so the test can drive the lifecycle to destroy at its end.
        ActivityController<InformationActivity> controller = Robolectric.buildActivity(InformationActivity.class, intent).setup();
        InformationActivity activity = controller.get();
        waitFor(() -> visibleText(activity).contains("作者：华科公司") && comments(activity).getChildCount() > 0);
        // The row view is held before the reload, so the tap below lands on a view whose item has
        // since gone.
        View stale = row(comments(activity), 0, 0);
        // a new comment reloads the comments, which the server now fails to list
        backend.route("/operate/comment", req -> {
            throw new Backend.Api(500, "服务器繁忙");
        });
        click(activity.findViewById(R.id.tv_comment));
        submitComment("好文章");
        // An item count of 0 shows the failed reload emptied the adapter.
        waitFor(() -> comments(activity).getAdapter().getItemCount() == 0);
        click(stale);
        // A tap on the detached row must not open the reply popup.
        assertFalse(popup().isShowing());

        // The platform web view under the X5 wrapper is taken before teardown; the check is that
        // destroying the activity called destroy() on it.
        View page = ((com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.webView)).getView();
        controller.pause().stop().destroy();
        assertTrue(shadowOf((android.webkit.WebView) page).wasDestroyCalled());
    }

    @Test
    public void signedOutActionsAskToSignInAndPagesOpen() {
        InformationActivity activity = openNews();
        // Each of the five controls in turn must start the login screen and nothing else.
        for (int id : new int[]{R.id.iv_like, R.id.ll_good, R.id.iv_collect, R.id.tv_concern, R.id.tv_comment}) {
            click(activity.findViewById(id));
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
        // Tapping a comment to reply also needs a signed-in member.
        row(comments(activity), 0, 0).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // anyone may report a comment
        row(comments(activity), 0, R.id.ll_about).performClick();
        assertEquals(View.VISIBLE, popup().getContentView().findViewById(R.id.ll_report).getVisibility());
        // A signed-out viewer owns no comment, so delete stays hidden while report shows.
        assertEquals(View.GONE, popup().getContentView().findViewById(R.id.ll_delete).getVisibility());
        popup().dismiss();

        // the publisher (a company) and a commenter (a person) open their pages
        click(activity.findViewById(R.id.iv_header));
        Intent company = nextStarted();
        assertEquals(CompanyPageActivity.class.getName(), company.getComponent().getClassName());
        assertEquals(3, company.getLongExtra("id", 0));
        // A comment author's avatar opens a personal page for member 2, who wrote the seeded
        // comment.
        row(comments(activity), 0, R.id.iv_pic).performClick();
        Intent person = nextStarted();
        assertEquals(PersonalPageActivity.class.getName(), person.getComponent().getClassName());
        assertEquals(2, person.getLongExtra("id", 0));
        // An empty goods table shows that none of the signed-out like taps reached the backend.
        assertTrue(backend.store().table("goods").isEmpty());
    }

    @Test
    public void togglesUndo() {
        // Member 2 starts with no like, collection or follow on news 1, so each first tap adds and
        // each second tap removes.
        signIn(2);
        InformationActivity activity = openNews();
        // ll_good is the second like control; it toggles the same counter as iv_like.
        click(activity.findViewById(R.id.ll_good));
        waitFor(() -> text(activity, R.id.tv_good_num).equals("1"));
        click(activity.findViewById(R.id.ll_good));
        waitFor(() -> text(activity, R.id.tv_good_num).equals("0"));

        click(activity.findViewById(R.id.iv_collect));
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        click(activity.findViewById(R.id.iv_collect));
        waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));

        click(activity.findViewById(R.id.tv_concern));
        waitFor(() -> text(activity, R.id.tv_concern).equals("已关注"));
        click(activity.findViewById(R.id.tv_concern));
        waitFor(() -> text(activity, R.id.tv_concern).equals("关注"));

        // The empty tables show that every second tap deleted its row rather than adding another
        // one.
        assertTrue(rows("goods", 2).isEmpty());
        assertTrue(rows("collects", 2).isEmpty());
        assertTrue(rows("follows", 2).isEmpty());
    }

    @Test
    public void replyToReplyLandsUnderItsComment() {
        signIn(1);
        InformationActivity activity = openNews();
        row(comments(activity), 0, R.id.ll_replay).performClick();
        Intent thread = nextStarted();
        CommentListActivity replies = Robolectric.buildActivity(CommentListActivity.class, thread).setup().get();
        RecyclerView list = replies.findViewById(R.id.rv_list);
        shadowOf(Looper.getMainLooper()).idle();
        row(list, 0, 0).performClick();
        // Replying to a reply shows the hint naming that reply's author, the publisher.
        assertEquals("回复华科公司", ((EditText) popup().getContentView().findViewById(R.id.et_comment)).getHint());
        submitComment("我也同意");
        // Two items: the seeded reply plus the new one.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        // The new reply is listed first and names the member it answers.
        assertTrue(visibleText(list).startsWith("张三\n回复 华科公司 我也同意\n"));

        // Member 1 had no comments before, so index 0 is this reply: it hangs under comment 1 and
        // answers member 3.
        JsonObject reply = rows("comments", 1).get(0);
        assertEquals(1, reply.get("comment_id").getAsLong());
        assertEquals(3, reply.get("re_member_id").getAsLong());

        // back on the detail, the comment's row is reloaded with the new reply
        replies.finish();
        // receiveResult hands the finished screen's result intent to the detail as though it had
        // returned, which makes the detail reload that comment's row.
        shadowOf(activity).receiveResult(thread, Activity.RESULT_OK, shadowOf(replies).getResultIntent());
        waitFor(() -> visibleText(row(comments(activity), 0, 0)).contains("张三 回复 华科公司：我也同意"));
    }

    @Test
    public void onlyTheAnsweredNameInAReplyOpensAPage() {
        // A reply by member 1 to comment 1 that answers member 3, stored directly so the reply
        // screen loads it together with the seed.
        JsonObject answer = new JsonObject();
        answer.addProperty("member_id", 1);
        answer.addProperty("type", 2);
        answer.addProperty("foreign_id", 1);
        answer.addProperty("comment_id", 1);
        answer.addProperty("re_member_id", 3);
        answer.addProperty("content", "我也同意");
        answer.addProperty("add_time", 1717300000);
        backend.store().insert("comments", answer);
        InformationActivity activity = openNews();
        row(comments(activity), 0, R.id.ll_replay).performClick();
        CommentListActivity replies = Robolectric.buildActivity(CommentListActivity.class, nextStarted()).setup().get();
        RecyclerView list = replies.findViewById(R.id.rv_list);
        waitFor(() -> visibleText(list).startsWith("张三\n回复 华科公司 我也同意\n"));
        // a tap on a character reaches the link that spans it: the answered name's only
        Spanned line = (Spanned) ((TextView) row(list, 0, R.id.tv_title)).getText();
        // The content's offset in the line splits the name part from the content part for the span
        // queries below.
        int content = line.toString().indexOf("我也同意");
        // No link covers any character from the content's start to the end of the line.
        assertEquals(0, line.getSpans(content, line.length(), ClickableSpan.class).length);
        // The range runs from the answered name to just before the content, leaving out the
        // separating character, and holds exactly one link.
        assertEquals(1, line.getSpans(line.toString().indexOf("华科公司"), content - 1, ClickableSpan.class).length);
    }

    @Test
    public void emptyCommentIsRefused() {
        signIn(1);
        InformationActivity activity = openNews();
        click(activity.findViewById(R.id.tv_comment));
        // Content of spaces only is refused as if it were empty.
        submitComment("   ");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // The popup stays open so the text can still be corrected.
        assertTrue(popup().isShowing());
        assertTrue(rows("comments", 1).isEmpty());
    }

    @Test
    public void reportCommentAndShare() {
        signIn(1);
        InformationActivity activity = openNews();
        row(comments(activity), 0, R.id.ll_about).performClick();
        // Member 1 did not write the seeded comment, so delete is hidden and report is offered.
        assertEquals(View.GONE, popup().getContentView().findViewById(R.id.ll_delete).getVisibility());
        popup().getContentView().findViewById(R.id.ll_report).performClick();
        Intent intent = nextStarted();
        assertEquals(ReportActivity.class.getName(), intent.getComponent().getClassName());
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        RecyclerView reasons = report.findViewById(R.id.rv_list);
        // Four reasons are listed; index 2 is the third.
        waitFor(() -> reasons.getChildCount() == 4);
        reasons.getChildAt(2).performClick();
        click(report.findViewById(R.id.btn_submit));
        waitFor(report::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        JsonObject filed = rows("reports", 1).get(0);
        // The third reason is filed as type 3; kind 1 marks a comment and foreign_id 1 is the
        // reported comment.
        assertEquals(3, filed.get("type").getAsLong());
        assertEquals(1, filed.get("kind").getAsLong());
        assertEquals(1, filed.get("foreign_id").getAsLong());

        click(activity.findViewById(R.id.tv_share));
        popup().getContentView().findViewById(R.id.tv_wx).performClick();
        // No WeChat app is installed under the test, so the share ends in this toast and the popup
        // closes.
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(popup().isShowing());
    }

    @Test
    public void aWeiboShareTakesTheCoverAsItsThumbnail() {
        // opened as the news list opens it, with the cover to share
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationActivity.class).putExtra("id", 1L)
                .putExtra("share_img", backend.store().find("news", 1).get("pic_path").getAsString());
        // The share_img extra carries the cover path taken from the news row, as a caller would
        // pass it.
        InformationActivity activity = Robolectric.buildActivity(InformationActivity.class, intent).setup().get();
        waitFor(() -> visibleText(activity).contains("作者：华科公司"));
        click(activity.findViewById(R.id.tv_share));
        // The Weibo share needs the cover bitmap, so the private field bitmapFromUrl is polled
        // through reflection until the screen has set it.
        waitFor(() -> ReflectionHelpers.getField(activity, "bitmapFromUrl") != null);
        popup().getContentView().findViewById(R.id.tv_wb).performClick();
        // The share cannot complete here; the failure toast ends it and the popup closes.
        waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(popup().isShowing());
    }

    @Test
    public void followAndShareWaitForTheDetailAndTheThumbnail() {
        signIn(1);
        // a detail that could not be loaded: following and sharing do nothing
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationActivity.class).putExtra("id", 999L);
        InformationActivity missing = Robolectric.buildActivity(InformationActivity.class, intent).setup().get();
        click(missing.findViewById(R.id.tv_concern));
        click(missing.findViewById(R.id.tv_share));
        // A null popup means the share tap showed no popup at all.
        assertNull(popup());
        assertTrue(rows("follows", 1).isEmpty());

        // a Weibo share without its thumbnail (not loaded yet, or missing) goes out without one
        intent = new Intent(RuntimeEnvironment.getApplication(), InformationActivity.class).putExtra("id", 1L)
                .putExtra("share_img", "upload/news/missing.jpg");
        InformationActivity activity = Robolectric.buildActivity(InformationActivity.class, intent).setup().get();
        waitFor(() -> visibleText(activity).contains("作者：华科公司"));
        click(activity.findViewById(R.id.tv_share));
        popup().getContentView().findViewById(R.id.tv_wb).performClick();
        waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
