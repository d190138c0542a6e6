/*
 * Drives the search, booking, order-list, rating and cancel screens through Robolectric against
 * the inherited server, checking what each screen shows, which activity it starts and what reaches
 * the server or the chat. Each test logs in a user, starts activities with start(), reads started
 * intents with next() and blocks on the inherited waitFor until asynchronous answers land. Booking
 * tests fill the form through pickTime and pickService. Order-list tests seed orders with book()
 * and reach a tab's list through tab() and orders(). Outcomes are read from ImHub's stored chat
 * messages, from the tab lists, or by fetching the order page with http().
 */
package com.belnevia.app.im;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.mobileim.ImHub;
import com.alibaba.mobileim.conversation.YWMessage;
import com.belnevia.app.im.activity.*;
import com.belnevia.app.im.activity.adpater.OrderListAdapter;
import com.belnevia.app.im.activity.iview.IAppAppointmentView;
import com.belnevia.app.im.activity.iview.IUrgeOrderView;
import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.entity.*;
import com.belnevia.app.im.model.*;
import com.belnevia.app.im.model.impl.*;
import com.belnevia.app.im.presenter.AppAppointmentPresenter;
import com.belnevia.app.im.presenter.UrgeOrderPresenter;
import com.belnevia.app.im.server.Seed;
import com.belnevia.app.im.util.viewuitil.WheelView;
import com.belnevia.app.im.view.AppraiseDialog;
import com.belnevia.app.im.view.BaseJsObject;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs C1-C3 (search, booking, dormant calls) and D1-D3 (order list, rating and cancelling from the order page). */
public class BookingOrderTest extends AppHarness {

    @Test
    public void searchListsCommunityMatchesAndOpensTappedService() {
        BelneviaUser user = login("13983210001", "c2");
        MainActivity home = start(MainActivity.class, new Intent(app(), MainActivity.class));
        // Discards whatever activity the home screen started by itself, so the following next()
        // returns the one the search tap starts.
        next();
        home.findViewById(R.id.search_iv).performClick();
        SearchServiceActivity a = start(SearchServiceActivity.class, next());
        EditText keyword = a.findViewById(R.id.search_service_searchKeywordsTxt);
        ListView results = a.findViewById(R.id.search_service_resultListView);
        // Typing alone triggers the search, so no button is pressed. A blank keyword gets a toast
        // instead of a search.
        keyword.setText(" ");
        assertEquals("请先输入查找内容", ShadowToast.getTextOfLatestToast());
        keyword.setText("保洁");
        // Results arrive asynchronously, so the count is polled rather than read right after
        // setText.
        waitFor("matches", () -> results.getCount() == 3);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < 3; i++) names.append(((BelneviaService) results.getItemAtPosition(i)).serviceName).append(' ');
        assertEquals("居家保洁 日常保洁 开荒保洁 ", names.toString());
        keyword.setText("洗车");
        waitFor("no match", () -> results.getCount() == 0);
        keyword.setText("维修");
        waitFor("two matches", () -> results.getCount() == 2);
        // Tapping a match starts booking with that service's node extras and finishes the search
        // screen.
        shadowOf(results).performItemClick(0);
        Intent booking = next();
        assertEquals(OrderBookingActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("MENU_ITEM", booking.getStringExtra("nodeType"));
        assertEquals("202", booking.getStringExtra("providerServiceId"));
        assertEquals("1", booking.getStringExtra("nodeLevel"));
        assertTrue(a.isFinishing());
        // a menu without its own items offers what its sub-services book: 水电维修's items and 开锁换锁, each priced
        OrderBookingActivity b = start(OrderBookingActivity.class, booking);
        // Row 2 is the third item, the sub-service whose name and price the next assertion expects
        // in the service field.
        ListView rows = pickService(b, 2);
        assertEquals(3, rows.getCount());
        for (int i = 0; i < 3; i++) assertNotNull(((ServiceItem) rows.getItemAtPosition(i)).unit);
        assertEquals("开锁换锁 80元/次", text(b, R.id.order_booking_service_type_tv));
        waitFor("user info", () -> text(b, R.id.order_booking_user_name_tv).length() > 0);
        pickTime(b, 0, 0);
        b.findViewById(R.id.order_booking_ok_btn).performClick();
        waitFor("booked", b::isFinishing);
        // The booking's confirmation card is the last message in the conversation between the
        // user's openimID and the service account.
        List<YWMessage> chat = ImHub.messages(user.openimID, "dabaiim");
        String card = chat.get(chat.size() - 1).getContent();
        assertTrue(card, card.contains("开锁换锁") && card.contains("80.00"));
    }

