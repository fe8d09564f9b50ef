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
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import net.nordazo.newspaper.activity.CommentListActivity;
import net.nordazo.newspaper.activity.GroupMemberActivity;
import net.nordazo.newspaper.activity.MainActivity;
import net.nordazo.newspaper.activity.MyGroupActivity;
import net.nordazo.newspaper.activity.MyGroupDetailsActivity;
import net.nordazo.newspaper.activity.PersonalPageActivity;
import net.nordazo.newspaper.activity.PreviewActivity;
import net.nordazo.newspaper.activity.PublishActivity;
import net.nordazo.newspaper.activity.ReportActivity;
import net.nordazo.newspaper.activity.SettingActivity;
import net.nordazo.newspaper.activity.ShieldActivity;
import net.nordazo.newspaper.fragment.GroupFragment;
import net.nordazo.newspaper.utils.Common;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J27-J33: the circle tab, group members, a post's detail, publishing, my posts, the shield list and
 * reports. Member 1 (张三) and member 30 (王五) share group 1; 王五 posted 1 (with a picture) and 3,
 * 张三 posted 2, which has a comment of 王五.
 */
public class CircleTest extends BackendTest {

    /**
     * A fresh folder is made for each test and removed after it; only the publish test writes a
     * picture into it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Signs the member in, as one with a group. */
    @Override
    protected String signIn(long memberId) {
        // The base signIn stores the token and member id first, then this adds the group flag to
        // the same preferences.
        String token = super.signIn(memberId);
        // With has_group set, the app treats the member as one already in a group, which the
        // circle screens need.
        RuntimeEnvironment.getApplication().getSharedPreferences("Newspaper", Context.MODE_PRIVATE).edit()
                .putString("has_group", "1").commit();
        return token;
    }

