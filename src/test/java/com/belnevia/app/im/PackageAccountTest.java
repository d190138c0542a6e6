/*
 * Drives the package lists, personal centre, account, address, community picker and settings
 * screens under Robolectric against the test server. Each test checks screens, toasts, started
 * intents and what the server stored. listener and await turn any model's callback interface into
 * a blocking call that returns its first answer. userCenter re-reads the server's user record to
 * confirm that a screen's save reached it, and paid settles an order through the app's pay model
 * and the gateway notice. The list helpers unwrap the pull-to-refresh header adapter and build
 * rows on demand. Each test starts with the IM kit logged out.
 */
package com.belnevia.app.im;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.mobileim.ImHub;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.belnevia.app.im.activity.*;
import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.db.MessageDao;
import com.belnevia.app.im.entity.*;
import com.belnevia.app.im.model.*;
import com.belnevia.app.im.model.impl.*;
import com.belnevia.app.im.openim.OpenImApi;
import com.belnevia.app.im.util.CommonUtils;
import com.belnevia.app.im.view.BaseJsObject;
import com.belnevia.app.im.server.GatewayNotice;
import com.belnevia.app.im.server.Seed;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.mm.sdk.modelpay.PayReq;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs G1-G4 (packages) and H1-H6 (personal centre, account, address, community, settings). */
public class PackageAccountTest extends AppHarness {

    @Before
    public void imLogout() {
        // Blocks until the logout callback answers, so no IM session from an earlier test, such as
        // h6's, carries into the next one.
        await(r -> OpenImApi.getYWIMKitInstance().getLoginService().logout(listener(IWxCallback.class, r)));
    }