    @Test
    public void bookingMenuServiceSendsCardToChatAndOpensIt() {
        BelneviaUser user = login("13983210002", "c2");
        OrderBookingActivity a = start(OrderBookingActivity.class, menuService());
        TextView name = a.findViewById(R.id.order_booking_user_name_tv), address = a.findViewById(R.id.order_booking_user_address_tv);
        // Name and address come from an asynchronous user-info request, so the test waits until
        // the name field is filled.
        waitFor("user info", () -> name.length() > 0);
        assertEquals(user.userName, name.getText().toString());
        assertEquals("滨江花园1号楼101", address.getText().toString());
        assertEquals("13983210002", text(a, R.id.order_booking_user_phone_tv));

        // Values edited on their own screens must flow back into the open booking form's fields.
        a.findViewById(R.id.order_booking_user_name_lin).performClick();
        AccountInfoEditNameActivity editName = start(AccountInfoEditNameActivity.class, next());
        ((EditText) editName.findViewById(R.id.account_info_edit_name_et)).setText("王小明");
        editName.findViewById(R.id.account_info_edit_name_btn).performClick();
        waitFor("name back", () -> "王小明".equals(name.getText().toString()));
        a.findViewById(R.id.order_booking_user_address_lin).performClick();
        MyAddressActivity editAddress = start(MyAddressActivity.class, next());
        ((EditText) editAddress.findViewById(R.id.my_address_detailAddressTxt)).setText("2号楼202");
        editAddress.findViewById(R.id.my_address_saveAddressBtn).performClick();
        // The shown address joins the community prefix with the newly typed detail.
        waitFor("address back", () -> "滨江花园2号楼202".equals(address.getText().toString()));

        // Day index 1 shows as today plus two days, so index 0 is tomorrow. Slot index 2 shows as
        // 14:00-16:00.
        pickTime(a, 1, 2);
        assertEquals(LocalDate.now().plusDays(2) + "  14:00-16:00", text(a, R.id.order_booking_service_time_tv));
        ListView items = pickService(a, 0);
        assertEquals(2, items.getCount());
        assertEquals("2小时保洁 50元/次", text(a, R.id.order_booking_service_type_tv));
        ((EditText) a.findViewById(R.id.order_booking_service_remark_et)).setText("请带清洁剂");
        // A successful booking finishes the form and opens the chat. There the card carries each
        // entered value and the price with two decimals.
        a.findViewById(R.id.order_booking_ok_btn).performClick();
        waitFor("booked", a::isFinishing);
        assertEquals(ChattingActivity.class.getName(), next().getComponent().getClassName());
        List<YWMessage> chat = ImHub.messages(user.openimID, "dabaiim");
        String card = chat.get(chat.size() - 1).getContent();
        for (String s : new String[]{"FIRST_BOOKING_ORDER_SUCCESS", "2小时保洁", "王小明", "请带清洁剂", "14:00-16:00", "50.00"}) {
            assertTrue(card, card.contains(s));
        }
    }

    @Test
    public void bookingChecksTimeServiceNameAndAddressInTurn() {
        BelneviaUser expired = login("13983210003", "c2");
        expired.token = "expired"; // the session ran out: name and address do not load
        // Writing the changed user back into AppSetting's cache makes the app send the expired
        // token.
        AppSetting.getInstance().setCacheUser(expired);
        OrderBookingActivity a = start(OrderBookingActivity.class, menuService());
        // Waits for the failed user-info request's toast, so each later toast read by ok() is a
        // validation message.
        waitFor("user info answer", () -> ShadowToast.getTextOfLatestToast() != null);
        // Each check is reached only after the one before it passes: time first, then the service
        // item, then the user name.
        assertEquals("请选择服务时间", ok(a));
        pickTime(a, 0, 0);
        assertEquals("请选择具体服务", ok(a));
        pickService(a, 1);
        assertEquals("请输入用户名", ok(a));

        login("13983210004", null); // no community, so no address
        // A SERVICE_ITEM opened from the h5 page goes straight to booking with the service name
        // already filled, so no item popup is needed.
        Intent h5 = new Intent(app(), WebViewActivity.class).putExtra("nodeType", "SERVICE_ITEM")
                .putExtra("serviceName", "开荒保洁").putExtra("providerServiceId", "2013").putExtra("FROM_SERVICE_H5", true);
        start(WebViewActivity.class, h5).findViewById(R.id.webview_btn).performClick();
        OrderBookingActivity b = start(OrderBookingActivity.class, next());
        waitFor("user info", () -> text(b, R.id.order_booking_user_name_tv).length() > 0);
        assertEquals("开荒保洁", text(b, R.id.order_booking_service_type_tv));
        pickTime(b, 0, 0);
        assertEquals("请完善地址信息", ok(b));
        // None of the failed checks finishes either form.
        assertFalse(a.isFinishing() || b.isFinishing());
    }

