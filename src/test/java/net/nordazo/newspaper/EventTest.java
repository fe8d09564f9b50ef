/*
 * Robolectric tests of the events flow, each signing in a member against the test backend, driving
 * real activities and popups, then checking both the screens and the orders the backend stored.
 * The helpers chain the steps: openSignUp loads an event's detail and opens the ticket popup, its
 * next button opens the attendee popup, and submitAttendees fills and submits it. Some tests post
 * straight to the backend with a member's token to seed orders or check refusals the screens never
 * send. Several tests rely on the store keeping a member's orders in the order they were made.
 */
package net.nordazo.newspaper;

import static net.nordazo.newspaper.LessonTest.clickRow;
import static net.nordazo.newspaper.LessonTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Arrays;
import java.util.List;

import net.nordazo.newspaper.activity.ActiveDetailsActivity;
import net.nordazo.newspaper.activity.ActiveOrderActivity;
import net.nordazo.newspaper.activity.MainActivity;
import net.nordazo.newspaper.activity.MapActivity;
import net.nordazo.newspaper.activity.MyActiveActivity;
import net.nordazo.newspaper.activity.MyActiveDetailsActivity;
import net.nordazo.newspaper.activity.PreviewActivity;
import net.nordazo.newspaper.fragment.ActiveFragment;
import net.nordazo.newspaper.model.CodeInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J20-J21: the events tab, an event's detail and sign-up popups to the order screen, my events
 * with an order's detail, map and voucher.
 */
public class EventTest extends BackendTest {

    /**
     * Robolectric records every popup the app shows, so each sign-up step reads the popup it just
     * opened through this call.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The popup's text lines (its total among the options' prices). */
    private static List<String> lines(View view) {
        // Splitting the visible text into whole lines lets contains demand an exact line, so a
        // total such as "￥120.0" cannot pass by being a substring of a longer line.
        return Arrays.asList(visibleText(view).split("\n"));
    }

    private List<JsonObject> orders(long memberId) {
        // Filters the backend's stored orders table by member_id, so callers see only this
        // member's orders, in the store's order.
        return backend.store().select("orders", o -> o.get("member_id").getAsLong() == memberId);
    }