    /** Opens the app's circle tab and waits for its first posts. */
    private static View openCircle() {
        // setup() takes the activity through create, start and resume, so the tab bar exists
        // before the click.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // performClick runs no looper tasks; the waitFor below idles the looper and lets the tab
        // switch finish.
        activity.findViewById(R.id.ll_circle).performClick();
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof GroupFragment));
        View tab = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GroupFragment).findFirst().get().getView();
        // Waits for adapter items and for laid-out children too, since rows can be fetched only
        // once the list has laid out.
        waitFor(() -> list(tab).getAdapter().getItemCount() > 0 && list(tab).getChildCount() > 0);
        return tab;
    }

    private static MyGroupDetailsActivity openPost(long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyGroupDetailsActivity.class).putExtra("id", id);
        MyGroupDetailsActivity detail = Robolectric.buildActivity(MyGroupDetailsActivity.class, intent).setup().get();
        // The title is filled only when the post's reply lands, so an empty title means the reply
        // has not arrived yet.
        waitFor(() -> text(detail, R.id.tv_title).length() > 0);
        return detail;
    }

    private static RecyclerView list(View root) {
        return root.findViewById(R.id.rv_list);
    }

    /** Runs the main looper's tasks one at a time until the condition holds, and no further. */
    private static void runUntil(BooleanSupplier condition) {
        // Unlike waitFor this never idles the whole queue, so the test can act in the gap between
        // two posted tasks, for example right after a reload cleared a list and before its new
        // page is bound.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // When the condition is already true the loop body never runs, and no task is run.
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            } else if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
        }
    }

    /** Adds a member, a person, with this id and nickname. */
    private void member(long id, String nickname) {
        // Only the fields listed here are set; the store decides the rest.
        JsonObject member = new JsonObject();
        member.addProperty("id", id);
        member.addProperty("nickname", nickname);
        member.addProperty("avatar", "");
        member.addProperty("type", 1);
        backend.store().insert("members", member);
    }

    /** Adds a comment of the member on post 1, or a reply under commentId; returns it. */
    private JsonObject comment(long memberId, long commentId, String content) {
        JsonObject comment = new JsonObject();
        comment.addProperty("type", 1);
        // Every comment made here belongs to post 1, the post openPost(1) shows.
        comment.addProperty("foreign_id", 1);
        // A commentId of 0 makes a top-level comment; any other id files the row as a reply under
        // that comment.
        comment.addProperty("comment_id", commentId);
        comment.addProperty("member_id", memberId);
        comment.addProperty("content", content);
        // The tests read "id" from the returned row, so the row carries the id the store gave it.
        return backend.store().insert("comments", comment);
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_content)).getText().toString();
    }

    /** The content of the popup shown last, which must still show. */
    private static View shownPopup() {
        // Fails fast when the popup a tap should have opened was never shown or already closed.
        assertTrue(popup().isShowing());
        return popup().getContentView();
    }

    /** Taps the popup's entry, then the OK of the confirmation it asks for. */
    private static void confirm(int entry) {
        click(shownPopup().findViewById(entry));
        // button1 is the positive button of the confirmation dialog; it is clicked without idling,
        // so callers wait for the effect themselves.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
    }

    /** Types into the comment popup and submits it. */
    private static void submitComment(String content) {
        ((EditText) shownPopup().findViewById(R.id.et_comment)).setText(content);
        // Clicked without idling; callers wait for the reply that adds or reloads the comments.
        shownPopup().findViewById(R.id.tv_submit).performClick();
    }

    private List<JsonObject> rows(String table, long memberId) {
        // Matches on member_id, so these are the rows the given member created, such as follows,
        // shields, goods or reports.
        return backend.store().select(table, r -> r.get("member_id").getAsLong() == memberId);
    }

    private boolean postExists(long id) {
        return backend.store().find("posts", id) != null;
    }

    // ---- the jobs ----

    @Test
    public void circleTabListsPostsAndMembersDeletesOwnPostShieldsAndShares() {
        signIn(1);
        View tab = openCircle();
        String header = visibleText(tab);
        // The counts come from the fixture: three posts and two members in group 1.
        assertTrue(header, header.startsWith("创业交流圈\n帖子数量:3  参与人数:2\n"));
        assertTrue(header.contains("创业者交流经验、分享资源的圈子。"));
        RecyclerView posts = list(tab);
        // The list runs newest first: post 3 at position 0, post 2 at 1, post 1 at 2.
        assertEquals(3, posts.getAdapter().getItemCount());
        assertEquals("周末创业沙龙", title(posts, 0));
        // Row 1 is post 2, member 1's own post, which has the one fixture comment.
        assertTrue(visibleText(row(posts, 1)).startsWith("张三\n路演经验分享\n0\n1\n"));
        RecyclerView members = tab.findViewById(R.id.rv_more);
        waitFor(() -> visibleText(members).contains("张三") && visibleText(members).contains("王五"));
        click(tab.findViewById(R.id.tv_more));
        // nextStarted consumes the recorded start, so later checks see only starts made after this
        // one.
        assertEquals(GroupMemberActivity.class.getName(), nextStarted().getComponent().getClassName());

        // one's own post offers only delete
        click(row(posts, 1).findViewById(R.id.ll_about));
        assertEquals(View.GONE, shownPopup().findViewById(R.id.ll_shield).getVisibility());
        // Deleting post 2 leaves 3 and 1 in the list and removes the post from the store too.
        confirm(R.id.ll_delete);
        waitFor(() -> posts.getAdapter().getItemCount() == 2);
        assertFalse(postExists(2));

        // another's post can be shielded: it leaves the list
        click(row(posts, 0).findViewById(R.id.ll_about));
        assertEquals(View.GONE, shownPopup().findViewById(R.id.ll_delete).getVisibility());
        // The shield entry hides just this post: the stored shield has type 2 and the post's id 3,
        // while post 1 of the same member stays listed.
        confirm(R.id.ll_shield);
        waitFor(() -> posts.getAdapter().getItemCount() == 1);
        assertEquals("寻找技术合伙人", title(posts, 0));
        JsonObject shield = rows("shields", 1).get(0);
        assertEquals(2, shield.get("type").getAsLong());
        assertEquals(3, shield.get("foreign_id").getAsLong());

        click(row(posts, 0).findViewById(R.id.ll_share));
        // The share target is not installed under Robolectric, so the app answers with its
        // not-installed toast.
        shownPopup().findViewById(R.id.tv_wx).performClick();
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPostsMenuTappedWhileTheCircleReloadsIsIgnored() {
        signIn(1);
        View tab = openCircle();
        RecyclerView posts = list(tab);
        // The menu view of the row bound before the refresh; the refresh rebinds rows, so this
        // view goes stale.
        View more = row(posts, 0).findViewById(R.id.ll_about);
        // May be null when no popup has shown yet; the assertSame below only checks that no new
        // popup came.
        PopupWindow before = popup();
        pullDown(tab.findViewById(R.id.sr_fresh));
        click(more);                                                // before the new page arrives
        // The tap on the stale menu opened no popup while the reload was still in flight.
        assertSame(before, popup());
        waitFor(() -> posts.getAdapter().getItemCount() == 3);
        click(row(posts, 0).findViewById(R.id.ll_about));
        // The freshly bound row 0 is post 3 again, another member's post, so its menu offers
        // shield.
        assertEquals(View.VISIBLE, shownPopup().findViewById(R.id.ll_shield).getVisibility());
    }

    @Test
    public void theAppClosedWhileTheCircleReloadsDropsTheReplies() {
        signIn(1);
        RuntimeEnvironment.getApplication().getSharedPreferences("Newspaper", Context.MODE_PRIVATE).edit()
                .putString("is_show", "1").commit();                // the privacy popup was closed once
        // The controller is kept so the test can drive the activity through pause, stop and
        // destroy itself.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        click(app.get().findViewById(R.id.ll_circle));
        View tab = fragment(app.get(), GroupFragment.class).getView();
        waitFor(() -> list(tab).getAdapter().getItemCount() == 3);
        pullDown(tab.findViewById(R.id.sr_fresh));
        // The reload's request is already out; its reply arrives for a destroyed screen and must
        // not break anything.
        app.pause().stop().destroy();                               // before the replies arrive
        // A new MainActivity still shows all three posts; the idling in openCircle also runs
        // whatever the dropped replies posted.
        assertEquals(3, list(openCircle()).getAdapter().getItemCount());
    }

    @Test
    public void groupMembersAreListedAndFollowed() {
        signIn(1);
        GroupMemberActivity activity = Robolectric.buildActivity(GroupMemberActivity.class).setup().get();
        RecyclerView members = list(activity.getWindow().getDecorView());
        waitFor(() -> members.getAdapter().getItemCount() == 2);
        assertEquals("全部成员", text(activity, R.id.tv_title_name));
        // no follow button on one's own row
        assertEquals(View.INVISIBLE, row(members, 0).findViewById(R.id.tv_concern).getVisibility());
        // Row 1 is member 30, the only other member of group 1.
        TextView follow = row(members, 1).findViewById(R.id.tv_concern);
        assertEquals("关注", follow.getText().toString());
        click(follow);
        // The row is looked up again on each check, since the follow reply can rebind the row
        // view.
        waitFor(() -> "已关注".equals(((TextView) row(members, 1).findViewById(R.id.tv_concern)).getText().toString()));
        // The follow row stores the follower as member_id and the followed member 30 as
        // foreign_id.
        assertEquals(30, rows("follows", 1).get(0).get("foreign_id").getAsLong());

        // Tapping the row itself, not its button, opens the member's page with the member's id as
        // the extra.
        click(row(members, 1));
        Intent page = nextStarted();
        assertEquals(PersonalPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(30, page.getLongExtra("id", 0));
    }

    @Test
    public void groupMembersIgnoreTapsOnRowsARefreshDropped() {
        signIn(1);
        GroupMemberActivity activity = Robolectric.buildActivity(GroupMemberActivity.class).setup().get();
        RecyclerView members = list(activity.getWindow().getDecorView());
        waitFor(() -> members.getAdapter().getItemCount() == 2);
        // Row 1 as bound before the refresh below; pullDown sends the reload and does not idle.
        View stale = row(members, 1);
        pullDown(activity.findViewById(R.id.sr_fresh));
        // Both taps land on the stale row while the refresh is in flight, and neither runs its
        // action.
        stale.performClick();
        stale.findViewById(R.id.tv_concern).performClick();
        // No page was started and, checked below, no follow was stored.
        assertNull(nextStarted());
        waitFor(() -> members.getAdapter().getItemCount() == 2);
        assertTrue(rows("follows", 1).isEmpty());

        // a follow answered after a refresh that failed emptied the list
        row(members, 1).findViewById(R.id.tv_concern).performClick();
        // The follow was tapped while the url still pointed at the backend; switching it now makes
        // only the refresh fail, and @Before sets the url again for the next test.
        Common.url = "http://127.0.0.1:1";
        pullDown(activity.findViewById(R.id.sr_fresh));
        // The follow reply still reaches the screen after the failed refresh emptied the list, and
        // shows its toast.
        waitFor(() -> ShadowToast.showedToast("关注成功"));
        assertEquals(1, rows("follows", 1).size());
    }

    @Test
    public void postDetailShowsPicturesAndTakesLikesCollectionsCommentsAndReplies() {
        signIn(1);
        MyGroupDetailsActivity detail = openPost(1);
        String shown = visibleText(detail);
        assertTrue(shown, shown.contains("王五\n"));
        click(detail.findViewById(R.id.fl_member));
        assertEquals(30, nextStarted().getLongExtra("id", 0));
        assertTrue(shown.contains("寻找技术合伙人\n"));
        assertTrue(shown.contains("智能硬件项目，寻找一位嵌入式方向的合伙人。"));

        GridView pictures = detail.findViewById(R.id.gv_list);
        assertEquals(1, pictures.getAdapter().getCount());
        // The grid's click listener gets the first cell, with position 0 and id 0.
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        Intent preview = nextStarted();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview path is the image base url that BackendTest sets (backend url plus a slash)
        // followed by the post's stored picture path.
        assertEquals(backend.url() + "/upload/forum/1.jpg", ((List<?>) preview.getSerializableExtra("list")).get(0));
        PreviewActivity viewer = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        // The counter reads current over total: the first of one picture gives "1/1".
        assertEquals("1/1", text(viewer, R.id.tv_num));

        click(detail.findViewById(R.id.iv_like));
        waitFor(() -> text(detail, R.id.tv_good_num).equals("1"));
        click(detail.findViewById(R.id.iv_collect));
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Like and collection each store one row for member 1 carrying the same type value, 4, for
        // this post.
        assertEquals(4, rows("goods", 1).get(0).get("type").getAsLong());
        assertEquals(4, rows("collects", 1).get(0).get("type").getAsLong());

        RecyclerView comments = detail.findViewById(R.id.rv_comment);
        click(detail.findViewById(R.id.tv_comment));
        submitComment("我做过嵌入式");
        // Waits for both the item and its laid-out row, so row(comments, 0) can find a view
        // holder.
        waitFor(() -> comments.getAdapter().getItemCount() == 1 && comments.getChildCount() == 1);
        assertTrue(visibleText(comments).startsWith("张三\n我做过嵌入式\n"));
        click(row(comments, 0));
        // Tapping a comment opens the popup in reply mode, its hint naming the comment's author.
        assertEquals("回复张三", ((EditText) shownPopup().findViewById(R.id.et_comment)).getHint());
        submitComment("可以私聊");
        // The reply shows inside the parent comment's row as author, colon, text, rather than as a
        // row of its own.
        waitFor(() -> visibleText(comments).contains("张三：可以私聊"));

        click(row(comments, 0).findViewById(R.id.ll_replay));
        Intent thread = nextStarted();
        assertEquals(CommentListActivity.class.getName(), thread.getComponent().getClassName());
        // The thread opens with the same type and foreign_id that the comment helper stores, type
        // 1 and post 1.
        assertEquals(1, thread.getIntExtra("type", 0));
        assertEquals(1, thread.getLongExtra("foreign_id", 0));
        // One comment plus one reply by member 1: two rows in the comments table.
        assertEquals(2, rows("comments", 1).size());

        // seen again, the post shows the like and the comments
        MyGroupDetailsActivity again = openPost(1);
        // A fresh detail screen reads the counts from the store; the comment count of 2 includes
        // the reply.
        assertEquals("1", text(again, R.id.tv_good_num));
        assertEquals("2", text(again, R.id.tv_comment_num));
    }

    @Test
    public void postDetailWaitsForItsPostAndKeepsCommentRowsThroughReloads() {
        signIn(1);
        // a post that is gone: its menu and share offer nothing
        Intent gone = new Intent(RuntimeEnvironment.getApplication(), MyGroupDetailsActivity.class).putExtra("id", 99L);
        // Post 99 is absent from the store, so the title never fills and openPost would time out;
        // the activity is built directly.
        MyGroupDetailsActivity missing = Robolectric.buildActivity(MyGroupDetailsActivity.class, gone).setup().get();
        click(missing.findViewById(R.id.ll_title_right));
        click(missing.findViewById(R.id.tv_share));
        // No popup has been shown at all in this test, so popup() returns null.
        assertNull(popup());

        // Ten top-level comments on post 1 by member 30, then an eleventh just after.
        for (int i = 1; i <= 10; i++) {
            comment(30, 0, "评论" + i);
        }
        // The eleventh is the newest, so it sits at row 0, the one whose thread is opened below.
        long first = comment(30, 0, "评论11").get("id").getAsLong();
        comment(30, first, "欢迎交流");
        MyGroupDetailsActivity detail = openPost(1);
        RecyclerView comments = detail.findViewById(R.id.rv_comment);
        // The first page holds 10 of the 11 comments; the reply under the eleventh is not a row.
        waitFor(() -> comments.getAdapter().getItemCount() == 10);
        pullUp(comments, detail.findViewById(R.id.sr_fresh));
        // The pull up fetches the second page, holding just the one remaining comment.
        waitFor(() -> comments.getAdapter().getItemCount() == 11);

        // back from the first comment's thread, where a reply was added: its row shows it
        click(row(comments, 0).findViewById(R.id.ll_replay));
        Intent thread = nextStarted();
        // The reply is added straight to the store, as if written in the thread screen.
        comment(1, first, "我也想了解");
        // The result names position 0, so the detail screen refreshes that one row; the count
        // stays 11 rather than falling back to the first page's 10.
        shadowOf(detail).receiveResult(thread, Activity.RESULT_OK, new Intent().putExtra("position", 0));
        waitFor(() -> visibleText(row(comments, 0)).contains("张三：我也想了解"));
        assertEquals(11, comments.getAdapter().getItemCount());

        // a new comment reloads the list: a row tapped before the reload arrives is let be
        View stale = row(comments, 0);
        click(detail.findViewById(R.id.tv_comment));
        submitComment("新评论");
        // Stops right after the reload empties the adapter and before the new page is bound, so
        // the next tap hits a stale row.
        runUntil(() -> comments.getAdapter().getItemCount() == 0);
        // This tap lands in that gap and must not open a popup or act on a comment.
        stale.performClick();
        // The reload returns the first page again, 10 rows, with the new comment on top.
        waitFor(() -> comments.getAdapter().getItemCount() == 10 && visibleText(row(comments, 0)).contains("新评论"));
    }

    @Test
    public void publishWithTitleTextAndPictureShowsOnTopAndInMyPosts() throws Exception {
        // The temporary folder gives a real file path that the picker result can hand to the app.
        File picture = folder.newFile("photo.jpg");
        // A blank 40 by 30 RGB image written as a JPEG is enough for the app to load and encode.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        signIn(1);
        // Granted up front so that tapping the picture tile starts the picker instead of asking
        // for permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        View tab = openCircle();
        // publishing waits for the member's info
        waitFor(() -> {
            // The tap is repeated on each pass, as taps made before the member's info arrived
            // start nothing; peek leaves the start queued for nextStarted.
            click(tab.findViewById(R.id.tv_publish));
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        // The publish screen is built from the very intent the circle tab started.
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, nextStarted()).setup().get();
        ((EditText) publish.findViewById(R.id.et_title)).setText("招募实习生");
        ((EditText) publish.findViewById(R.id.et_publish)).setText("寻找两名产品实习生。");
        RecyclerView photos = publish.findViewById(R.id.photoLayout);
        click(row(photos, 0));
        // the permission check answers on the main looper
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The picker's intent, consumed so that receiveResult can answer the request it was
        // started for.
        Intent picker = nextStarted();
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getAbsolutePath());
        // The picked path comes back under the extra key the picker uses for its selection.
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", chosen));
        // Two items after picking the one file: the selection updates the adapter synchronously.
        assertEquals(2, photos.getAdapter().getItemCount());

        click(publish.findViewById(R.id.ll_title_right));
        waitFor(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Index 0 is member 1's fixture post 2 and index 1 the new one, by store order.
        JsonObject post = rows("posts", 1).get(1);
        assertEquals("寻找两名产品实习生。", post.get("content").getAsString());
        // The stored thumbnail path is relative, so it is fetched from the backend url plus a
        // slash.
        String path = post.getAsJsonArray("thumb").get(0).getAsString();
        // the picture is served back as the JPEG the app encoded
        try (InputStream in = new URL(backend.url() + "/" + path).openStream()) {
            byte[] jpeg = in.readAllBytes();
            // Java bytes are signed, so each is masked with 0xFF before the two are joined
            // big-endian: the bytes -1 and -40 become 0xFF and 0xD8, giving 0xFFD8.
            assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | (jpeg[1] & 0xFF));
        }

        // back on the circle, a pull down shows it on top
        pullDown(tab.findViewById(R.id.sr_fresh));
        // Three fixture posts plus the new one; newest first puts the new post at position 0.
        waitFor(() -> list(tab).getAdapter().getItemCount() == 4);
        assertEquals("招募实习生", title(list(tab), 0));
        MyGroupActivity mine = Robolectric.buildActivity(MyGroupActivity.class).setup().get();
        // Member 1's own list: fixture post 2 and the new post.
        waitFor(() -> list(mine.getWindow().getDecorView()).getAdapter().getItemCount() == 2);
        assertEquals("招募实习生", title(list(mine.getWindow().getDecorView()), 0));
    }

    @Test
    public void myPostsAreListedDeletedAndShared() {
        signIn(1);
        // Member 1 has one post in the fixture, post 2.
        MyGroupActivity mine = Robolectric.buildActivity(MyGroupActivity.class).setup().get();
        RecyclerView posts = list(mine.getWindow().getDecorView());
        waitFor(() -> posts.getAdapter().getItemCount() == 1);
        assertEquals("我的圈子", text(mine, R.id.tv_title_name));
        assertEquals("路演经验分享", title(posts, 0));

        click(row(posts, 0).findViewById(R.id.ll_share));
        // The second share target answers with the same not-installed toast.
        shownPopup().findViewById(R.id.tv_group).performClick();
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());

        click(row(posts, 0));
        // The row opens the detail screen for the row's post id, 2.
        assertEquals(2, nextStarted().getLongExtra("id", 0));
        click(row(posts, 0).findViewById(R.id.ll_about));
        // On one's own post the menu hides report as well as shield.
        assertEquals(View.GONE, shownPopup().findViewById(R.id.ll_report).getVisibility());
        confirm(R.id.ll_delete);
        waitFor(() -> posts.getAdapter().getItemCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(postExists(2));
    }

    @Test
    public void myPostsRefreshDropsStaleRowsAndShowsARefusal() {
        String token = signIn(1);
        MyGroupActivity mine = Robolectric.buildActivity(MyGroupActivity.class).setup().get();
        RecyclerView posts = list(mine.getWindow().getDecorView());
        waitFor(() -> posts.getAdapter().getItemCount() == 1);
        View stale = row(posts, 0);
        pullDown(mine.findViewById(R.id.sr_fresh));
        // The reply to the pull down has not been handled yet, so the tap on the old row starts
        // nothing.
        click(stale);                                           // before the reply: ignored
        assertNull(nextStarted());
        waitFor(() -> posts.getAdapter().getItemCount() == 1);

        // an expired session is refused: the screen says so instead of showing an empty list
        backend.store().findBy("tokens", "token", token).addProperty("expires_at", 0);
        // An expiry of 0 lies in the past, so the refresh is refused and the screen shows its
        // retry text.
        pullDown(mine.findViewById(R.id.sr_fresh));
        waitFor(() -> visibleText(mine).contains("网络错误，点击重试"));
    }

    @Test
    public void shieldedMembersPostsLeaveAndComeBackWhenRelievedInSettings() {
        signIn(1);
        View tab = openCircle();
        RecyclerView posts = list(tab);
        click(row(posts, 0).findViewById(R.id.ll_about));
        // The look entry hides every post of the author, posts 3 and 1 of member 30, not just this
        // one.
        click(shownPopup().findViewById(R.id.ll_look));
        // Only post 2, member 1's own, is left.
        waitFor(() -> posts.getAdapter().getItemCount() == 1 && posts.getChildCount() == 1);
        assertEquals("路演经验分享", title(posts, 0));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings.findViewById(R.id.rl_shield));
        Intent started = nextStarted();
        assertEquals(ShieldActivity.class.getName(), started.getComponent().getClassName());
        ShieldActivity shieldList = Robolectric.buildActivity(ShieldActivity.class, started).setup().get();
        RecyclerView shielded = list(shieldList.getWindow().getDecorView());
        waitFor(() -> shielded.getAdapter().getItemCount() == 1);
        assertTrue(visibleText(row(shielded, 0)).startsWith("王五\n移除"));
        // The relieve button deletes the shield row and removes the member from the list.
        click(row(shielded, 0).findViewById(R.id.tv_concern));
        waitFor(() -> shielded.getAdapter().getItemCount() == 0);
        // No shield rows remain for member 1, so the circle shows all posts again.
        assertTrue(rows("shields", 1).isEmpty());

        RecyclerView again = list(openCircle());
        waitFor(() -> again.getAdapter().getItemCount() == 3);
        // Post 3 is back on top, the list order as before the shield.
        assertEquals("周末创业沙龙", title(again, 0));
    }

    @Test
    public void shieldListKeepsItsRowsThroughQuickRelievesRefreshesAndAFailedPage() {
        signIn(1);
        // Twelve new members, 101 to 112, each shielded by member 1 with type 1, the type the look
        // entry stores for a member.
        for (long id = 101; id <= 112; id++) {
            member(id, "会员" + id);
            JsonObject shield = new JsonObject();
            shield.addProperty("member_id", 1);
            shield.addProperty("type", 1);
            shield.addProperty("foreign_id", id);
            backend.store().insert("shields", shield);
        }
        ShieldActivity shieldList = Robolectric.buildActivity(ShieldActivity.class).setup().get();
        View root = shieldList.getWindow().getDecorView();
        RecyclerView shielded = list(root);
        // The first page holds 10 of the 12 shielded members.
        waitFor(() -> shielded.getAdapter().getItemCount() == 10);

        // the next page fails once (the session ran out), then comes when asked again
        String token = Common.token;
        // A token the backend does not know, so the next page is refused with a sign-in toast.
        Common.token = "expired";
        pullUp(shielded, root.findViewById(R.id.sr_fresh));
        // The refused page leaves the 10 rows in place; restoring the token lets the next pull up
        // ask for the same page again.
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        Common.token = token;
        pullUp(shielded, root.findViewById(R.id.sr_fresh));
        // The second page brings the last two of the 12.
        waitFor(() -> shielded.getAdapter().getItemCount() == 12);

        // two rows relieved before the first reply: those two leave
        View first = row(shielded, 0).findViewById(R.id.tv_concern);
        View second = row(shielded, 1).findViewById(R.id.tv_concern);
        // Both taps go out before any reply is handled, on rows that hold different members.
        first.performClick();
        second.performClick();
        waitFor(() -> shielded.getAdapter().getItemCount() == 10);
        // The list runs newest first, 112, 111, 110 and so on; relieving rows 0 and 1 removes 112
        // and 111, leaving 110 on top.
        assertTrue(visibleText(row(shielded, 0)).startsWith("会员110\n"));
        // Twelve shields less the two relieved gives 10.
        assertEquals(10, rows("shields", 1).size());

        // pulled to refresh, a row tapped before the reload arrives is let be
        View stale = row(shielded, 0).findViewById(R.id.tv_concern);
        // pullDown does not idle, so the tap below lands while the reload is in flight.
        pullDown(root.findViewById(R.id.sr_fresh));
        stale.performClick();
        waitFor(() -> shielded.getAdapter().getItemCount() == 10);
        // The stale tap relieved nobody: still 10 shields.
        assertEquals(10, rows("shields", 1).size());
    }

    @Test
    public void reportACommentWithAReason() {
        signIn(1);
        MyGroupDetailsActivity detail = openPost(2);
        RecyclerView comments = detail.findViewById(R.id.rv_comment);
        // Post 2 has one fixture comment, by member 30.
        waitFor(() -> comments.getChildCount() == 1);
        click(row(comments, 0).findViewById(R.id.ll_about));
        assertEquals(View.GONE, shownPopup().findViewById(R.id.ll_delete).getVisibility());
        click(shownPopup().findViewById(R.id.ll_report));
        Intent intent = nextStarted();
        assertEquals(ReportActivity.class.getName(), intent.getComponent().getClassName());
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        RecyclerView reasons = list(report.getWindow().getDecorView());
        // Four reasons are listed once their reply has been bound.
        waitFor(() -> reasons.getChildCount() == 4);
        assertTrue(visibleText(reasons).startsWith("垃圾广告\n色情低俗\n人身攻击\n其他"));
        // The first reason is chosen; its position decides the stored type.
        click(reasons.getChildAt(0));
        click(report.findViewById(R.id.btn_submit));
        waitFor(report::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        JsonObject filed = rows("reports", 1).get(0);
        // Type is the reason's position plus one: the first reason gives 1, the fourth gives 4 in
        // reportingAPostNeedsAReason.
        assertEquals(1, filed.get("type").getAsLong());
        // Kind 1 marks a report on a comment; a post reported from the circle carries kind 2.
        assertEquals(1, filed.get("kind").getAsLong());
        // The reported comment's id as the fixture stores it.
        assertEquals(5, filed.get("foreign_id").getAsLong());
    }

    // ---- the rules they rest on ----

    @Test
    public void emptyTitleOrTextIsRefused() {
        signIn(1);
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        ((EditText) publish.findViewById(R.id.et_title)).setText("  ");
        ((EditText) publish.findViewById(R.id.et_publish)).setText("正文");
        // A title of spaces only counts as empty and is refused before any request.
        click(publish.findViewById(R.id.ll_title_right));
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.et_title)).setText("标题");
        ((EditText) publish.findViewById(R.id.et_publish)).setText("");
        click(publish.findViewById(R.id.ll_title_right));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // Neither refusal finishes the screen.
        assertFalse(publish.isFinishing());
        // Still the three fixture posts: nothing was sent to the backend.
        assertEquals(3, backend.store().table("posts").size());
    }

    @Test
    public void postOpenedFromTheCircleLeavesItWhenDeletedOrShieldedThere() {
        signIn(1);
        View tab = openCircle();
        RecyclerView posts = list(tab);
        MainActivity main = (MainActivity) tab.getContext();

        // another's post: shield, look and report, no delete
        click(row(posts, 0));
        Intent opened = nextStarted();
        // Row 0 opens post 3, another member's post.
        assertEquals(3, opened.getLongExtra("id", 0));
        MyGroupDetailsActivity other = Robolectric.buildActivity(MyGroupDetailsActivity.class, opened).setup().get();
        waitFor(() -> text(other, R.id.tv_title).equals("周末创业沙龙"));
        click(other.findViewById(R.id.ll_title_right));
        assertEquals(View.GONE, shownPopup().findViewById(R.id.ll_delete).getVisibility());
        assertEquals(View.VISIBLE, shownPopup().findViewById(R.id.ll_report).getVisibility());
        confirm(R.id.ll_shield);
        waitFor(other::isFinishing);
        // The detail screen was built apart from MainActivity, so its finishing result is handed
        // to MainActivity by the test; the result makes the circle drop the post.
        shadowOf(main).receiveResult(opened, shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
        // Post 3 leaves the list, putting post 2 on top.
        waitFor(() -> posts.getAdapter().getItemCount() == 2);
        assertEquals("路演经验分享", title(posts, 0));

        // one's own post: only delete
        click(row(posts, 0));
        opened = nextStarted();
        MyGroupDetailsActivity own = Robolectric.buildActivity(MyGroupDetailsActivity.class, opened).setup().get();
        waitFor(() -> text(own, R.id.tv_title).equals("路演经验分享"));
        click(own.findViewById(R.id.ll_title_right));
        assertEquals(View.GONE, shownPopup().findViewById(R.id.ll_shield).getVisibility());
        confirm(R.id.ll_delete);
        waitFor(own::isFinishing);
        shadowOf(main).receiveResult(opened, shadowOf(own).getResultCode(), shadowOf(own).getResultIntent());
        // Post 2 is deleted both from the list and from the store, leaving only post 1.
        waitFor(() -> posts.getAdapter().getItemCount() == 1);
        assertEquals("寻找技术合伙人", title(posts, 0));
        assertFalse(postExists(2));
    }

    @Test
    public void reportingAPostNeedsAReason() {
        signIn(1);
        View tab = openCircle();
        click(row(list(tab), 0).findViewById(R.id.ll_about));
        click(shownPopup().findViewById(R.id.ll_report));
        Intent intent = nextStarted();
        // The report screen is told it reports a post: kind 2.
        assertEquals(2, intent.getIntExtra("kind", 0));
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        RecyclerView reasons = list(report.getWindow().getDecorView());
        waitFor(() -> reasons.getChildCount() == 4);
        // Submitting with no reason chosen is refused and the screen stays open.
        click(report.findViewById(R.id.btn_submit));
        assertFalse(report.isFinishing());
        // The fourth reason, stored as type 4.
        click(reasons.getChildAt(3));
        click(report.findViewById(R.id.btn_submit));
        waitFor(report::isFinishing);
        JsonObject filed = rows("reports", 1).get(0);
        // Type 4 from the fourth reason, kind 2 for a post, and post 3 as foreign_id.
        assertEquals(4, filed.get("type").getAsLong());
        assertEquals(2, filed.get("kind").getAsLong());
        assertEquals(3, filed.get("foreign_id").getAsLong());
    }
}