    /** The picker reopened on fewer days opens, and cancelling it keeps the confirmed slot, which is the one booked. */
    @Test
    public void reopenedPickerWithFewerDaysKeepsTheConfirmedSlot() {
        BelneviaUser user = login("13983210010", "c2");
        OrderBookingActivity a = start(OrderBookingActivity.class, menuService());
        waitFor("user info", () -> text(a, R.id.order_booking_user_name_tv).length() > 0);
        pickService(a, 0);
        // Day index 2 and slot 3 give today plus three days and 16:00-18:00, the text asserted
        // next.
        pickTime(a, 2, 3);
        String shown = LocalDate.now().plusDays(3) + "  16:00-18:00";
        assertEquals(shown, text(a, R.id.order_booking_service_time_tv));
        // Seed.set returns the previous value, and the finally block restores it so the one-day
        // limit does not reach later tests.
        JsonElement days = Seed.set(server, "bookingDays", new JsonPrimitive(1));
        try {
            Dialog before = ShadowDialog.getLatestDialog();
            a.findViewById(R.id.order_booking_service_time_lin).performClick();
            // A different reference for the latest dialog shows that a new picker has opened.
            waitFor("time picker", () -> ShadowDialog.getLatestDialog() != before);
            ShadowDialog.getLatestDialog().findViewById(R.id.wheel_view_cancel_btn).performClick();
        } finally {
            Seed.set(server, "bookingDays", days);
        }
        // Cancelling keeps the confirmed slot, although the reopened picker offers only one day.
        assertEquals(shown, text(a, R.id.order_booking_service_time_tv));
        a.findViewById(R.id.order_booking_ok_btn).performClick();
        waitFor("booked", a::isFinishing);
        List<YWMessage> chat = ImHub.messages(user.openimID, "dabaiim");
        String card = chat.get(chat.size() - 1).getContent();
        assertTrue(card, card.contains(LocalDate.now().plusDays(3).toString()) && card.contains("16:00-18:00"));
    }

    @Test
    public void dormantAppointmentAndUrgeCallsAnswerFromServer() {
        BelneviaUser user = login("13983210005", "c2");
        // One holder serves every call. answer() resets it and then waits for the next non-null
        // value.
        AtomicReference<Object> r = new AtomicReference<>();
        new AppAppointmentPresenter(new IAppAppointmentView() {
            public void onAppAppointmentSuccess() { r.set("ok"); }
            public void onAppAppointmentFail(BelneviaError e) { r.set(e.message); }
        }).appAppointment();
        assertEquals("ok", answer(r));
        UrgeOrderPresenter urge = new UrgeOrderPresenter(new IUrgeOrderView() {
            public void onUrgeOrderSuccess() { r.set("ok"); }
            public void onUrgeOrderFail(BelneviaError e) { r.set(e.message); }
        });
        urge.urgeOrder();
        // With no package in delivery, the urge call fails with the server's message. After a
        // stored package is booked, the same presenter succeeds.
        assertEquals("暂无派送中的包裹", answer(r));
        new GetStoredPkgsModel(new IGetStoredPkgsModel.OnGetStoredPkgsListener() {
            public void onGetStoredPkgsSuccess(StoredPkgsEntity e) { r.set(e); }
            public void onGetStoredPkgsFail(BelneviaError e) { r.set(e.message); }
        }).getStoredPkgs();
        StoredPkgsEntity stored = (StoredPkgsEntity) answer(r);
        new GeneratePkgBookOrderModel(new IGeneratePkgBookOrderModel.OnGeneratePkgBookOrderListener() {
            public void onGeneratePkgBookOrderSuccess(PkgBookOrderItem item) { r.set("ok"); }
            public void onGeneratePkgBookOrderFail(BelneviaError e) { r.set(e.message); }
        }).generatePkgBookOrder(stored.bookDate, stored.orderTimeLine.get(0));
        assertEquals("ok", answer(r));
        urge.urgeOrder();
        assertEquals("ok", answer(r));
        List<YWMessage> chat = ImHub.messages(user.openimID, "dabaiim");
        // A successful urge also posts a message from the service account to the user.
        assertTrue(chat.get(chat.size() - 1).getContent().startsWith("已为您催促派送员"));
    }

