/*
 * End-to-end Robolectric tests for paying a booked order and for the voucher and ticket screens.
 * Each test logs a user in, books a service through the app's own booking model, and drives the
 * real activities by clicking views. `started` consumes the intents an activity launched, and each
 * next screen is built from that intent, so screens are chained as the app chains them.
 * Server-side state is set directly through the model classes: booking, voucher lookup, pay
 * requests and the gateway's paid notice. Callbacks write into an AtomicReference that the
 * harness's `waitFor` polls; `""` marks success, and null means still pending.
 */
package com.belnevia.app.im;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.ImHub;
import com.alibaba.mobileim.conversation.YWMessage;
import com.belnevia.app.im.activity.ChattingActivity;
import com.belnevia.app.im.activity.MineActivity;
import com.belnevia.app.im.activity.PayActivity;
import com.belnevia.app.im.activity.PayResultActivity;
import com.belnevia.app.im.activity.TicketsListActivity;
import com.belnevia.app.im.activity.UseRegulationsActivity;
import com.belnevia.app.im.activity.VoucherActivity;
import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.BelneviaUser;
import com.belnevia.app.im.entity.BookingItem;
import com.belnevia.app.im.entity.BookingOrderItem;
import com.belnevia.app.im.entity.CommandMessage;
import com.belnevia.app.im.entity.PayParam;
import com.belnevia.app.im.entity.PayResult;
import com.belnevia.app.im.entity.TicketsListItem;
import com.belnevia.app.im.entity.Voucher;
import com.belnevia.app.im.entity.event.RefreshOrderListEvent;
import com.belnevia.app.im.model.BuyVipModel;
import com.belnevia.app.im.model.IBookingOrderModel;
import com.belnevia.app.im.model.IPayModel;
import com.belnevia.app.im.model.IVoucherModel;
import com.belnevia.app.im.model.ImloginModel;
import com.belnevia.app.im.model.impl.BookingOrderModel;
import com.belnevia.app.im.model.impl.BuyVipModelImpl;
import com.belnevia.app.im.model.impl.IMLoginImpl;
import com.belnevia.app.im.model.impl.PayModel;
import com.belnevia.app.im.model.impl.VoucherModel;
import com.belnevia.app.im.wxapi.WXPayEntryActivity;
import com.belnevia.app.im.server.GatewayNotice;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs E1-E4 (payment) and F1-F5 (vouchers, tickets). */
public class PayVoucherTest extends AppHarness {