    @Test
    public void g1MyPackagesTabsAndRatingShowsRatedTab() {
        login("13977130001", "c1");
        MyPkgListActivity a = start(MyPkgListActivity.class, new Intent());
        // Both tabs load separately. count is -1 until a tab's fragment view exists, so the wait
        // keeps polling.
        waitFor("both tabs", () -> count(pkgList(a, 0)) == 4 && count(pkgList(a, 1)) == 1);
        ListView pending = pkgList(a, 0);
        assertEquals("已入库", rowText(pending, 0, R.id.item_my_pkg_status_tv));
        assertTrue(rowText(pending, 3, R.id.item_my_pkg_status_tv).matches("于.+签收"));
        assertEquals("待评价", rowText(pending, 3, R.id.item_my_pkg_other_tv));

        // Position 4 counts the pull-to-refresh header at 0, so it opens data row 3, the package
        // awaiting a rating.
        pending.performItemClick(null, 4, pending.getAdapter().getItemId(4));
        Intent page = started(a, WebViewActivity.class);
        String url = page.getStringExtra(WebViewActivity.HTML_URL);
        assertTrue(url, url.startsWith(server.baseUrl() + "/h5/express.html?id=P"));
        WebViewActivity web = start(WebViewActivity.class, page);
        // the page's "评价服务" button calls the bridge: B.appraise(id)
        ((BaseJsObject) shadowOf((WebView) web.findViewById(R.id.webview)).getJavascriptInterface("belnevia"))
                .appraise(Uri.parse(url).getQueryParameter("id"));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog rate = ShadowDialog.getLatestDialog();
        ((RadioButton) rate.findViewById(R.id.normal_rb)).setChecked(true);
        rate.findViewById(R.id.apprase_ok_bt).performClick();
        // Waits on all three together: the pager switching to the rated tab and both tabs
        // reloading with one package moved across.
        waitFor("rated tab reloaded", () -> a.mPkgListViewPager.getCurrentItem() == 1
                && count(pkgList(a, 1)) == 2 && count(pkgList(a, 0)) == 3);
        assertEquals("评价成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(web.isFinishing());
        // The newly rated package heads the rated tab with the middle rating shown.
        assertEquals("中评", rowText(pkgList(a, 1), 0, R.id.item_my_pkg_other_tv));
    }

    @Test
    public void g2ProcessedPackagesAndAddressHeader() {
        // This user has no community, and the Mine screen's processed-packages row leads here.
        login("13977130002", null);
        MineActivity mine = start(MineActivity.class, new Intent());
        mine.findViewById(R.id.mine_processedPkgLayout).performClick();
        PackageListActivity a = start(PackageListActivity.class, started(mine, PackageListActivity.class));
        // The inner ListView of the pull-to-refresh view holds the rows.
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.package_list_lv)).getRefreshableView();
        waitFor("packages", () -> count(list) == 5);
        assertEquals("顺丰速运", rowText(list, 0, R.id.item_package_express_name_tv));
        // Position 1 is the first data row, after the header.
        list.performItemClick(null, 1, list.getAdapter().getItemId(1));
        assertTrue(started(a, WebViewActivity.class).getStringExtra("HTML_URL").contains("/h5/express.html?id=P"));
        View header = a.findViewById(R.id.package_list_header_lin);
        assertEquals(View.VISIBLE, header.getVisibility());
        // The visible header opens the address screen.
        header.performClick();
        started(a, MyAddressActivity.class);
    }

    @Test
    public void g3StoredPackagesBookedFromExpressCard() {
        login("13977130003", "c1");
        BelneviaMessage msg = new BelneviaMessage();
        // Type 4 on the express message opens the chat on the stored-packages cards.
        msg.type = "4";
        ChattingActivity chat = start(ChattingActivity.class, new Intent().putExtra(ChattingActivity.EXPRESS_MSG, msg));
        View screen = chat.getWindow().getDecorView();
        // one card per stored package, and the system account's notice of them (a new user's first IM sign-in)
        waitFor("express cards", () -> withText(screen, "全给本王送上来").size() == 4);
        // tap is used instead of performClick, so the app's double-click guard does not swallow
        // the click.
        tap(withText(screen, "全给本王送上来").get(0));
        // Requires the OK button, so that some other dialog, such as a loading one, does not pass
        // the wait.
        waitFor("charges", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.service_info_ok_bt) != null);
        Dialog charges = ShadowDialog.getLatestDialog();
        assertEquals("4.00元", ((TextView) charges.findViewById(R.id.service_info_total_price_tv)).getText().toString());
        ListView rows = (ListView) charges.findViewById(R.id.service_package_lv);
        assertEquals("2.00元", rowText(rows, 0, R.id.item_service_package_price_tv));

        // Confirming before picking a time is refused with a toast and leaves the dialog open.
        tap(charges.findViewById(R.id.service_info_ok_bt));
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        tap(charges.findViewById(R.id.service_info_select_time_lin));
        // Accepts the wheel's default slot. The time text becomes a date followed by an hour
        // range.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.wheel_view_ok_btn));
        assertTrue(((TextView) charges.findViewById(R.id.service_info_time_tv)).getText().toString()
                .matches("\\d{4}-\\d\\d-\\d\\d  \\d\\d:00-\\d\\d:00"));
        tap(charges.findViewById(R.id.service_info_ok_bt));
        // Confirming with a time generates an order, starts payment with its id and closes the
        // dialog.
        waitFor("payment opens", () -> shadowOf(chat).peekNextStartedActivity() != null);
        assertNotNull(started(chat, PayActivity.class).getStringExtra("orderId"));
        assertFalse(charges.isShowing());
    }

    @Test
    public void g4OnTheWayCardCallsCourier() {
        login("13977130004", "c1");
        // await returns the first callback argument. An error answer here fails the cast to the
        // success type.
        StoredPkgsEntity s = (StoredPkgsEntity) await(r -> new GetStoredPkgsModel(
                listener(IGetStoredPkgsModel.OnGetStoredPkgsListener.class, r)).getStoredPkgs());
        // Books the first time slot of the stored packages, then pays for it outside the UI.
        PkgBookOrderItem order = (PkgBookOrderItem) await(r -> new GeneratePkgBookOrderModel(listener(
                IGeneratePkgBookOrderModel.OnGeneratePkgBookOrderListener.class, r)).generatePkgBookOrder(s.bookDate, s.orderTimeLine.get(0)));
        paid(order.orderId);

        ChattingActivity chat = start(ChattingActivity.class, new Intent());
        View screen = chat.getWindow().getDecorView();
        waitFor("on-the-way card", () -> withText(screen, "跑腿中").size() == 1);
        // The courier button starts a call intent with a tel: URI.
        tap(withText(screen, "联系派送员").get(0));
        Intent call = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:13900001111", call.getAction() + " " + call.getDataString());
    }

    @Test
    public void h1PersonalCentreRowsAndHotline() throws Exception {
        BelneviaUser user = login("13977130005", "c2");
        MineActivity a = start(MineActivity.class, new Intent());
        waitFor("user centre", () -> "用户0005".equals(text(a, R.id.user_name_tv)));
        // Pairs each row with the activity it must start. started checks and pops each start in
        // turn.
        Object[][] rows = {{R.id.mine_activity_account_info_rl, AccountInfoActivity.class}, {R.id.mine_orderLayout, OrderListActivity.class},
                {R.id.mine_couponLayout, VoucherActivity.class}, {R.id.mine_ticketsLayout, TicketsListActivity.class},
                {R.id.mine_pkgLayout, MyPkgListActivity.class}, {R.id.mine_settingsLayout, SettingActivity.class}};
        for (Object[] row : rows) {
            a.findViewById((Integer) row[0]).performClick();
            started(a, (Class<?>) row[1]);
        }
        a.findViewById(R.id.mine_outletsIntroLayout).performClick();
        // The outlets URL is built from the base URL, the user's token, the community id and a
        // hash route.
        assertEquals(server.baseUrl() + "/h5/index.html?&login=" + user.token + "&communityId=c2#!/personCenter",
                started(a, WebViewActivity.class).getStringExtra("HTML_URL"));

        a.findViewById(R.id.mine_servicePhoneLayout).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("将要拨打400-000-0000热线电话", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ((android.support.v7.app.AlertDialog) ask).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:400-000-0000", call.getAction() + " " + call.getDataString());

        // Starts a second Mine screen offline. The first screen stays open to be tapped below.
        offline(() -> start(MineActivity.class, new Intent()), "user info failed", () -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        // With the cached user gone, the outlets row has no token to build a URL from, so nothing
        // is started.
        AppSetting.getInstance().cleanUserCache(); // signed out meanwhile: no page to open
        a.findViewById(R.id.mine_outletsIntroLayout).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Membership block: none without a community offer, the buy button for a non-VIP, name and expiry for a VIP. */
    @Test
    public void h1MembershipWithoutOfferNonVipAndVip() {
        // With no community offer, the membership block is hidden.
        login("13977130006", null);
        MineActivity none = start(MineActivity.class, new Intent());
        waitFor("user centre", () -> "用户0006".equals(text(none, R.id.user_name_tv)));
        assertEquals(View.GONE, none.findViewById(R.id.mine_memberLin).getVisibility());

        BelneviaUser user = login("13977130007", "c1");
        // Keeps the controller, so the screen can be paused and resumed after the purchase.
        ActivityController<MineActivity> c = Robolectric.buildActivity(MineActivity.class).setup();
        MineActivity a = c.get();
        waitFor("member block", () -> a.findViewById(R.id.mine_memberLin).getVisibility() == View.VISIBLE);
        assertEquals("购买会员享受更多优惠", text(a, R.id.mine_memberTypeExpiryTxt));
        assertEquals("开通会员", text(a, R.id.mine_memberBuyBtn));
        a.findViewById(R.id.mine_memberBuyBtn).performClick();
        // A non-VIP's buy button opens the H5 index with a login parameter.
        assertTrue(started(a, WebViewActivity.class).getStringExtra("HTML_URL").startsWith(server.baseUrl() + "/h5/index.html?login="));
        a.findViewById(R.id.mine_memberLayout).performClick();
        // The membership row opens the VIP page for the offered package.
        assertEquals(server.baseUrl() + "/h5/vip.html?packageId=vip1", started(a, WebViewActivity.class).getStringExtra("HTML_URL"));

        await(r -> new BuyVipModelImpl(listener(BuyVipModel.BuyVipListener.class, r)).buyVip("vip1"));
        List<com.alibaba.mobileim.conversation.YWMessage> chat = ImHub.messages(user.openimID, "dabaiim");
        // The purchase's order id arrives in the system account's IM conversation. It is read from
        // result.orderId in the last message's JSON.
        paid(JsonParser.parseString(chat.get(chat.size() - 1).getContent()).getAsJsonObject()
                .getAsJsonObject("result").get("orderId").getAsString());

        // Pausing and resuming must reload the user centre, since the block only changes after
        // this.
        c.pause().resume();
        waitFor("vip block", () -> "金卡会员".equals(text(a, R.id.mine_memberTypeTxt)));
        assertTrue(text(a, R.id.mine_memberTypeExpiryTxt).startsWith("有效期至"));
        assertEquals(View.GONE, a.findViewById(R.id.mine_memberBuyBtn).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.user_vip_iv).getVisibility());
    }

    @Test
    public void h2PhotoPickedCroppedAndUploaded() throws Exception {
        login("13977130008", "c1");
        // Marks external storage as mounted before the screen needs it to pick and crop a photo.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AccountInfoActivity a = start(AccountInfoActivity.class, new Intent());
        a.findViewById(R.id.account_info_headPortraitBtn).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        assertEquals("拍照", ((TextView) options.findViewById(R.id.dialog_head_change_option_take_photo_btn)).getText().toString());
        // Cancel closes the options dialog without starting anything.
        options.findViewById(R.id.dialog_head_change_option_cancel_btn).performClick();
        assertFalse(options.isShowing());
        a.findViewById(R.id.account_info_headPortraitBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_head_change_option_choice_photo_btn).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A generated 640-pixel JPEG stands in for the gallery's result.
        File picked = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg"), 640);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(picked), crop.getData());
        // Writes a 512-pixel JPEG where the app asked the cropper to put its output.
        File cropped = jpeg(new File(((Uri) crop.getParcelableExtra("output")).getPath()), 512);
        // The crop result carries no data, so the app must rely on the output file it named
        // itself.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
        View screen = a.getWindow().getDecorView();
        // Exactly one loading view shows during the upload, and it is gone once the server
        // answers.
        assertEquals(1, withText(screen, "正在加载中...").size());
        waitFor("upload answered", () -> withText(screen, "正在加载中...").isEmpty());
        UserInfoEntity info = userCenter(i -> !i.photoUrl.isEmpty());
        // the drawee's controller names its image request, which equals a request for the same URI
        assertTrue(String.valueOf(((SimpleDraweeView) a.findViewById(R.id.account_info_headPortraitImg)).getController())
                .contains("request=" + ImageRequest.fromUri(info.photoUrl) + "}"));
        try (InputStream in = new URL(info.photoUrl).openStream()) {
            // The uploaded bytes served back at photoUrl must equal the cropped file.
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void h3NameEditedShownByCaller() {
        login("13977130009", "c1");
        AccountInfoActivity account = start(AccountInfoActivity.class, new Intent());
        account.findViewById(R.id.account_info_userNameBtn).performClick();
        // Opens the editor with the intent the account screen started, so its extras prefill the
        // current name.
        AccountInfoEditNameActivity edit = start(AccountInfoEditNameActivity.class, started(account, AccountInfoEditNameActivity.class));
        EditText name = (EditText) edit.findViewById(R.id.account_info_edit_name_et);
        assertEquals("用户0009", name.getText().toString());
        name.setText("张三");
        edit.findViewById(R.id.account_info_edit_name_btn).performClick();
        waitFor("saved", edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The new name must reach three places: the calling screen, the cached user and the
        // server.
        assertEquals("张三", text(account, R.id.account_info_userNameTxt));
        assertEquals("张三", AppSetting.getInstance().getBelneviaUser().userName);
        userCenter(i -> "张三".equals(i.userName));
    }

    @Test
    public void h4NoAddressPicksCommunityFirstThenSaves() {
        login("13977130010", null);
        AccountInfoActivity account = start(AccountInfoActivity.class, new Intent());
        account.findViewById(R.id.account_info_userAddressBtn).performClick();
        MyAddressActivity address = start(MyAddressActivity.class, started(account, MyAddressActivity.class));
        Intent pickIntent = started(address, SelectCommunityActivity.class);
        // With no address, the address screen opens the picker at once with changeActivity 1,
        // where a5's login route passes 0.
        assertEquals(1, pickIntent.getIntExtra("changeActivity", 0));
        ((EditText) address.findViewById(R.id.my_address_detailAddressTxt)).setText("3号楼302");
        // Saving without a community is refused with a toast, and the screen stays open.
        address.findViewById(R.id.my_address_saveAddressBtn).performClick(); // back from the picker without a pick
        assertEquals("请选择小区", ShadowToast.getTextOfLatestToast());
        assertFalse(address.isFinishing());
        SelectCommunityActivity pick = start(SelectCommunityActivity.class, pickIntent);
        ListView communities = (ListView) pick.findViewById(R.id.select_community_communityListView);
        waitFor("communities", () -> count(communities) == 2);
        // The community list has no header, so position 1 is its second row.
        communities.performItemClick(null, 1, 1);
        assertEquals("上海 上海市", text(address, R.id.my_address_cityTxt));
        assertEquals("滨江花园", text(address, R.id.my_address_communityTitle));

        ((EditText) address.findViewById(R.id.my_address_detailAddressTxt)).setText("3号楼302");
        address.findViewById(R.id.my_address_saveAddressBtn).performClick();
        waitFor("saved", address::isFinishing);
        assertEquals("保存地址成功", ShadowToast.getTextOfLatestToast());
        // The screen joins city, community and detail. The server's full address, checked below,
        // also carries the province before the city.
        assertEquals("上海市滨江花园3号楼302", text(account, R.id.account_info_userAddressTxt));
        assertEquals("c2", AppSetting.getInstance().getBelneviaUser().address.communityId);
        userCenter(i -> "上海上海市滨江花园3号楼302".equals(i.address.fullAddress));

        MyAddressActivity again = start(MyAddressActivity.class, new Intent().putExtra("ADDRESS", AppSetting.getInstance().getBelneviaUser().address));
        again.findViewById(R.id.my_address_selectCommunityBtn).performClick();
        SelectCommunityActivity other = start(SelectCommunityActivity.class, started(again, SelectCommunityActivity.class));
        ListView otherCommunities = (ListView) other.findViewById(R.id.select_community_communityListView);
        waitFor("communities", () -> count(otherCommunities) == 2);
        otherCommunities.performItemClick(null, 0, 0);
        assertEquals("翠湖苑", text(again, R.id.my_address_communityTitle));
        // Choosing another community clears the building detail entered for the old one.
        assertEquals("the old building goes with the old community", "", text(again, R.id.my_address_detailAddressTxt));
        ((EditText) again.findViewById(R.id.my_address_detailAddressTxt)).setText("5号楼501");
        again.findViewById(R.id.my_address_saveAddressBtn).performClick();
        waitFor("saved", again::isFinishing);
        // The server must hold the new community and the new detail together.
        userCenter(i -> "c1".equals(i.address.communityId) && "5号楼501".equals(i.address.address));
    }

    @Test
    public void h5CityAndCommunitySavedThenPreselected() {
        login("13977130011", "c1");
        SelectCommunityActivity a = start(SelectCommunityActivity.class, new Intent());
        ListView cities = (ListView) a.findViewById(R.id.select_community_cityListView);
        ListView communities = (ListView) a.findViewById(R.id.select_community_communityListView);
        waitFor("cities and communities", () -> count(cities) == 2 && count(communities) == 2);
        // The second city has a single community.
        cities.performItemClick(null, 1, 1);
        waitFor("hangzhou communities", () -> count(communities) == 1);
        assertEquals("西溪里", rowText(communities, 0, R.id.item_select_community_communityTxt));
        // Picking a community saves it and opens home.
        communities.performItemClick(null, 0, 0);
        waitFor("home opens", () -> shadowOf(a).peekNextStartedActivity() != null);
        started(a, MainActivity.class);
        assertEquals("c3", AppSetting.getInstance().getBelneviaUser().address.communityId);
        userCenter(i -> "西溪里".equals(i.address.communityName));

        SelectCommunityActivity again = start(SelectCommunityActivity.class, new Intent());
        ListView cities2 = (ListView) again.findViewById(R.id.select_community_cityListView);
        waitFor("preselected", () -> count(cities2) == 2 && count((ListView) again.findViewById(R.id.select_community_communityListView)) == 1);
        // row builds a fresh view from the adapter, so the indicator reflects which city the
        // adapter marks as saved.
        assertEquals(View.GONE, row(cities2, 0).findViewById(R.id.item_select_community_city_selectIndicator).getVisibility());
        assertEquals(View.VISIBLE, row(cities2, 1).findViewById(R.id.item_select_community_city_selectIndicator).getVisibility());
    }

    /** The picker when a load or the save fails: the loading ends, a city tap still loads, and the failed save is told. */
    @Test
    public void h5PickerFailuresAreShown() throws Exception {
        login("13977130014", "c1");
        AtomicReference<Activity> first = new AtomicReference<>();
        // When the cities load fails, the error toast shows and no loading view remains.
        offline(() -> first.set(start(SelectCommunityActivity.class, new Intent())), "cities failed",
                () -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(withText(first.get().getWindow().getDecorView(), "正在加载中...").isEmpty());

        // Seed.set returns the previous seed, which finally restores so later tests see the usual
        // communities even if the wait fails.
        JsonElement all = Seed.set(server, "communities", new JsonArray()); // the saved city has none now
        SelectCommunityActivity a;
        try {
            a = start(SelectCommunityActivity.class, new Intent());
            // An empty community list must still end the loading.
            waitFor("empty community list", () -> withText(a.getWindow().getDecorView(), "正在加载中...").isEmpty());
        } finally {
            Seed.set(server, "communities", all);
        }
        ListView communities = (ListView) a.findViewById(R.id.select_community_communityListView);
        ((ListView) a.findViewById(R.id.select_community_cityListView)).performItemClick(null, 1, 1);
        waitFor("hangzhou communities", () -> count(communities) == 1);
        // Clears the earlier network-error toast, so the wait below only passes on the save's own
        // failure.
        ShadowToast.reset();
        offline(() -> communities.performItemClick(null, 0, 0), "save failed", () -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed save the picker still closes, but the cached community stays c1.
        assertTrue(a.isFinishing());
        assertEquals("c1", AppSetting.getInstance().getBelneviaUser().address.communityId);
    }

    @Test
    public void h6SettingsAboutUpdateAndLogout() throws Exception {
        BelneviaUser user = login("13977130012", "c1");
        // IM is logged in, so the exit below can be seen logging it out.
        await(r -> OpenImApi.getYWIMKitInstance().getLoginService().login(
                YWLoginParam.createLoginParam(user.openimID, "x"), listener(IWxCallback.class, r)));
        // Stores one message, so the exit's clearing of the message table is visible.
        MessageDao.getInstance().add(new BelneviaMessage());
        MineActivity mine = start(MineActivity.class, new Intent());
        SettingActivity a = start(SettingActivity.class, new Intent());
        a.findViewById(R.id.setting_aboutBtn).performClick();
        assertEquals("V1.4.0", text(start(AboutActivity.class, started(a, AboutActivity.class)), R.id.about_versionTxt));
        a.findViewById(R.id.setting_updateBtn).performClick();
        waitFor("latest toast", () -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // Offline, the update check reports the network error.
        offline(a.findViewById(R.id.setting_updateBtn)::performClick, "check failed", () -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        // setVersion returns the previous version JSON, kept so finally restores it for other
        // tests.
        String old = server.setVersion("{\"versionCode\": 10, \"versionName\": \"1.5.0\", \"fileSize\": \"13M\", \"description\": \"修复问题\","
                + " \"downloadUrl\": \"{base}/download/belnevia.apk\", \"forceUpdate\": false}");
        try {
            a.findViewById(R.id.setting_updateBtn).performClick();
            waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            // A newer server version shows a dialog naming it.
            assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("最新版本：1.5.0"));
        } finally {
            server.setVersion(old);
        }

        a.findViewById(R.id.settings_exit_tv).performClick();
        // Exit must finish screens opened earlier, such as Mine, and end the IM session.
        waitFor("screens closed, IM logged out", () -> mine.isFinishing() && !OpenImApi.isLogin());
        started(a, LoginActivity.class);
        assertNull(AppSetting.getInstance().getBelneviaUser());
        assertTrue(MessageDao.getInstance().queryAllByIdDesc().isEmpty());
        // Scans every broadcast for the push SDK's feedback intent whose type marks unregistering.
        assertTrue("push unregistered", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i ->
                XGPushBaseReceiver.ACTION_FEEDBACK.equals(i.getAction()) && i.getIntExtra("type", 0) == XGPushBaseReceiver.TYPE_UNREGISTER));
    }

    /** The refusals: a blank name, and an address without its detail, never reach the server. */
    @Test
    public void refusesBlankNameAndAddressWithoutDetail() {
        login("13977130013", "c1");
        // A name of spaces only is refused with a toast, and the editor stays open.
        AccountInfoEditNameActivity edit = start(AccountInfoEditNameActivity.class, new Intent().putExtra("userName", "用户0013"));
        ((EditText) edit.findViewById(R.id.account_info_edit_name_et)).setText("   ");
        edit.findViewById(R.id.account_info_edit_name_btn).performClick();
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        MyAddressActivity address = start(MyAddressActivity.class, new Intent().putExtra("ADDRESS", AppSetting.getInstance().getBelneviaUser().address));
        // Given an address, the screen opens no picker.
        assertNull("an address given opens no picker", shadowOf(address).getNextStartedActivity());
        ((EditText) address.findViewById(R.id.my_address_detailAddressTxt)).setText(" ");
        address.findViewById(R.id.my_address_saveAddressBtn).performClick();
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        assertFalse(address.isFinishing());
        // Idles a second so any request the refusals had sent would have landed. userCenter then
        // confirms the name and address are unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        userCenter(i -> "用户0013".equals(i.userName) && "1号楼101".equals(i.address.address));
    }

    // ---- helpers ----

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // Takes the caller's intent, so extras, and intents captured by started, can be replayed.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent started(Activity from, Class<?> type) {
        // Pops the next start and checks its component class, returning the intent so the target
        // can be started with it.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + type.getSimpleName(), i);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Clicks once the app's shared 800 ms double-click guard (on SystemClock, which each test restarts) lets it through. */
    private static void tap(View v) {
        // Idles in one-second steps until the guard lets clicks through. The extra second keeps
        // the click at least 1 s past the loop's last check, beyond the 800 ms window.
        do shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS); while (CommonUtils.isFastDoubleClick());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        v.performClick();
        // Runs whatever the click posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A listener of any callback interface that keeps the first argument of the first answer ("ok" for none). */
    @SuppressWarnings("unchecked")
    private static <L> L listener(Class<L> type, AtomicReference<Object> out) {
        return (L) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            // equals compares identity and hashCode uses the identity hash, so the proxy behaves
            // as an ordinary listener object.
            if (m.getDeclaringClass() == Object.class) return m.getName().equals("equals") ? p == args[0] : System.identityHashCode(p);
            // onProgress calls are skipped, and compareAndSet keeps only the first answer.
            // Callbacks without arguments store "ok", so await still sees a value.
            if (!m.getName().equals("onProgress")) out.compareAndSet(null, args == null || args.length == 0 ? "ok" : args[0]);
            return null;
        });
    }

    private static Object await(Consumer<AtomicReference<Object>> call) {
        // Each call gets a fresh holder, and the value returned is either the success argument or
        // the error object.
        AtomicReference<Object> out = new AtomicReference<>();
        call.accept(out);
        waitFor("answer", () -> out.get() != null);
        return out.get();
    }

    /** Asks for a WeChat payment through the app's pay model; the payment gateway's notice (GatewayNotice, test code) settles it. */
    private static void paid(String orderId) {
        PayParam p = new PayParam();
        p.setPayId(orderId);
        // A PayReq answer shows the pay model built a WeChat request before the gateway's notice
        // settles the order.
        assertTrue(await(r -> new PayModel(listener(IPayModel.IPayListener.class, r)).requestWeixinPay(p)) instanceof PayReq);
        GatewayNotice.paid(server, orderId);
    }

    private static UserInfoEntity userCenter(Predicate<UserInfoEntity> expected) {
        // Re-reads the server's record, so the predicate checks saved state, not the screen.
        UserInfoEntity info = (UserInfoEntity) await(r -> new UserInfoModel(listener(IUserInfoModel.OnUserInfoListener.class, r)).getUserInfo());
        assertTrue("server state", expected.test(info));
        return info;
    }

    private static ListView pkgList(MyPkgListActivity a, int tab) {
        // Finds the tab's fragment by FragmentPagerAdapter's tag, formed from the pager id and the
        // position.
        android.support.v4.app.Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.my_pkg_list_viewPager + ":" + tab);
        // Returns null until the fragment and its view exist, which count turns into -1.
        return f == null || f.getView() == null ? null : ((PullToRefreshListView) f.getView().findViewById(R.id.my_pkg_list_lv)).getRefreshableView();
    }

    /** The list's own adapter, without the pull-to-refresh header. */
    private static ListAdapter data(ListView list) {
        ListAdapter a = list == null ? null : list.getAdapter();
        // Unwraps HeaderViewListAdapter, so indexes count data rows only.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static int count(ListView list) {
        // -1 stands for a list not built yet, which keeps it apart from an empty list's 0.
        return data(list) == null ? -1 : data(list).getCount();
    }

    private static View row(ListView list, int i) {
        // Builds a new row from the adapter with no recycled view; it is not the view on screen.
        return data(list).getView(i, null, list);
    }

    private static String rowText(ListView list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<View> withText(View v, String text) {
        List<View> out = new ArrayList<>();
        // Skips any view not visible, together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return out;
        // contentEquals compares the characters, so styled text still matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(withText(((ViewGroup) v).getChildAt(i), text));
        return out;
    }

    private static File jpeg(File file, int size) throws Exception {
        // Creates the parent directories first, since the cropper's output path may not exist yet.
        file.getParentFile().mkdirs();
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        // A filled centre square keeps the image from being uniform.
        img.getGraphics().fillRect(size / 4, size / 4, size / 2, size / 2);
        // ImageIO.write returns false when no JPEG writer is available, so that fails here instead
        // of later.
        assertTrue(ImageIO.write(img, "jpg", file));
        return file;
    }
}