    @Test
    public void orderListTabsShowOrdersPayButtonAndPage() {
        BelneviaUser user = login("13983210006", "c2");
        book("20111", 1);
        OrderListActivity a = start(OrderListActivity.class, new Intent(app(), OrderListActivity.class));
        // Tab type 0 with one order. Its row sits at position 1 because position 0 is the list
        // header.
        ListView unfinished = orders(a, 0, 1);
        // getChildAt counts only rows on screen, so the adapter position is shifted by the first
        // visible position to reach that row's view.
        View row = unfinished.getChildAt(1 - unfinished.getFirstVisiblePosition());
        assertEquals("2小时保洁", text(row, R.id.item_order_service_name_tv));
        assertEquals("待支付", text(row, R.id.item_order_status_tv));
        assertEquals("50.00元", text(row, R.id.item_order_summoney_tv));
        String id = ((OrderListItem) unfinished.getItemAtPosition(1)).orderId;
        // The row's pay button starts PayActivity with the row's orderId.
        row.findViewById(R.id.item_order_pay_btn).performClick();
        Intent pay = next();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(id, pay.getStringExtra("orderId"));
        // Tapping the row opens the order detail page. Its URL carries the order id, the user's
        // token and the #!/cDetail route.
        shadowOf(unfinished).performItemClick(1);
        assertEquals(BaseModel.BASE_URL + "/h5/orderDetail.html?orderId=" + id + "&login=" + user.token + "#!/cDetail",
                next().getStringExtra(WebViewActivity.HTML_URL));
        // Tab type 1 stays empty while the only order is unpaid.
        assertEquals("您暂无订单", noData(a, 1));

        // The third child inside the tab strip's first child is the tab showing type 2, which
        // lists every order.
        View all = ((ViewGroup) ((ViewGroup) a.findViewById(R.id.order_list_tabs)).getChildAt(0)).getChildAt(2);
        assertEquals("全部", ((TextView) all).getText().toString());
        all.performClick();
        assertEquals(id, ((OrderListItem) orders(a, 2, 1).getItemAtPosition(1)).orderId);
    }