    @Test
    public void e1PayQuotedOrderThroughWeChat() {
        // Service 1011 is billed at a fixed quote, so the amount field arrives filled in and
        // locked.
        BelneviaUser u = login("13907110001", "c1");
        PayActivity pay = pay(book(u, "1011"));
        EditText amount = pay.findViewById(R.id.pay_total_amount_et);
        waitFor("bill", () -> amount.getText().length() > 0);
        assertEquals("60.00", amount.getText().toString());
        assertFalse(amount.isEnabled());
        assertEquals("60.00元  确认买单", text(pay, R.id.pay_ok_btn));
        pay.findViewById(R.id.pay_ok_btn).performClick();
        // Pressing pay launches the WeChat entry activity with the intent the pay screen built.
        // Starting it must finish it at once and leave the pay screen open behind a cancel dialog.
        Intent wx = started(pay);
        assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
        assertTrue(start(WXPayEntryActivity.class, wx).isFinishing());
        waitFor("cancel dialog", () -> "支付取消!".equals(dialogMessage()));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void e2WeChatCallbackReportsFailAndSuccess() {
        BelneviaUser u = login("13907110002", "c1");
        String orderId = book(u, "1011");
        PayActivity pay = pay(orderId);
        // The WeChat callback with errCode -1 shows the failure dialog and keeps the order on
        // screen. The errCode 0 callback that follows closes the pay screen and opens the result
        // screen for the same order.
        assertTrue(wx(-1).isFinishing());
        assertEquals("支付失败!", dialogMessage());
        assertFalse(pay.isFinishing());
        wx(0);
        assertTrue(pay.isFinishing());
        Intent result = started(pay);
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(orderId, result.getStringExtra("orderId"));
        // A successful payment records the order id in AppSetting as the order to delete.
        assertEquals(orderId, AppSetting.getInstance().getNeedDeleteOrder());
    }

    @Test
    public void e3PaymentResultShowsMarkDialsAndRefreshesOrders() {
        BelneviaUser u = login("13907110003", "c1");
        String orderId = book(u, "1012");
        // Settled at 100 with the 20 voucher on service 1012, which carries the 9.0 discount. 100
        // × 0.9 = 90, and 90 − 20 = 70 paid, so 30 is reported as saved.
        settle(orderId, voucher("20"), "100");
        ActivityController<PayResultActivity> ctl = Robolectric.buildActivity(PayResultActivity.class,
                new Intent().putExtra("orderId", orderId)).setup();
        PayResultActivity r = ctl.get();
        waitFor("pay mark", () -> text(r, R.id.pay_result_order_number_tv).length() > 0);
        assertEquals("支付成功", text(r, R.id.pay_result_paid_mark_tv));
        assertEquals("已为您节省30.00元", text(r, R.id.pay_result_paid_saved_tv));
        assertEquals("100.00元", text(r, R.id.pay_result_summoney_tv));
        assertEquals("70.00元", text(r, R.id.pay_result_real_price_tv));
        assertTrue(text(r, R.id.pay_result_order_number_tv).endsWith(orderId));
        assertEquals("已支付", text(r, R.id.pay_result_status_tv));
        assertFalse(text(r, R.id.pay_result_paidMark_time_tv).isEmpty());
        assertEquals(u.mobile, text(r, R.id.pay_result_contact_phone_tv));
        r.findViewById(R.id.pay_result_site_contact_phone_tv).performClick();
        assertEquals("将要拨打021-64001234热线电话", dialogMessage());
        // Tapping the hotline only asks for confirmation; no call intent exists until the dialog's
        // positive button is pressed.
        assertNull(shadowOf(r).peekNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent call = started(r);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:021-64001234", call.getDataString());
        OrderListRefresh refresh = new OrderListRefresh();
        // Registered only around the back press and teardown, so the count reflects closing this
        // one result screen. Exactly one refresh event must be posted.
        EventBus.getDefault().register(refresh);
        r.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(r.isFinishing());
        ctl.pause().stop().destroy();
        EventBus.getDefault().unregister(refresh);
        assertEquals(1, refresh.count);
    }

    @Test
    public void e4PayFromChatOrderCard() {
        BelneviaUser u = login("13907110004", "c1");
        imLogin(u);
        String orderId = book(u, "1011");
        ChattingActivity chat = start(ChattingActivity.class, new Intent());
        // The booking's order card reaches the chat as a message, so the test waits for its pay
        // button to be inflated.
        waitFor("order card", () -> chat.findViewById(R.id.booing_order_pay_btn) != null);
        assertEquals("去支付", text(chat, R.id.booing_order_pay_btn));
        assertEquals("60.00元", text(chat, R.id.booing_order_total_amount));
        chat.findViewById(R.id.booing_order_pay_lin).performClick();
        Intent i = started(chat);
        assertEquals(PayActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(orderId, i.getStringExtra("orderId"));
        PayActivity pay = start(PayActivity.class, i);
        waitFor("bill", () -> text(pay, R.id.pay_ok_btn).equals("60.00元  确认买单"));
        wx(0);
        // A successful WeChat callback must remove the now-paid card from the open chat.
        waitFor("paid card removed", () -> chat.findViewById(R.id.booing_order_pay_btn) == null);
    }

    @Test
    public void f1MyVouchersListLooksAndRules() throws Exception {
        BelneviaUser u = login("13907110005", "c1");
        MineActivity mine = start(MineActivity.class, new Intent());
        mine.findViewById(R.id.mine_couponLayout).performClick();
        VoucherActivity a = start(VoucherActivity.class, started(mine));
        ListView lv = a.findViewById(R.id.voucher_listv);
        // The seeded account holds four vouchers. Rows 0 and 1 use the usable background, and rows
        // 2 and 3 the greyed one.
        waitFor("vouchers", () -> lv.getCount() == 4);
        View first = row(lv, 0);
        assertEquals("10", text(first, R.id.voucher_money));
        assertEquals("满50元可用", text(first, R.id.full_tv));
        // The first voucher expires 30 days from today, shown as an ISO date.
        assertEquals(LocalDate.now().plusDays(30).toString(), text(first, R.id.voucher_date_tv));
        assertEquals(R.drawable.bg_voucher, bg(first));
        assertEquals(R.drawable.bg_cards, bg(row(lv, 2)));
        assertEquals(R.drawable.bg_cards, bg(row(lv, 3)));
        // Spending the first voucher on a settled 50 payment must turn its row grey once the list
        // is refreshed.
        settle(book(u, "1012"), ((Voucher) lv.getItemAtPosition(0)).voucherRecordId, "50");
        refresh(a);
        assertEquals(R.drawable.bg_cards, bg(row(lv, 0)));
        a.findViewById(R.id.right_tv).performClick();
        assertEquals(UseRegulationsActivity.class.getName(), started(a).getComponent().getClassName());
        // With the network cut, a refresh must surface the network-error toast.
        offline(a::onRefresh, "refresh failed", () -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void f2PickVoucherReducesTheBill() {
        BelneviaUser u = login("13907110006", "c1");
        PayActivity pay = pay(book(u, "1012"));
        waitFor("bill", () -> pay.findViewById(R.id.pay_discount_lin).getVisibility() == View.VISIBLE);
        // Service 1012 is not pre-quoted, so the amount is editable, the 9.0 discount row is
        // shown, and the booking memo is carried into the remark field.
        assertEquals("9.0折", text(pay, R.id.pay_discount_tv));
        EditText amount = pay.findViewById(R.id.pay_total_amount_et);
        assertTrue(amount.isEnabled());
        assertEquals("带工具", text(pay, R.id.pay_remark_et));
        // Entering 100 gives a 10.00 discount and a 90.00 total. Picking the 20 voucher then
        // brings the total to 70.00.
        amount.setText("100");
        assertEquals("-10.00元", text(pay, R.id.pay_discount_reduce_tv));
        assertEquals("90.00元  确认买单", text(pay, R.id.pay_ok_btn));
        VoucherActivity v = pickVoucher(pay, "20");
        // In selection mode for this order only two vouchers are offered, and choosing one
        // finishes the voucher screen.
        assertEquals(2, ((ListView) v.findViewById(R.id.voucher_listv)).getCount());
        assertTrue(v.isFinishing());
        assertEquals("-20元", text(pay, R.id.pay_voucher_reduce_tv));
        assertEquals("70.00元  确认买单", text(pay, R.id.pay_ok_btn));
    }

    @Test
    public void f3TicketsPageLoadMoreAndPull() {
        login("13907110007", "c2");
        MineActivity mine = start(MineActivity.class, new Intent());
        mine.findViewById(R.id.mine_ticketsLayout).performClick();
        TicketsListActivity t = start(TicketsListActivity.class, started(mine));
        PullToRefreshListView ptr = t.findViewById(R.id.tickets_list_lv);
        ListView lv = ptr.getRefreshableView();
        // The first page's row count is 11. Row 1 is the daily-cleaning ticket at 60.0.
        waitFor("first page", () -> lv.getCount() == 11);
        View daily = row(lv, 1);
        assertEquals("￥60.0", text(daily, R.id.item_tickets_price_tv));
        assertEquals("日常保洁体验券", text(daily, R.id.item_tickets_name_tv));
        assertEquals(R.drawable.bg_tickets, bg(daily));
        // Loading more needs the last row to be visible and an idle scroll state. That state is
        // sent to the list's listener by hand, since no real fling happens.
        lv.setSelection(lv.getCount() - 1);
        waitFor("bottom", () -> lv.getLastVisiblePosition() == lv.getCount() - 1);
        shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second page adds two rows. Row 11, past the first page, is an expired ticket drawn
        // with the grey background.
        waitFor("second page", () -> lv.getCount() == 13);
        View expired = row(lv, 11);
        assertEquals("￥45.0", text(expired, R.id.item_tickets_price_tv));
        assertEquals(R.drawable.bg_cards, bg(expired));
        // Scrolls up half a list height per poll until the first row is fully visible, because
        // pulling to refresh only starts from the top.
        waitFor("top", () -> {
            lv.scrollListBy(-lv.getHeight() / 2);
            return lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= 0;
        });
        pullDown(ptr);
        // The pull reloads from the first page, so the count drops back to the first page's 11.
        waitFor("refreshed first page", () -> lv.getCount() == 11);
        t.findViewById(R.id.right_tv).performClick();
        assertEquals(UseRegulationsActivity.class.getName(), started(t).getComponent().getClassName());
    }

    @Test
    public void f4CouponInChatVipCard() {
        BelneviaUser u = login("13907110008", "c1");
        imLogin(u);
        AtomicReference<Object> bought = new AtomicReference<>();
        // Buying VIP creates a VIP order whose card is pushed into the chat. Either callback ends
        // the wait, and the outcome is not asserted.
        new BuyVipModelImpl(new BuyVipModel.BuyVipListener() {
            public void onBuySuccess() { bought.set(""); }
            public void onBuyFail(BelneviaError error) { bought.set(error); }
        }).buyVip("vip1");
        waitFor("vip order", () -> bought.get() != null);
        ChattingActivity chat = start(ChattingActivity.class, new Intent());
        waitFor("vip card", () -> chat.findViewById(R.id.cmd_order_btnUseCoupon) != null);
        assertEquals("￥99.00元", text(chat, R.id.cmd_order_txtRealPayAmount));
        chat.findViewById(R.id.cmd_order_btnUseCoupon).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ListView lv = d.findViewById(R.id.dialog_use_coupon_listCoupon);
        // The VIP price is 99. The 20 voucher needs a 100 minimum, so only the 10 voucher is
        // offered.
        waitFor("coupons", () -> lv.getCount() == 1); // the 20元 one needs 100元
        shadowOf(lv).performItemClick(0);
        assertFalse(d.isShowing());
        // Picking the 10 voucher closes the dialog and reprices the card: 99 − 10 = 89.0.
        waitFor("card with coupon", () -> "￥89.0元".equals(text(chat, R.id.cmd_order_txtRealPayAmount)));
        assertEquals("10元代金券", text(chat, R.id.cmd_order_txtUseCouponAmount));
        // Applying the coupon must post exactly one BUY_VIP_STEP2 command into the conversation.
        assertEquals(1, ImHub.messages(u.openimID, "dabaiim").stream()
                .filter(m -> m.getMessageBody().getContent().contains("BUY_VIP_STEP2")).count());
        // Choosing not to use a coupon restores the full 99.00 and the no-voucher label.
        chat.findViewById(R.id.cmd_order_btnUseCoupon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_use_coupon_btnNotUseCoupon).performClick();
        waitFor("card without coupon", () -> "￥99.00元".equals(text(chat, R.id.cmd_order_txtRealPayAmount)));
        assertEquals("不使用代金劵", text(chat, R.id.cmd_order_txtUseCouponAmount));
    }

    @Test
    public void alipayResultStringIsParsed() {
        // Fields may come in any order and are wrapped in braces. Semicolons and equals signs
        // inside the braces, as in the sign value, stay part of the field.
        PayResult ok = new PayResult("resultStatus={9000};memo={};result={partner=\"2088\"&out_trade_no=\"BN1\""
                + "&success=\"true\"&sign=\"a;b=\"}");
        assertEquals("9000", ok.getResultStatus());
        assertEquals("", ok.getMemo());
        assertEquals("partner=\"2088\"&out_trade_no=\"BN1\"&success=\"true\"&sign=\"a;b=\"", ok.getResult());
        // Empty braces give an empty string for memo and result.
        PayResult cancel = new PayResult("memo={操作已经取消。};result={};resultStatus={6001}");
        assertEquals("6001", cancel.getResultStatus());
        assertEquals("操作已经取消。", cancel.getMemo());
        assertEquals("", cancel.getResult());
    }

    @Test
    public void cancelledAlipayKeepsOrderUnpaidAndVoucherBelowItsMinimumIsRefused() {
        BelneviaUser u = login("13907110009", "c1");
        String orderId = book(u, "1012");
        PayActivity pay = pay(orderId);
        waitFor("bill", () -> pay.findViewById(R.id.pay_discount_lin).getVisibility() == View.VISIBLE);
        EditText amount = pay.findViewById(R.id.pay_total_amount_et);
        amount.setText("100");
        pickVoucher(pay, "20");
        // The second pay-type row selects Alipay. The cancelled Alipay result shows a cancel
        // dialog and leaves the pay screen open.
        pay.findViewById(R.id.pay_type2_lin).performClick();
        pay.findViewById(R.id.pay_ok_btn).performClick();
        waitFor("alipay cancelled", () -> "支付取消".equals(dialogMessage()));
        assertFalse(pay.isFinishing());
        PayResultActivity unpaid = start(PayResultActivity.class, new Intent().putExtra("orderId", orderId));
        waitFor("pay mark", () -> text(unpaid, R.id.pay_result_order_number_tv).length() > 0);
        // The result screen reports the order as unpaid, yet still shows the 70.00 that was
        // attempted.
        assertEquals("支付失败", text(unpaid, R.id.pay_result_paid_mark_tv));
        assertEquals("70.00元", text(unpaid, R.id.pay_result_real_price_tv));
        // At 15 the bill goes below zero: 15 × 0.9 = 13.5, and 13.5 − 20 is shown as 0. Pressing
        // pay is then refused because the picked voucher needs 100.
        amount.setText("15");
        assertEquals("0元  确认买单", text(pay, R.id.pay_ok_btn));
        pay.findViewById(R.id.pay_ok_btn).performClick();
        waitFor("refused", () -> "该代金券满100元可用".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void selectModeVersusListMode() {
        BelneviaUser u = login("13907110010", "c1");
        String orderId = book(u, "1011");
        VoucherActivity list = start(VoucherActivity.class, new Intent());
        ListView lv = list.findViewById(R.id.voucher_listv);
        waitFor("all vouchers", () -> lv.getCount() == 4);
        // In list mode, tapping a voucher does nothing that closes the screen.
        shadowOf(lv).performItemClick(0);
        assertFalse(list.isFinishing());
        settle(book(u, "1012"), voucher("10"), "50"); // and the 20元 one needs 100元, more than the order's 60元
        VoucherActivity none = start(VoucherActivity.class,
                new Intent().putExtra("selectVoucher", true).putExtra("orderId", orderId));
        // In selection mode for the 60 order, no voucher is eligible, so the empty view replaces
        // the list. A refresh keeps the list empty.
        waitFor("no voucher", () -> none.getWindow().getDecorView().findViewById(R.id.nodata_tv) != null);
        assertEquals("您暂无代金券", text(none, R.id.nodata_tv));
        refresh(none);
        assertEquals(0, ((ListView) none.findViewById(R.id.voucher_listv)).getCount());
        TicketsListActivity all = start(TicketsListActivity.class, new Intent());
        ListView tl = ((PullToRefreshListView) all.findViewById(R.id.tickets_list_lv)).getRefreshableView();
        waitFor("all tickets", () -> tl.getCount() == 11);
        // Tickets in list mode number 11 rows and ignore taps. Opened from the pay screen, only 9
        // rows are offered, and a tap applies the 60 ticket and closes the list.
        shadowOf(tl).performItemClick(1);
        assertFalse(all.isFinishing());
        PayActivity pay = pay(orderId);
        pay.findViewById(R.id.pay_tickets_lin).performClick();
        TicketsListActivity sel = start(TicketsListActivity.class, started(pay));
        ListView sl = ((PullToRefreshListView) sel.findViewById(R.id.tickets_list_lv)).getRefreshableView();
        waitFor("available tickets", () -> sl.getCount() == 9);
        shadowOf(sl).performItemClick(1);
        assertTrue(sel.isFinishing());
        assertEquals("-60元", text(pay, R.id.pay_tickets_reduce_tv));
    }

    @Test
    public void f5TicketOnlyForItsServiceTakesOffWhatThePayScreenShows() {
        BelneviaUser u = login("13907110011", "c1");
        String deep = book(u, "1012"), daily = book(u, "1011");
        PayActivity other = pay(deep);
        other.findViewById(R.id.pay_tickets_lin).performClick();
        // Service 1012 has no applicable ticket, so the selection list shows the empty view.
        TicketsListActivity none = start(TicketsListActivity.class, started(other));
        waitFor("no ticket for 深度保洁", () -> none.getWindow().getDecorView().findViewById(R.id.nodata_tv) != null);
        assertEquals("您暂无体验券", text(none, R.id.nodata_tv));

        PayActivity pay = pay(daily);
        waitFor("bill", () -> text(pay, R.id.pay_ok_btn).equals("60.00元  确认买单"));
        pay.findViewById(R.id.pay_tickets_lin).performClick();
        TicketsListActivity sel = start(TicketsListActivity.class, started(pay));
        ListView sl = ((PullToRefreshListView) sel.findViewById(R.id.tickets_list_lv)).getRefreshableView();
        waitFor("日常保洁 tickets", () -> sl.getCount() == 9);
        // The server itself rejects a daily-cleaning ticket on the other service's order, not just
        // the selection screen.
        String ticket = ((TicketsListItem) sl.getItemAtPosition(1)).pkgDetailRecordId;
        assertEquals("该体验券不适用于此服务", ((BelneviaError) payRequest(deep, null, ticket, "200")).message);
        shadowOf(sl).performItemClick(1);
        assertEquals("-60元", text(pay, R.id.pay_tickets_reduce_tv));
        // The 60 ticket covers the whole 60.00 bill. Paying 0.00 settles without WeChat: the
        // screen finishes with a success toast and opens the result screen.
        assertEquals("0.00元  确认买单", text(pay, R.id.pay_ok_btn));
        pay.findViewById(R.id.pay_ok_btn).performClick();
        waitFor("settled", pay::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(PayResultActivity.class.getName(), started(pay).getComponent().getClassName());
    }

    /** Catches what closing the result screen posts. */
    public static class OrderListRefresh {
        int count;

        public void onEvent(RefreshOrderListEvent event) {
            count++;
        }
    }

    /**
     * Drives the activity through create, start, resume and visible, then returns the instance.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private PayActivity pay(String orderId) {
        return start(PayActivity.class, new Intent().putExtra("orderId", orderId));
    }

    /**
     * Builds the intent a WeChat pay callback carries, with the given error code, and starts the
     * app's entry activity with it.
     */
    private WXPayEntryActivity wx(int errCode) {
        return start(WXPayEntryActivity.class, new Intent().putExtra(WXAPIFactory.EXTRA_TYPE, 5)
                .putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode));
    }

    /**
     * Opens voucher selection from the pay screen and taps the first row whose price matches. It
     * returns the voucher screen so callers can check it finished.
     */
    private VoucherActivity pickVoucher(PayActivity pay, String price) {
        pay.findViewById(R.id.pay_voucher_lin).performClick();
        VoucherActivity v = start(VoucherActivity.class, started(pay));
        ListView lv = v.findViewById(R.id.voucher_listv);
        waitFor("vouchers", () -> lv.getCount() > 0);
        int p = 0;
        while (!price.equals(((Voucher) lv.getItemAtPosition(p)).getPrice())) p++;
        shadowOf(lv).performItemClick(p);
        return v;
    }

    /**
     * Waits for a launched intent, then takes it off the queue, so each call yields the next
     * intent, and `peek` checks do not consume one.
     */
    private static Intent started(Activity a) {
        waitFor("started activity", () -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Pulls the list down; the listener is called by hand, since the spinner's view animation never ends here. */
    private static void refresh(VoucherActivity a) {
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipe_layout);
        pullDown(swipe);
        assertTrue(swipe.isRefreshing());
        a.onRefresh();
        waitFor("refreshed", () -> !swipe.isRefreshing());
    }

    /**
     * One down at y 5, two moves to y 400, then up, all at x 50 and 20 ms apart, so the events
     * form a single 395-pixel downward drag.
     */
    private static void pullDown(View v) {
        long t0 = SystemClock.uptimeMillis();
        int[] ys = {5, 400, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + i * 20, actions[i], 50, ys[i], 0));
        }
    }

    /**
     * Binding with a null convertView inflates a fresh row, so rows off screen can be checked too.
     */
    private static View row(ListView lv, int position) {
        return lv.getAdapter().getView(position, null, lv);
    }

    /**
     * The resource id the view's background drawable was created from, which tells the usable and
     * grey styles apart.
     */
    private static int bg(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /**
     * Searches the whole decor view, so views outside the content layout, such as the empty view,
     * are found too.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns "" when no dialog exists or it has no message view, so wait conditions can compare
     * without null checks.
     */
    private static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null ? null : (TextView) d.findViewById(android.R.id.message);
        return t == null ? "" : t.getText().toString();
    }

    /** Books the service through the app's model; the order id comes with the server's chat card. */
    private static String book(BelneviaUser u, String serviceId) {
        // Booked for tomorrow with the fields the app's booking screen sends. The memo resurfaces
        // as the pay screen's remark.
        BookingItem b = new BookingItem();
        b.date = LocalDate.now().plusDays(1).toString();
        b.time = "09:00-11:00";
        b.serviceId = serviceId;
        b.userName = "王先生";
        b.mobile = u.mobile;
        b.address = "1号楼101";
        b.userMemo = "带工具";
        b.sourceType = "APP"; // as OrderBookingActivity sends
        b.orderType = "APP_APPOINTMENT";
        AtomicReference<Object> r = new AtomicReference<>();
        new BookingOrderModel(new IBookingOrderModel.OnBookingOrderListener() {
            public void onBookingOrderSuccess() { r.set(""); }
            public void onBookingOrderFail(BelneviaError error) { r.set(error); }
        }).bookingOrder(b);
        waitFor("booking", () -> r.get() != null);
        // Fails the test on any booking error, since the stored error object never equals "".
        assertEquals("", r.get());
        // The server answers a booking with a command message in the user's chat, and the order id
        // is read from the newest message.
        List<YWMessage> l = ImHub.messages(u.openimID, "dabaiim");
        return CommandMessage.fromJson(l.get(l.size() - 1).getMessageBody().getContent(), BookingOrderItem.class)
                .getResult().orderId;
    }

    /**
     * Returns the record id of the first of the user's vouchers with this price. A missing price
     * throws from `get`, and a failed lookup throws from the callback.
     */
    private static String voucher(String price) {
        AtomicReference<List<Voucher>> r = new AtomicReference<>();
        new VoucherModel(new IVoucherModel.VoucherListener() {
            public void onVoucherSuccess(List<Voucher> vouchers) { r.set(vouchers); }
            public void onVoucherFail(BelneviaError error) { throw new AssertionError(error.message); }
        }).getMyVoucher(false, null);
        waitFor("vouchers", () -> r.get() != null);
        return r.get().stream().filter(v -> price.equals(v.getPrice())).findFirst().get().voucherRecordId;
    }

    /** Asks for a WeChat payment through the app's pay model: the WeChat request, or the server's error. */
    private static Object payRequest(String orderId, String voucherId, String ticketId, String summoney) {
        PayParam p = new PayParam();
        p.setPayId(orderId);
        p.setVoucherRecordId(voucherId);
        p.setPkgDetailRecordId(ticketId);
        p.setSummoney(summoney);
        AtomicReference<Object> r = new AtomicReference<>();
        new PayModel(new IPayModel.IPayListener() {
            public void onWexinPaySuccess(PayReq payReq) { r.set(payReq); }
            public void onWexinPayFail(BelneviaError error) { r.set(error); }
            public void onAliPaySuccess(String payInfo) { }
            public void onAliPayFail(BelneviaError error) { }
        }).requestWeixinPay(p);
        waitFor("pay request", () -> r.get() != null);
        return r.get();
    }

    /** A WeChat payment the payment gateway's notice (GatewayNotice, test code) settles. */
    private static void settle(String orderId, String voucherId, String summoney) {
        // A WeChat request must be issued before the gateway notice can mark the order paid on the
        // server.
        assertTrue(payRequest(orderId, voucherId, null, summoney) instanceof PayReq);
        GatewayNotice.paid(server, orderId);
    }

    private static void imLogin(BelneviaUser u) {
        // Waits for the IM login to finish and fails on any error. Chat-card tests need it before
        // opening the chat screen.
        AtomicReference<Object> r = new AtomicReference<>();
        new IMLoginImpl(new ImloginModel.OnLoginListener() {
            public void onLoginIMSuccess() { r.set(""); }
            public void onLoginIMFail(BelneviaError error) { r.set(error); }
        }).loginIM(u.openimID, "YOUR_OPENIM_PASSWORD");
        waitFor("IM login", () -> r.get() != null);
        assertEquals("", r.get());
    }
}