    /** Opens the event's detail and its first popup. */
    private ActiveDetailsActivity openSignUp(long id) {
        // The event id goes in as the "id" extra, the same extra the list screen sends.
        ActiveDetailsActivity detail = Robolectric.buildActivity(ActiveDetailsActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        // Waiting for the sign-up count text holds the click until the event has loaded, so the
        // submit button acts on real data.
        waitFor(() -> visibleText(detail).contains("已报名"));
        click(detail.findViewById(R.id.tv_submit));
        return detail;
    }

    /** Types name and phone into the attendee rows of the second popup, then submits it. */
    private static void submitAttendees(String... namesAndPhones) {
        View content = latestPopup().getContentView();
        ViewGroup rows = content.findViewById(R.id.lv_list);
        // Each attendee takes two strings, a name then a phone, so four arguments wait for two
        // rows; the loop then reads pair i at 2i and 2i+1.
        waitFor(() -> rows.getChildCount() == namesAndPhones.length / 2);
        for (int i = 0; i < rows.getChildCount(); i++) {
            ((EditText) rows.getChildAt(i).findViewById(R.id.et_name)).setText(namesAndPhones[2 * i]);
            ((EditText) rows.getChildAt(i).findViewById(R.id.et_phone)).setText(namesAndPhones[2 * i + 1]);
        }
        click(content.findViewById(R.id.tv_next));
    }

    /**
     * Walks the whole paid path: events tab, detail, ticket choice and quantity, attendees, then
     * the order screen for the unpaid order.
     */
    @Test
    public void eventSignUpGoesToTheOrderScreen() {
        signIn(2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tv_active));
        waitFor(() -> visibleText(main).contains("创业者交流沙龙"));
        assertTrue(visibleText(main).contains("20人已报名"));
        // The events list lives in whichever fragment is the ActiveFragment, so the row is clicked
        // there and not in the other tabs.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof ActiveFragment) {
                clickRow(tab.getView().findViewById(R.id.rv_list), 0);
            }
        }
        Intent intent = nextStarted();
        assertEquals(ActiveDetailsActivity.class.getName(), intent.getComponent().getClassName());

        // The detail is opened with the id the list put in its intent, so the same event flows
        // through.
        ActiveDetailsActivity detail = openSignUp(intent.getLongExtra("id", 0));
        assertTrue(visibleText(detail).contains("￥50.00起"));
        View first = latestPopup().getContentView();
        TextView count = first.findViewById(R.id.tv_num);
        clickRow(first.findViewById(R.id.rv_list), 1);             // VIP票 120.00
        assertTrue(lines(first).contains("￥120.0"));
        // Quantity may not go below 1: reduce shows a toast and the count stays "1".
        click(first.findViewById(R.id.tv_reduce));                 // below 1: refused
        assertEquals("最小为1", ShadowToast.getTextOfLatestToast());
        assertEquals("1", count.getText().toString());
        // Raising the quantity to 2 doubles the total, 2 × 120.00 = 240.0.
        click(first.findViewById(R.id.tv_plus));
        assertTrue(lines(first).contains("￥240.0"));
        click(first.findViewById(R.id.tv_next));

        // Two attendee pairs match the quantity of 2, so the attendee popup shows two rows.
        submitAttendees("张三", "13800000001", "李四", "13800000002");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent order = nextStarted();
        assertEquals("party", order.getStringExtra("table"));
        CodeInfo info = (CodeInfo) order.getSerializableExtra("info");
        // The member's stored order must be the one whose number came back in CodeInfo: unpaid,
        // amount "240.00" with two decimals, the chosen ticket's name, and attendees kept in the
        // order they were typed.
        JsonObject held = orders(2).get(0);
        assertEquals(info.getOrder_no(), held.get("order_no").getAsString());
        assertFalse(held.get("paid").getAsBoolean());
        assertEquals("240.00", held.get("amount").getAsString());
        assertEquals("VIP票", held.get("price_name").getAsString());
        JsonArray attendees = held.getAsJsonArray("register_info");
        assertEquals("李四", attendees.get(1).getAsJsonObject().get("name").getAsString());

        // The order screen is built from the same intent the sign-up started, so it shows quantity
        // X2 and the same total.
        ActiveOrderActivity pay = Robolectric.buildActivity(ActiveOrderActivity.class, order).setup().get();
        String text = visibleText(pay);
        assertTrue(text, text.contains("活动信息") && text.contains("X2") && text.contains("￥240.00"));
    }

    @Test
    public void aTotalWithCentsIsExact() {
        signIn(2);
        // Sets the event's first ticket to 19.90 in the store before the screen loads it; the test
        // then relies on that ticket being chosen by default.
        backend.store().find("parties", 1).getAsJsonArray("price").get(0).getAsJsonObject().addProperty("value", "19.90");
        openSignUp(1);
        View first = latestPopup().getContentView();
        click(first.findViewById(R.id.tv_plus));
        click(first.findViewById(R.id.tv_plus));
        // Three tickets at 19.90 must show exactly "￥59.7"; a plain double product, 3 × 19.9, is
        // 59.699999999999996, which this check would refuse.
        assertTrue(lines(first).toString(), lines(first).contains("￥59.7"));
    }

    @Test
    public void anEventTappedWhileTheListReloadsIsIgnored() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tv_active));
        View tab = fragment(main, ActiveFragment.class).getView();
        RecyclerView list = tab.findViewById(R.id.rv_list);
        // The row is captured before the reload so the click below hits a view from the old page.
        View shown = row(list, 0);
        ((SmartRefreshLayout) tab.findViewById(R.id.sr_fresh)).autoRefresh();
        click(shown);                                               // before the new page arrives
        // A click during the refresh must start nothing; once the new page has items, the same
        // position opens the detail.
        assertNull(nextStarted());
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        clickRow(list, 0);
        assertEquals(ActiveDetailsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void signUpIsRefusedWithoutAttendeesOrAValidTicket() throws Exception {
        String token = signIn(2);
        openSignUp(1);
        // Moving on with the default quantity of 1 gives one attendee row, which then gets an
        // empty phone.
        click(latestPopup().getContentView().findViewById(R.id.tv_next));
        submitAttendees("张三", "");
        waitFor(() -> "请填写每位参会人的姓名和电话".equals(ShadowToast.getTextOfLatestToast()));
        // The refused submission keeps the attendee popup open and stores no order.
        assertTrue(latestPopup().isShowing());
        assertTrue(orders(2).isEmpty());

        // The backend refuses on its own too: a quantity of 0 and a price_key of 9 are both
        // refused, and register_info is sent as name|phone.
        assertEquals("数量最少为1", post(this, "/activity/buyParty", token, "id", "1", "price_key", "1",
                "order_count", "0", "register_info", "|").get("msg").getAsString());
        assertEquals("请选择票种", post(this, "/activity/buyParty", token, "id", "1", "price_key", "9",
                "order_count", "1", "register_info", "张三|1").get("msg").getAsString());
        assertTrue(orders(2).isEmpty());
    }

    @Test
    public void aFreeEventIsSignedUpAtOnce() {
        signIn(2);
        // Event 3 is free, so submitting the attendee stores a paid order and shows a dialog in
        // place of the order screen.
        ActiveDetailsActivity detail = openSignUp(3);
        assertTrue(visibleText(detail).contains("免费"));
        click(latestPopup().getContentView().findViewById(R.id.tv_next));
        PopupWindow attendees = latestPopup();
        submitAttendees("王五", "13800000005");
        waitFor(() -> !attendees.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(orders(2).get(0).get("paid").getAsBoolean());
        // The event's apply_count is expected at 61 after this one attendee signs up.
        assertEquals(61, backend.store().find("parties", 3).get("apply_count").getAsInt());
    }

    @Test
    public void myEventsShowAnOrderWithItsMapVoucherAndCall() throws Exception {
        // Seeds two orders through the API: an unpaid one for event 1 and a free one for event 3.
        String token = signIn(2);
        post(this, "/activity/buyParty", token, "id", "1", "price_key", "1", "order_count", "1",
                "register_info", "王五|13800000005");                                       // unpaid
        post(this, "/activity/buyParty", token, "id", "3", "price_key", "1", "order_count", "1",
                "register_info", "王五|13800000005");                                       // free
        MyActiveActivity mine = Robolectric.buildActivity(MyActiveActivity.class).setup().get();
        waitFor(() -> visibleText(mine).contains("政策解读公益讲座"));
        assertTrue(visibleText(mine).contains("免费票X1"));
        // My events lists the free, paid order and leaves out the unpaid one, so row 0 is the free
        // event.
        assertFalse(visibleText(mine).contains("创业者交流沙龙"));
        clickRow(mine.findViewById(R.id.rv_list), 0);

        MyActiveDetailsActivity detail = Robolectric.buildActivity(MyActiveDetailsActivity.class, nextStarted())
                .setup().get();
        // The second stored order is the free one, the one row 0 opened.
        JsonObject order = orders(2).get(1);
        waitFor(() -> visibleText(detail).contains(order.get("order_no").getAsString()));
        String text = visibleText(detail);
        assertTrue(text, text.contains("示例市市民中心报告厅") && text.contains("王五") && text.contains("13800000005"));

        click(detail.findViewById(R.id.tv_call));
        // The call button dials the event's phone number through a tel: intent.
        assertEquals("tel:010-11112222", nextStarted().getDataString());
        click(detail.findViewById(R.id.iv_qr_code));
        Intent preview = nextStarted();
        // The voucher is fetched from the backend by order number, and the preview gets it as the
        // single item of its "list" extra.
        assertEquals(backend.url() + "/upload/voucher/" + order.get("order_no").getAsString() + ".png",
                preview.getStringArrayListExtra("list").get(0));
        PreviewActivity big = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        // With one image the preview's counter reads "1/1".
        assertEquals("1/1", ((TextView) big.findViewById(R.id.tv_num)).getText().toString());

        click(detail.findViewById(R.id.tv_address));
        MapActivity map = Robolectric.buildActivity(MapActivity.class, nextStarted()).setup().get();
        ViewGroup mapView = map.findViewById(R.id.mapView);
        // The map view's first child is taken as the marker; tapping it shows the full venue
        // address.
        click(mapView.getChildAt(0));                                                       // the marker
        assertTrue(visibleText(mapView).contains("示例省示例市示例区示例路1号楼101-102"));

        // Another member's order is not shown.
        assertEquals(404, LessonTest.get(this, "/member/myActivityOrder", signIn(3), "id",
                order.get("id").getAsString()).get("code").getAsInt());
    }

    /**
     * Rows captured before a refresh are ignored, and a refused reload shows a retry message.
     */
    @Test
    public void myEventsRefreshDropsStaleRowsAndShowsARefusal() throws Exception {
        String token = signIn(2);
        post(this, "/activity/buyParty", token, "id", "3", "price_key", "1", "order_count", "1",
                "register_info", "王五|13800000005");
        MyActiveActivity mine = Robolectric.buildActivity(MyActiveActivity.class).setup().get();
        waitFor(() -> visibleText(mine).contains("政策解读公益讲座"));
        View stale = row(mine.findViewById(R.id.rv_list), 0);
        SmartRefreshLayout fresh = mine.findViewById(R.id.sr_fresh);
        fresh.autoRefresh();
        // Clicking the old row before the reply arrives must start nothing, even after the same
        // event is shown again.
        click(stale);                                           // before the reply: ignored
        waitFor(() -> visibleText(mine).contains("政策解读公益讲座"));
        assertNull(nextStarted());

        // an expired session is refused: the screen says so instead of showing an empty list
        backend.store().findBy("tokens", "token", token).addProperty("expires_at", 0);
        fresh.autoRefresh();
        waitFor(() -> visibleText(mine).contains("网络错误，点击重试"));
    }
}