    @Test
    public void orderListLoadsNextPageAtBottomAndReloadsOnPull() {
        login("13983210007", "c2");
        // Eleven orders are one more than a first page of ten, so scrolling to the bottom must
        // fetch a second page holding one.
        book("20111", 11);
        OrderListActivity a = start(OrderListActivity.class, new Intent(app(), OrderListActivity.class));
        ListView list = orders(a, 0, 10);
        OrderListAdapter adapter = (OrderListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        list.smoothScrollToPosition(list.getCount() - 1);
        waitFor("page 2", () -> adapter.getCount() == 11 && adapter.getItem(10) != null);
        // This order, booked after the two pages loaded, must come first once pull-to-refresh
        // replaces them with a fresh first page of ten.
        book("20112", 1);
        list.smoothScrollToPosition(0);
        // The pull is sent only after the list is back at its top.
        waitFor("top", () -> list.getFirstVisiblePosition() == 0);
        pull((PullToRefreshListView) list.getParent());
        waitFor("page 1 again", () -> adapter.getCount() == 10 && "4小时保洁".equals(adapter.getItem(0).serviceName));
    }

    @Test
    public void ratingFromOrderPageSendsLevelAndTextAndClosesPage() throws Exception {
        BelneviaUser user = login("13983210008", "c2");
        book("20111", 1);
        OrderListActivity list = start(OrderListActivity.class, new Intent(app(), OrderListActivity.class));
        ListView orders = orders(list, 0, 1);
        String id = ((OrderListItem) orders.getItemAtPosition(1)).orderId;
        shadowOf(orders).performItemClick(1);
        WebViewActivity page = start(WebViewActivity.class, next());
        // Calls the page's JavaScript bridge directly, as the page's script would.
        bridge(page).appraise(id);
        AppraiseDialog dialog = (AppraiseDialog) ShadowDialog.getLatestDialog();
        // The normal_rb choice goes out as level 3, which the detail page then shows with the
        // typed text.
        dialog.findViewById(R.id.normal_rb).performClick();
        ((EditText) dialog.findViewById(R.id.apprase_et)).setText("准时到达");
        dialog.positiveButton.performClick();
        waitFor("rated", page::isFinishing);
        assertEquals("评价成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(http(BaseModel.BASE_URL + "/h5/orderDetail.html?orderId=" + id + "&login=" + user.token, null)
                .contains("3星 准时到达"));
    }

    @Test
    public void cancelFromOrderPageClosesItAndReopensOrderList() throws Exception {
        BelneviaUser user = login("13983210009", "c2");
        book("20121", 1); // paid after the service: no amount yet
        OrderListActivity list = start(OrderListActivity.class, new Intent(app(), OrderListActivity.class));
        ListView orders = orders(list, 0, 1);
        String id = ((OrderListItem) orders.getItemAtPosition(1)).orderId;
        shadowOf(orders).performItemClick(1);
        WebViewActivity page = start(WebViewActivity.class, next());
        // the page's own cancel call, then its bridge call
        http(BaseModel.BASE_URL + "/h5api/cancelOrder", "orderId=" + id + "&login=" + user.token);
        bridge(page).cancelOrder();
        // The bridge's cancel closes both the detail page and the order list it came from.
        assertTrue(page.isFinishing() && list.isFinishing());
        Intent reopened = next();
        assertNull("every tab heard the event, one list reopens", next());
        OrderListActivity again = start(OrderListActivity.class, reopened);
        // In the reopened list the cancelled order has left tab 0 and shows in tab 1 with status
        // CANCEL.
        assertEquals("您暂无订单", noData(again, 0));
        assertEquals("CANCEL", ((OrderListItem) orders(again, 1, 1).getItemAtPosition(1)).status);
        ChatTest.imLogout(); // the chat signs this user in
        ChattingActivity chat = ChatTest.openChat(new Intent());
        // The cancel card in the chat shows 0.00 as its amount, since this order had no amount
        // yet.
        waitFor("cancel card with its amount", () -> ChatTest.has(chat, "已取消") && ChatTest.has(chat, "0.00元"));
    }

    // ---- helpers ----

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * setup() runs create through resume and visible. Idling the paused main looper afterwards
     * runs posts queued during those callbacks before the test reads views.
     */
    private static <T extends Activity> T start(Class<T> c, Intent intent) {
        T a = Robolectric.buildActivity(c, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Reads the application shadow, so intents started by any activity are seen. Each one is
     * returned once, in start order, and null comes back when none is left.
     */
    private static Intent next() {
        return shadowOf(app()).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * If no answer ever arrives, waitFor fails with "answer".
     */
    private static Object answer(AtomicReference<Object> r) {
        r.set(null);
        waitFor("answer", () -> r.get() != null);
        return r.get();
    }

    /** The extras ServicePresenter gives a MENU_ITEM service (居家保洁 > 日常保洁). */
    private static Intent menuService() {
        // nodeLevel "2" and providerServiceId "2011" are the extras a booking form needs to load
        // that menu's items.
        return new Intent(app(), OrderBookingActivity.class).putExtra("nodeType", "MENU_ITEM")
                .putExtra("serviceName", "日常保洁").putExtra("nodeLevel", "2").putExtra("providerServiceId", "2011");
    }

    /**
     * Returns the newest toast of the whole run, which can be an earlier one if this click showed
     * none.
     */
    private static String ok(Activity a) {
        a.findViewById(R.id.order_booking_ok_btn).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The latest dialog is remembered before the click because the picker can open after an
     * asynchronous load. A new reference marks the picker.
     */
    private static void pickTime(Activity a, int day, int slot) {
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.order_booking_service_time_lin).performClick();
        waitFor("time picker", () -> ShadowDialog.getLatestDialog() != before);
        Dialog d = ShadowDialog.getLatestDialog();
        ((WheelView) d.findViewById(R.id.wheel_view_date)).setCurrentItem(day);
        ((WheelView) d.findViewById(R.id.wheel_view_times)).setCurrentItem(slot);
        d.findViewById(R.id.wheel_view_ok_btn).performClick();
    }

    /**
     * Same pattern as pickTime: the popup is recognised by a new latest-popup reference, then the
     * given row is tapped. The list is returned so callers can inspect the offered items.
     */
    private static ListView pickService(Activity a, int index) {
        PopupWindow before = shadowOf(app()).getLatestPopupWindow();
        a.findViewById(R.id.order_booking_service_type_lin).performClick();
        waitFor("service items", () -> shadowOf(app()).getLatestPopupWindow() != before);
        ListView items = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.service_item_lv);
        shadowOf(items).performItemClick(index);
        return items;
    }

    /** Orders on the server for the logged-in user through the app's own booking model. */
    private static void book(String serviceId, int n) {
        // All n requests are sent before the single wait. Only successes are counted, so the wait
        // ends once n bookings succeeded.
        AtomicInteger done = new AtomicInteger();
        for (int i = 0; i < n; i++) {
            BookingItem b = new BookingItem();
            // Every seeded order is for two days ahead, 09:00-11:00, under a fixed name and
            // address, with the logged-in user's mobile.
            b.date = LocalDate.now().plusDays(2).toString();
            b.time = "09:00-11:00";
            b.serviceId = serviceId;
            b.userName = "王先生";
            b.address = "滨江花园1号楼101";
            b.mobile = AppSetting.getInstance().getBelneviaUser().mobile;
            b.userMemo = "";
            b.sourceType = "APP";
            b.orderType = "APP_APPOINTMENT";
            new BookingOrderModel(new IBookingOrderModel.OnBookingOrderListener() {
                public void onBookingOrderSuccess() { done.incrementAndGet(); }
                public void onBookingOrderFail(BelneviaError error) { throw new AssertionError(error.message); }
            }).bookingOrder(b);
        }
        waitFor("bookings", () -> done.get() == n);
    }

    /**
     * Polled by callers, since it returns null until a fragment with the matching "type" argument
     * has its view created.
     */
    private static Fragment tab(OrderListActivity a, int type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("type") == type && f.getView() != null) return f;
        }
        return null;
    }

    /** The tab's inner list once its first page holds n orders (one header row before them). */
    private static ListView orders(OrderListActivity a, int type, int n) {
        waitFor("tab " + type, () -> tab(a, type) != null);
        ListView lv = ((PullToRefreshListView) tab(a, type).getView().findViewById(R.id.order_list_lv)).getRefreshableView();
        // getChildCount() > 1 also waits for rows beyond the header to be laid out, so getChildAt
        // can reach them.
        waitFor("orders of tab " + type, () -> lv.getCount() == n + 1 && lv.getChildCount() > 1);
        return lv;
    }

    private static String noData(OrderListActivity a, int type) {
        waitFor("tab " + type, () -> tab(a, type) != null);
        View v = tab(a, type).getView();
        // The empty-state block becomes visible only after the tab's load answers with no orders.
        waitFor("empty tab " + type, () -> v.findViewById(R.id.nodata_order_lin).getVisibility() == View.VISIBLE);
        return text(v, R.id.nodata_order_tv);
    }

    private static BaseJsObject bridge(WebViewActivity page) {
        // The object registered under the name "belnevia" on the page's WebView, which the page's
        // script calls.
        return (BaseJsObject) shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("belnevia");
    }

    /**
     * Sends a drag at x=100 from y=20 down to y=400: down, two moves, up. Each event is 50 ms
     * after the previous one. Arguments evaluate left to right, so each event's down time is the
     * previous event's time.
     */
    private static void pull(View v) {
        long t = SystemClock.uptimeMillis();
        int[][] steps = {{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 120}, {MotionEvent.ACTION_MOVE, 400},
                {MotionEvent.ACTION_UP, 400}};
        for (int[] s : steps) {
            MotionEvent e = MotionEvent.obtain(t, t += 50, s[0], 100, s[1], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** What the h5 page's own script would fetch or post. */
    private static String http(String url, String form) throws Exception {
        // A null form makes this a GET. Otherwise it is a url-encoded POST with the form written
        // as UTF-8.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // The \A delimiter makes the Scanner return the whole body as one token. An empty body
        // throws NoSuchElementException, and an error status makes getInputStream throw
        // IOException.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }
}
