/*
 * Drives the app's trade screens under Robolectric, from payment and refund pages to orders,
 * comments, addresses, coupons, name checks and the cart. Most tests build a page from an intent
 * holding the extras its callers put in, then check its views, the intents it starts, its result,
 * and any dialogs or toasts through Robolectric shadows. Where a page requests data, the tests
 * expect that request to fail, and waitFor polls the main looper until the failure panel the
 * callback sets appears. Other tests call models and helpers directly with hand-built fixtures:
 * the exchange gift cart, the logistics answer callback, the order row builder and the order
 * bottom bar. Static login fields are set inside try blocks and cleared in finally, and
 * connectivity is changed through the ConnectivityManager shadow before a page is built.
 */
package com.quanoto.spring.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.quanoto.R;
import com.quanoto.spring.model.order.OrderItemList;
import com.quanoto.spring.ui.aftersale.AfterSaleActivity;
import com.quanoto.spring.ui.aftersale.AfterSaleOrdersActivity;
import com.quanoto.spring.ui.aftersale.AfterSaleStateActivity;
import com.quanoto.spring.ui.aftersale.ReturnGoodsActivity;
import com.quanoto.framework.ui.TitleBar;
import app.util.PreferenceUtils;
import com.quanoto.spring.helper.LogisticsCompanyCallback;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.model.refund.LogisticsCompany;
import com.quanoto.spring.model.refund.LogisticsItem;
import com.quanoto.meta.Contact;
import com.quanoto.meta.Goods;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.spring.ui.address.NewAddressActivity;
import com.quanoto.spring.model.certification.NameAuthApi;
import com.quanoto.spring.ui.authentication.CertificatedNameActivity;
import com.quanoto.spring.ui.authentication.NewCertificationActivity;
import com.quanoto.framework.ui.HeaderBar;
import com.quanoto.spring.ui.address.SelectAddressActivity;
import com.quanoto.spring.ui.aftersale.FillLogisticsActivity;
import com.quanoto.spring.ui.aftersale.SelectLogisticsActivity;
import com.quanoto.spring.ui.qrcode.QrCodeActivity;
import com.quanoto.spring.ui.coupon.CouponActivity;
import com.quanoto.spring.ui.login.LoginActivity;
import com.quanoto.spring.ui.login.LoginUtils;
import com.quanoto.spring.ui.goodsdetail.BannerImagePopActivity;
import com.quanoto.spring.ui.goodsdetail.VedioActivity;
import com.quanoto.modules.image.widget.SpringPhotoView;
import com.quanoto.modules.main.widget.QuanotoBanner;
import com.quanoto.spring.ui.huangou.HuangouActivity;
import com.quanoto.spring.ui.huangou.HuangouCart;
import com.quanoto.spring.ui.logistics.LogisticsActivity;
import com.quanoto.spring.ui.ordercomment.AdditionCommentActivity;
import com.quanoto.spring.ui.ordercomment.ConfirmActivity;
import com.quanoto.spring.ui.ordercomment.OrderCommentActivity;
import com.quanoto.spring.ui.ordercomment.OrderCommentContentActivity;
import com.quanoto.spring.ui.pay.IdentifyActivity;
import com.quanoto.spring.ui.pay.PayWebActivity;
import com.quanoto.spring.ui.imagepicker.ImagePickerActivity;
import com.quanoto.spring.ui.quanoto.AvatarNicknameSetActivity;
import com.quanoto.spring.ui.quanoto.InterestedCategoryActivity;
import com.quanoto.spring.ui.quanoto.SexSelectionActivity;
import com.quanoto.spring.ui.quanoto.OnlineServiceWebActivity;
import com.quanoto.spring.model.user.PersonalCollectedInfo;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The other version's trade screens, opened from the intents their callers build. */
@RunWith(RobolectricTestRunner.class)
public class SpringTradeTest {

    /**
     * Builds the page through its full start-up, where setup runs create, start and resume and
     * makes it visible, and returns the live instance. The intents passed in hold only extras, so
     * setClass points each one at the page being opened, as a caller's intent would, before
     * Robolectric builds the activity from it.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (requests answer from Volley's threads). */
    private static void waitFor(java.util.function.BooleanSupplier condition) {
        // Waits at most 20 s of wall time. Each round moves the paused main looper on by 50 ms of
        // shadow time, which runs callbacks that request threads have posted, then sleeps 20 ms of
        // real time so those threads can progress. The condition is tested before each round, so a
        // state already reached costs no wait.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure, so the wait never goes on silently after
                // the thread was asked to stop.
                throw new AssertionError(e);
            }
        }
        // Past the deadline the condition is read once more, and if it still fails the test fails
        // with the message timed out.
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void identifyPageLoadsTheGivenUrlAndReportsAFailureOnBack() {
        // The page is expected to load the url extra unchanged, and back is expected to finish it
        // with a result intent whose identify extra reads failed.
        IdentifyActivity page = open(IdentifyActivity.class,
                new Intent().putExtra("url", "https://pay.example/wap/quickpay_identify/start"));
        WebView web = page.findViewById(R.id.identify_webview);
        assertEquals("https://pay.example/wap/quickpay_identify/start", shadowOf(web).getLastLoadedUrl());
        page.onBackPressed();
        ShadowActivity shadow = shadowOf(page);
        assertTrue(page.isFinishing());
        assertEquals("failed", shadow.getResultIntent().getStringExtra("identify"));
    }

    @Test
    public void payWebPageLoadsThePayUrlWithTheSessionAndVersion() {
        // The pay page is expected to add platform=1, the ursToken and ursId extras and a version
        // parameter to payUrl. The test does not fix the version value, so it compares only the
        // prefix that ends in version=.
        PayWebActivity page = open(PayWebActivity.class, new Intent().putExtra("payUrl", "https://pay.example/pay?order=7")
                .putExtra("ursToken", "tk").putExtra("ursId", "u1"));
        LinearLayout main = page.findViewById(R.id.pay_main_view);
        // The web view is read as the last child of pay_main_view, not by an id, so the page is
        // expected to add it there at run time.
        String url = shadowOf((WebView) main.getChildAt(main.getChildCount() - 1)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://pay.example/pay?order=7&platform=1&ursToken=tk&ursId=u1&version="));
    }

    @Test
    public void videoPagePlaysTheGivenVideo() {
        // The vedio_url extra is expected to reach the VideoView unchanged as its video URI.
        VedioActivity page = open(VedioActivity.class, new Intent().putExtra("vedio_url", "https://v.example/a.mp4"));
        VideoView video = page.findViewById(R.id.videoView);
        assertEquals("https://v.example/a.mp4", shadowOf(video).getVideoURIString());
    }

    @Test
    public void commentTextPageEditsTheGivenTextAndHandsItBack() {
        OrderCommentContentActivity page = open(OrderCommentContentActivity.class,
                new Intent().putExtra("comment_content", "good"));
        // The field starts with the text passed in comment_content. After an edit, the title bar's
        // function button is expected to set RESULT_OK and hand back the new text under the same
        // key.
        EditText edit = page.findViewById(R.id.comment_content_et);
        assertEquals("good", edit.getText().toString());
        edit.setText("very good");
        page.findViewById(R.id.title_bar_function).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("very good", shadowOf(page).getResultIntent().getStringExtra("comment_content"));
    }

    @Test
    public void exchangePageOffersARetryWhenItsSchemesCannotBeLoaded() {
        // The exchange page gets no answer to its request, so the expected end state is its
        // no-network panel. waitFor is needed because that failure reaches the view only through
        // the main looper.
        HuangouActivity page = open(HuangouActivity.class, new Intent()
                .putExtra("extra_exchange_activity_id", "a1").putExtra("extra_rule_id", "r1"));
        View noNetwork = page.findViewById(R.id.no_network_content);
        waitFor(() -> noNetwork.getVisibility() == View.VISIBLE);
    }

    @Test
    public void exchangeSelectionKeepsToOneSchemeAndOneGiftUnlessTheSchemeTakesAll() throws Exception {
        HuangouCart cart = new HuangouCart();
        // Rule 0 (threshold 99) is reached and gives one gift: g1 is pre-selected, g2 is free and
        // g3 carries a giftStatus. Rule 1 (threshold 199) is reached and takes all of g4 and g5.
        // Rule 2 (threshold 299) is not reached. Right after parsing, the count is 1 because of
        // g1's selected flag.
        cart.parseScheme(new JSONObject("{\"activityScheme\":{\"activityRuleList\":["
                + "{\"threshold\":99,\"isSatisfied\":1,\"isTakeAllGift\":false,\"activityGiftList\":["
                + "{\"giftGoodsId\":\"g1\",\"selected\":1},{\"giftGoodsId\":\"g2\"},{\"giftGoodsId\":\"g3\",\"giftStatus\":\"sold out\"}]},"
                + "{\"threshold\":199,\"isSatisfied\":1,\"isTakeAllGift\":true,\"activityGiftList\":["
                + "{\"giftGoodsId\":\"g4\"},{\"giftGoodsId\":\"g5\"}]},"
                + "{\"threshold\":299,\"isSatisfied\":0,\"activityGiftList\":[{\"giftGoodsId\":\"g6\"}]}]}}"));
        assertEquals(3, cart.getSchemes().size());
        assertEquals(1, cart.countSelected());
        // getLabel is expected to return the gift's giftGoodsId, so the selected list is compared
        // by those ids.
        cart.toggleSelection(0, 1);                       // one gift only: g2 replaces g1
        assertEquals("g2", cart.getSelectedGifts().get(0).getLabel());
        assertEquals(1, cart.countSelected());
        cart.toggleSelection(0, 2);                       // a gift with a status can't be chosen
        assertEquals(1, cart.countSelected());
        cart.toggleSelection(1, 0);                       // another scheme clears the first
        cart.toggleSelection(1, 1);                       // that one takes all its gifts
        // Traced: the click on (1,0) selects g4 and clears rule 0's g2. The click on (1,1) adds g5
        // without dropping g4, because rule 1 takes all gifts, so the count is 2 with g4 listed
        // first.
        assertEquals(2, cart.countSelected());
        assertEquals("g4", cart.getSelectedGifts().get(0).getLabel());
        cart.toggleSelection(2, 0);                       // a scheme not yet reached takes no clicks
        assertEquals(2, cart.countSelected());
        // The gift of the unreached rule is checked directly as well as through the count. A click
        // that selected it while clearing something else would keep the count at 2 but still fail
        // here.
        assertFalse(cart.getSchemes().get(2).getItems().get(0).isSelected());
    }

    @Test
    public void exchangeTapOnAGiftWithAStatusKeepsTheOtherSchemesSelection() throws Exception {
        HuangouCart cart = new HuangouCart();
        // Rule 0 holds only a gift with a status, and rule 1 has g2 pre-selected. A tap on the
        // blocked gift must be ignored fully: if it went on to clear the other rules as a normal
        // pick does, the count would drop from 1 to 0.
        cart.parseScheme(new JSONObject("{\"activityScheme\":{\"activityRuleList\":["
                + "{\"isSatisfied\":1,\"activityGiftList\":[{\"giftGoodsId\":\"g1\",\"giftStatus\":\"sold out\"}]},"
                + "{\"isSatisfied\":1,\"activityGiftList\":[{\"giftGoodsId\":\"g2\",\"selected\":1}]}]}}"));
        cart.toggleSelection(0, 0);
        assertEquals(1, cart.countSelected());
    }
    @Test
    public void logisticsPageSearchesOnTapAndHandsBackTheChosenCompany() {
        SelectLogisticsActivity page = open(SelectLogisticsActivity.class, new Intent());
        EditText search = page.findViewById(R.id.select_logistics_search);
        // The search field starts as TYPE_NULL, so it takes no typing. Tapping the search bar is
        // expected to switch it to TYPE_CLASS_TEXT and hide the title bar, and cancel is expected
        // to restore TYPE_NULL and hide the result list.
        assertEquals(InputType.TYPE_NULL, search.getInputType());
        page.findViewById(R.id.select_logistics_search_edit).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT, search.getInputType());
        assertEquals(View.GONE, ((TitleBar) page.findViewById(R.id.select_logistics_title)).getVisibility());
        page.findViewById(R.id.select_search_cancel).performClick();
        assertEquals(InputType.TYPE_NULL, search.getInputType());
        assertEquals(View.GONE, page.findViewById(R.id.select_logistics_search_result).getVisibility());

        LogisticsCompany company = new LogisticsCompany();
        company.setName("SF Express");
        company.setId(12L);
        // onCompanySelected is called directly with a hand-made company because no company list is
        // loaded here. It is expected to set RESULT_OK and return both the name and the id.
        page.onCompanySelected(company);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("SF Express", shadowOf(page).getResultIntent().getStringExtra("selected_company_name"));
        // The default of 0 would show up as a mismatch if the id came back missing or under
        // another extra type.
        assertEquals(12L, shadowOf(page).getResultIntent().getLongExtra("selected_company_id", 0));
    }

    @Test
    public void logisticsAnswerGivesTheLetterGroupsAndABrokenOneFails() throws Exception {
        // Each outcome is appended in call order: index 0 holds the first success result, and
        // indexes 1 and 2 hold the error codes of the next two calls.
        final List<Object> got = new ArrayList<>();
        ResponseCallbacks.ResultCallback<Object> callback = new ResponseCallbacks.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                got.add(result);
            }

            @Override
            public void onError(int code, String msg) {
                got.add(code);
            }
        };
        // The answer nests letter groups under company.logistics, each with a word and a company
        // array. Here one group, S, holds ids 12 and 13, and the callback is expected to pass the
        // parsed groups to onSuccess.
        new LogisticsCompanyCallback(callback).onSuccess(new JSONObject("{\"company\":{\"logistics\":"
                + "[{\"word\":\"S\",\"company\":[{\"id\":12,\"name\":\"SF Express\"},{\"id\":13,\"name\":\"STO\"}]}]}}"));
        @SuppressWarnings("unchecked")
        List<LogisticsItem> items = (List<LogisticsItem>) got.get(0);
        assertEquals("S", items.get(0).getWord());
        assertEquals(13L, items.get(0).getCompany().get(1).getId());
        // An object without the company key is expected to go to onError with code -90001 rather
        // than to onSuccess. An error raised by the request itself keeps its own code, -90006
        // here.
        new LogisticsCompanyCallback(callback).onSuccess(new JSONObject("{}"));
        assertEquals(-90001, got.get(1));
        new LogisticsCompanyCallback(callback).onError(-90006, "no network");
        assertEquals(-90006, got.get(2));
    }

    @Test
    public void confirmPageShowsTheStoredPointTipAndAnEmptyGoodsListWhenTheOrderCannotBeLoaded() {
        // The tip comes from this stored preference, so it is saved before the page is built and
        // is read back right after setup.
        PreferenceUtils.saveString("commentCanGetPointTip", "Comment for 20 beans");
        ConfirmActivity page = open(ConfirmActivity.class, new Intent().putExtra("order_id", "o1"));
        assertEquals("Comment for 20 beans",
                ((TextView) page.findViewById(R.id.comment_can_get_point_tip)).getText().toString());
        // Checked right after setup with no order data, the goods list adapter is expected to
        // exist and report zero rows rather than be null.
        assertEquals(0, ((ListView) page.findViewById(R.id.order_comment_lv)).getAdapter().getCount());
    }

    @Test
    public void orderCommentPageFromConfirmOffersARetryWhenTheOrderCannotBeLoaded() {
        // from=2 is expected to give the page the confirm title, title_activity_confirm, instead
        // of its own.
        OrderCommentActivity page = open(OrderCommentActivity.class,
                new Intent().putExtra("order_id", "o1").putExtra("from", 2));
        assertEquals(page.getString(R.string.title_activity_confirm),
                ((TextView) page.findViewById(R.id.title_bar_title)).getText().toString());
        View loading = page.findViewById(R.id.loading_layout);
        // Both views must be visible because the no-net retry panel sits inside the loading
        // layout.
        waitFor(() -> loading.getVisibility() == View.VISIBLE
                && loading.findViewById(R.id.loading_no_net_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void logisticsTrackPageShowsNoTrackWhenTheOrderCannotBeLoaded() {
        // A connected mobile network is reported, so the page sees itself online. Once the order
        // request fails, the empty-track layout is expected rather than a no-network panel, with
        // loading and the tab strip hidden.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are detailed state, network type, subtype 0, availability true and state,
        // which together describe a live mobile link.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        LogisticsActivity page = open(LogisticsActivity.class,
                new Intent().putExtra("orderId", "o1").putExtra("gOrderId", "g1"));
        assertEquals(page.getString(R.string.logistics_title),
                ((TextView) page.findViewById(R.id.middle_title)).getText().toString());
        View empty = page.findViewById(R.id.logistics_empty_layout);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.loading_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.logistics_smart_tab_layout).getVisibility());
    }

    @Test
    public void addressChooserOfflineOffersARetryAndBackHandsBackNoContact() {
        // Static login fields outlive a test, so they are set here and cleared in finally even
        // when an assertion fails. A null active network makes the chooser start offline.
        LoginUtils.token = "t1";
        LoginUtils.userId = "u1";
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        try {
            SelectAddressActivity page = open(SelectAddressActivity.class,
                    new Intent().putExtra("contactId", "c1").putExtra("needRealName", true));
            // Offline, the chooser is expected to show its no-network panel and hide the loading
            // view.
            assertEquals(View.VISIBLE, page.findViewById(R.id.address_select_no_network).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.address_info_select_loading).getVisibility());
            page.findViewById(R.id.bzu).performClick();           // the bar's address manager
            Intent manager = shadowOf(page).getNextStartedActivity();
            // The address manager is expected to get needRealName as it arrived in the chooser's
            // own intent.
            assertEquals(com.quanoto.modules.address.activity.AddressActivity.class.getName(),
                    manager.getComponent().getClassName());
            assertTrue(manager.getBooleanExtra("needRealName", false));
            page.onBackPressed();
            assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
            // Back with no contact picked still sets RESULT_OK, and the contact extra in that
            // result is null.
            assertEquals(null, shadowOf(page).getResultIntent().getSerializableExtra("contact"));
        } finally {
            LoginUtils.token = null;
            LoginUtils.userId = null;
        }
    }

    @Test
    public void addressFormEditsTheGivenContactAndChecksTheNameBeforeSaving() {
        // The contact looks like one already saved, with a masked mobile number and a district
        // stored as the text null.
        Contact contact = new Contact();
        contact.setName("Zhang San");
        contact.setMobile("138****0000");
        contact.setProvinceName("Zhejiang");
        contact.setCityName("Hangzhou");
        contact.setDistrictName("null");
        contact.setAddress("1 West Lake Road");
        NewAddressActivity page = open(NewAddressActivity.class,
                new Intent().putExtra("edit", true).putExtra("contact", contact));
        assertEquals(LoginActivity.class.getName(),                // no user: the login page opens
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Zhang San", ((EditText) page.findViewById(R.id.address_new_name)).getText().toString());
        // The area field is expected to join province and city with one space. The district
        // holding the text null is left out rather than shown as a third part.
        assertEquals("Zhejiang Hangzhou", ((EditText) page.findViewById(R.id.address_new_area)).getText().toString());
        EditText phone = page.findViewById(R.id.address_new_phone);
        phone.append("1");                                         // typing over a masked number clears it
        // Appending a digit to the masked number is expected to empty the field, not to add to the
        // mask.
        assertEquals("", phone.getText().toString());
        ((EditText) page.findViewById(R.id.address_new_name)).setText("Z");
        // A one-character name breaks the 2 to 12 character rule in the warning string, so saving
        // is expected to show that alert and keep the page open.
        page.findViewById(R.id.title_bar_function).performClick();
        assertEquals(page.getString(R.string.warn_consignee_name_need_2_12),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(page.isFinishing());
    }

    @Test
    public void couponListMarksCouponsSeenAndOffersARetryWhenTheListCannotBeLoaded() {
        // The unread flag is set to true before opening so the test can see the page clear it. The
        // read default is also true, so a removed key would fail the check as well.
        PreferenceUtils.saveBoolean("exist_unread_coupon", true);
        CouponActivity page = open(CouponActivity.class, new Intent());
        assertFalse(PreferenceUtils.getBoolean("exist_unread_coupon", true));
        assertEquals(page.getString(R.string.title_activity_coupon),
                ((TextView) page.findViewById(R.id.middle_title)).getText().toString());
        View loading = page.findViewById(R.id.loading_layout);
        // The first list request is expected to end on the retry panel, with the spinner layout
        // hidden.
        waitFor(() -> loading.findViewById(R.id.loading_no_net_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, loading.findViewById(R.id.loading_view_layout).getVisibility());
        page.findViewById(R.id.has_used_tab).performClick();     // another tab loads its own list
        // The tab colours mark the choice: the chosen tab takes title_background and the other tab
        // takes text_normal.
        assertEquals(page.getResources().getColor(R.color.title_background),
                ((TextView) page.findViewById(R.id.has_used_tab)).getCurrentTextColor());
        assertEquals(page.getResources().getColor(R.color.text_normal),
                ((TextView) page.findViewById(R.id.no_use_tab)).getCurrentTextColor());
        // After the switch, the other tab's request is expected to end on the same retry panel.
        waitFor(() -> loading.findViewById(R.id.loading_no_net_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pictureViewerOpensAtTheChosenPictureWithOnePagePerPicture() {
        // Empty addresses: the picture loader fails at once, so every page falls back to its plain background.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 1 of three pictures is asked for. The started intent is expected to ask for
        // long-press handling, and the viewer is expected to open with three pages and the second
        // one current.
        BannerImagePopActivity.start(caller, new ArrayList<>(Arrays.asList("", "", "")), 1);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("need_long_press", false));
        BannerImagePopActivity page = open(BannerImagePopActivity.class, intent);
        QuanotoBanner banner = (QuanotoBanner) page.findViewById(R.id.quanoto_banner);
        // One pager page per list entry is expected: three addresses give an adapter count of 3.
        assertEquals(3, banner.getViewPager().getAdapter().getCount());
        assertEquals(1, banner.getViewPager().getCurrentItem());
        assertFalse(page.isFinishing());
    }

    @Test
    public void pictureViewerShowsALocalPictureAtOnceAndClosesWithoutPictures() throws Exception {
        // A real 8 by 4 PNG is written to the cache directory, so the viewer has a readable local
        // file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // image_type 1 marks the list as local files. Such a picture is expected to show without a
        // spinner once the looper has run.
        Intent intent = new Intent().putStringArrayListExtra("image_url_list", new ArrayList<>(Arrays.asList(file.getPath())))
                .putExtra("image_type", 1);
        BannerImagePopActivity page = open(BannerImagePopActivity.class, intent);
        // Runs any work the viewer posted while starting, before the pager's children are read.
        shadowOf(Looper.getMainLooper()).idle();
        QuanotoBanner banner = (QuanotoBanner) page.findViewById(R.id.quanoto_banner);
        assertEquals(1, banner.getViewPager().getAdapter().getCount());
        SpringPhotoView item = null;
        // The pager can hold other children, so each child is tested and the last SpringPhotoView
        // found is kept.
        for (int i = 0; i < banner.getViewPager().getChildCount(); i++) {
            if (banner.getViewPager().getChildAt(i) instanceof SpringPhotoView) {
                item = (SpringPhotoView) banner.getViewPager().getChildAt(i);
            }
        }
        assertTrue(item != null);
        // For a local file, the item's progress bar is expected to be gone and its photo view
        // shown.
        assertEquals(View.GONE, item.getmSpringPhotoViewProgressbar().getVisibility());
        assertEquals(View.VISIBLE, item.getmSpringPhotoView().getVisibility());
        // With no image_url_list extra at all, the viewer is expected to finish during setup.
        assertTrue(open(BannerImagePopActivity.class, new Intent()).isFinishing());
    }
    @Test
    public void fillLogisticsPageTakesTheRefundsLogisticsAndTheScanAndAsksBeforeDroppingThem() {
        // update=true together with name, number and id extras opens the form on a refund's
        // existing logistics, which are expected to fill the company and number fields.
        FillLogisticsActivity page = open(FillLogisticsActivity.class, new Intent().putExtra("apply_id", "r1")
                .putExtra("update", true).putExtra("logistics_name", "SF Express").putExtra("logistics_no", "SF100")
                .putExtra("logistics_id", 12L));
        EditText code = page.findViewById(R.id.fill_logistics_code);
        EditText company = page.findViewById(R.id.fill_logistics_company);
        assertEquals("SF Express", company.getText().toString());
        assertEquals("SF100", code.getText().toString());
        page.findViewById(R.id.fill_logistics_scan).performClick();
        Intent scan = shadowOf(page).getNextStartedActivity();
        assertEquals(QrCodeActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner is started with support_type false. The read default of true makes a missing
        // extra fail.
        assertFalse(scan.getBooleanExtra("support_type", true));
        // receiveResult delivers the scan as onActivityResult would. The spaces and newline around
        // the scanned text are expected to be trimmed.
        shadowOf(page).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("scan_result", " YT200 \n"));
        assertEquals("YT200", code.getText().toString());
        company.performClick();
        Intent picker = shadowOf(page).getNextStartedActivity();
        assertEquals(SelectLogisticsActivity.class.getName(), picker.getComponent().getClassName());
        // A cancelled pick carries a null intent, and the company field is expected to keep its
        // value.
        shadowOf(page).receiveResult(picker, Activity.RESULT_CANCELED, null);   // a cancelled pick changes nothing
        assertEquals("SF Express", company.getText().toString());
        code.setText("");
        app.util.ActivityStack.setCurrentActivity(page);                       // toasts go to the current screen
        page.findViewById(R.id.fill_logistics_submit).performClick();          // no number: nothing is sent
        // Idling runs the toast the submit check posted, so the latest toast can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.submit_after_sale_error), ShadowToast.getTextOfLatestToast());
        page.onBackPressed();                                                  // input left: it asks first
        assertFalse(page.isFinishing());
        // The dialog's positive button confirms dropping the input. Idling lets the dismissal and
        // the finish run before isFinishing is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }
    @Test
    public void additionCommentPageShowsTheFirstCommentAndSendsNoEmptyTextNorOffline() {
        // The comment holds a goods title, score 4, a creation time in milliseconds as text,
        // features with an empty middle entry, and its text. An empty image url still leaves the
        // gallery visible.
        Goods goods = new Goods();
        goods.setTitle("Green tea");
        goods.setImageUrl("");
        GoodsComment comment = new GoodsComment();
        comment.setGoods(goods);
        comment.setCommentPoint("4");
        comment.setmCreateTime("1700000000000");
        comment.setCommentFeatures("Fresh,,Cheap");
        comment.setCommentContent("Tastes good");
        AdditionCommentActivity page = open(AdditionCommentActivity.class,
                new Intent().putExtra("goodsitem", comment).putExtra("orderid", "o1"));
        assertEquals("Green tea", ((TextView) page.findViewById(R.id.add_comment_item_introduce)).getText().toString());
        assertEquals("Tastes good", ((TextView) page.findViewById(R.id.comment_content)).getText().toString());
        // The time is compared with TimeUtils2.formatTimestamp applied to the same millisecond
        // value, so the check does not depend on the time zone.
        assertEquals(app.util.TimeUtils2.formatTimestamp(1700000000000L),
                ((TextView) page.findViewById(R.id.evaluate_time_tv)).getText().toString());
        FlowLayout labels = page.findViewById(R.id.comment_label_show_layout);
        assertEquals(2, labels.getChildCount());                             // the empty entry is skipped
        // Features are split on commas and the empty one is dropped, so Fresh and Cheap become two
        // labels with Cheap at index 1.
        assertEquals("Cheap", ((TextView) labels.getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.image_gallery).getVisibility());

        app.util.ActivityStack.setCurrentActivity(page);
        View submit = page.findViewById(R.id.comment_header_bar).findViewById(R.id.title_bar_function);
        submit.performClick();                                              // no text: nothing is sent
        shadowOf(Looper.getMainLooper()).idle();
        // An empty text is expected to stop at the first check and show
        // please_input_comment_content_text, without sending anything.
        assertEquals(page.getString(R.string.please_input_comment_content_text), ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.add_comment_et)).setText("Bought again");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Going offline after typing lets the second submit pass the empty-text check and stop at
        // the network check instead.
        submit.performClick();                                              // offline: kept for another try
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.network_wrong_notice), ShadowToast.getTextOfLatestToast());
        // The page stays open, so the typed text is still there for another try.
        assertFalse(page.isFinishing());
    }

    @Test
    public void afterSaleStateListOpensTheApplyListOnceAndTheApplyListKeepsItsRetryOffline() {
        // The first click is expected to start AfterSaleOrdersActivity. getNextStartedActivity
        // takes that intent off the queue, so the null after the second click shows no second
        // start.
        AfterSaleStateActivity states = open(AfterSaleStateActivity.class, new Intent());
        View apply = states.findViewById(R.id.activity_after_sale_orders_apply);
        apply.performClick();
        Intent toOrders = shadowOf(states).getNextStartedActivity();
        assertEquals(AfterSaleOrdersActivity.class.getName(), toOrders.getComponent().getClassName());
        apply.performClick();                                  // one start until the page comes back
        assertEquals(null, shadowOf(states).getNextStartedActivity());

        // Connectivity is cleared before the orders page is built, so it starts offline. Its
        // search container is then expected to hide while the loading layout, which holds the
        // retry panel, stays visible.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AfterSaleOrdersActivity orders = Robolectric.buildActivity(AfterSaleOrdersActivity.class, toOrders).setup().get();
        View search = orders.findViewById(R.id.activity_after_sale_orders_search_container);
        waitFor(() -> search.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, orders.findViewById(R.id.activity_after_sale_orders_loading).getVisibility());
    }

    @Test
    public void refundPageOffersARetryWhenItsStateCannotBeLoadedAndTheApplyFormClosesWhileLoading() {
        // The refund page and the apply form are both opened for this item, with id i1 and buy
        // count 2.
        OrderItemList item = new OrderItemList();
        item.setOrderItemId("i1");
        item.setBuyCount(2);
        ReturnGoodsActivity refund = open(ReturnGoodsActivity.class, new Intent().putExtra("cart_goods_item", item));
        View loading = refund.findViewById(R.id.return_goods_loading);
        View spinner = loading.findViewById(R.id.loading_view_layout);
        waitFor(() -> spinner.getVisibility() == View.GONE);   // the failed load turns it into the retry panel
        assertEquals(View.VISIBLE, loading.findViewById(R.id.loading_no_net_layout).getVisibility());
        assertFalse(refund.isFinishing());

        // createIntent builds the form's intent from the same item. Right after setup, the form
        // still shows its loading layout.
        AfterSaleActivity form = Robolectric.buildActivity(AfterSaleActivity.class,
                AfterSaleActivity.createIntent(RuntimeEnvironment.getApplication(), item)).setup().get();
        assertEquals(View.VISIBLE, form.findViewById(R.id.after_sale_loading).getVisibility());
        form.onBackPressed();                                  // nothing entered yet: no confirm dialog
        assertTrue(form.isFinishing());
    }

    @Test
    public void nameCheckListAsksForLoginAndItsAddButtonOpensTheFormAfterAFailedLoad() {
        // Logged out, the list page is expected to start LoginActivity for a result, with request
        // code 3 and FLAG_ACTIVITY_CLEAR_TOP set.
        CertificatedNameActivity loggedOut = open(CertificatedNameActivity.class, new Intent());
        org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(loggedOut).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(3, login.requestCode);
        assertTrue((login.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        LoginUtils.token = "t1";
        LoginUtils.userId = "u1";
        try {
            CertificatedNameActivity page = open(CertificatedNameActivity.class, new Intent());
            ListView list = page.findViewById(R.id.certificated_name_lv_list);
            android.widget.ListAdapter rows = list.getAdapter();   // no rows yet: only the add footer
            // With no rows, the footer sits at the last adapter position, and its view is built
            // here to reach the add button.
            View add = rows.getView(rows.getCount() - 1, null, list).findViewById(R.id.certificated_name_btn_add_certification);
            waitFor(add::hasOnClickListeners);                 // the failed load gives it its listener
            add.performClick();
            org.robolectric.shadows.ShadowActivity.IntentForResult form = shadowOf(page).getNextStartedActivityForResult();
            // The add button is expected to open an empty form, with request code 1 and no
            // name_auth extra, unlike the edit entry tested below that passes an existing check.
            assertEquals(NewCertificationActivity.class.getName(), form.intent.getComponent().getClassName());
            assertEquals(1, form.requestCode);
            assertEquals(null, form.intent.getSerializableExtra("name_auth"));
        } finally {
            LoginUtils.token = null;
            LoginUtils.userId = null;
        }
    }

    @Test
    public void nameCheckPictureDeletedWhileUploadingStaysEmptyWhenTheUploadEnds() {
        // uploadState is set to uploading and the callback is taken before delete, so it stands
        // for an upload still in flight when the picture is removed.
        NewCertificationActivity form = open(NewCertificationActivity.class, new Intent());
        com.quanoto.spring.common.widget.NameAuthUploadImageView front = form.findViewById(R.id.new_certification_uiv_id_card_front);
        front.uploadState = com.quanoto.spring.common.widget.NameAuthUploadImageView.STATE_UPLOADING;
        imageprocess.ImageUploader.UploadCallback upload = front.uploadCallback();
        front.findViewById(R.id.delete_btn).performClick();
        upload.onSuccess("https://img.example/front.jpg");
        // Its late success must not bring the picture back: the state is expected to stay
        // STATE_EMPTY.
        assertEquals(com.quanoto.spring.common.widget.NameAuthUploadImageView.STATE_EMPTY, front.uploadState);
    }

    @Test
    public void nameCheckFormRefusesAMissingNameOrABadIdLengthAndLocksAnExistingCheck() {
        NewCertificationActivity form = open(NewCertificationActivity.class, new Intent());
        HeaderBar bar = form.findViewById(R.id.new_certification_hb_header_bar);
        bar.functionButton.performClick();                     // save with no name: only a hint, no check of the number
        assertEquals(null, org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
        ((EditText) form.findViewById(R.id.new_certification_et_real_name)).setText("张三");
        ((EditText) form.findViewById(R.id.new_certification_et_id_num)).setText("1234567");
        bar.functionButton.performClick();                     // neither 15 nor 18 characters
        // Unlike the missing name, a bad number length is expected to raise an alert dialog and
        // keep the form open.
        assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(form.isFinishing());

        // An existing check with auth level 2 opens the form for editing. The name is shown but
        // disabled, and the uploaded-ID panel is shown until reupload swaps it for the upload
        // panel.
        NameAuthApi existing = new NameAuthApi();
        existing.setAuthId(5);
        existing.setRealName("李四");
        existing.setHasAuthLevel(2);
        NewCertificationActivity edit = open(NewCertificationActivity.class, new Intent().putExtra("name_auth", existing));
        EditText name = edit.findViewById(R.id.new_certification_et_real_name);
        assertEquals("李四", name.getText().toString());
        assertFalse(name.isEnabled());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.new_certification_ll_id_card_uploaded).getVisibility());
        edit.findViewById(R.id.new_certification_tv_reupload_id_card).performClick();
        assertEquals(View.GONE, edit.findViewById(R.id.new_certification_ll_id_card_uploaded).getVisibility());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.new_certification_ll_id_card_uploading).getVisibility());
    }

    @Test
    public void personalInfoFirstStepOpensOnceNeedsASexAndCarriesTheChosenOneToTheInterestsStep() {
        // The collected flag is stored as false so the first start is allowed to open the page.
        PreferenceUtils.putBoolean("personal_info_collected", false);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SexSelectionActivity.start(host, new PersonalCollectedInfo());
        Intent first = shadowOf(host).getNextStartedActivity();
        assertEquals(SexSelectionActivity.class.getName(), first.getComponent().getClassName());
        SexSelectionActivity.start(host, new PersonalCollectedInfo());   // collected once: not again
        // The first call leaves state behind that makes the second call start nothing.
        assertEquals(null, shadowOf(host).getNextStartedActivity());

        SexSelectionActivity page = Robolectric.buildActivity(SexSelectionActivity.class, first).setup().get();
        page.findViewById(R.id.sex_selection_next_step_btn).performClick();   // no sex yet: stays
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        // Tapping the female image is expected to show only its own tick. The next step then
        // carries gender 2 and come_from 1 to the interests step.
        page.findViewById(R.id.sex_selection_female_image).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.sex_selection_female_selected).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.sex_selection_male_selected).getVisibility());
        page.findViewById(R.id.sex_selection_next_step_btn).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(InterestedCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, ((PersonalCollectedInfo) next.getSerializableExtra("extra_collected_info")).getGender());
        // come_from 1 marks entry from the sex step, the value the interests test below uses for
        // the first-run flow.
        assertEquals(1, next.getIntExtra("extra_come_from", 0));
    }

    @Test
    public void interestsStepOffersARetryWhenItsListCannotBeLoadedBlocksNextAndItsEditEntryShowsATitle() {
        PersonalCollectedInfo info = new PersonalCollectedInfo();
        info.setGender(2);
        // With come_from 1, the first-run flow shows a skip button and blocks next while nothing
        // is chosen. With come_from 2, the edit entry is expected to show a title bar, make skip
        // invisible and label next ok.
        InterestedCategoryActivity page = open(InterestedCategoryActivity.class,
                new Intent().putExtra("extra_collected_info", info).putExtra("extra_come_from", 1));
        View loading = page.findViewById(R.id.interest_category_loading);
        waitFor(() -> loading.findViewById(R.id.loading_no_net_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.interest_category_skip_step_btn).getVisibility());
        page.findViewById(R.id.interest_category_next_step_btn).performClick();   // nothing chosen: stays
        assertEquals(null, shadowOf(page).getNextStartedActivity());

        InterestedCategoryActivity edit = open(InterestedCategoryActivity.class,
                new Intent().putExtra("extra_collected_info", info).putExtra("extra_come_from", 2));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.interested_category_title_bar).getVisibility());
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.interest_category_skip_step_btn).getVisibility());
        assertEquals(edit.getString(R.string.ok),
                ((TextView) edit.findViewById(R.id.interest_category_next_step_btn)).getText().toString());
        View editLoading = edit.findViewById(R.id.interest_category_loading);
        waitFor(() -> editLoading.findViewById(R.id.loading_no_net_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void avatarStepPicksTheAvatarFromThePickerAndOfflineKeepsThePageWithTheTypedNickname() {
        PersonalCollectedInfo info = new PersonalCollectedInfo();
        info.setGender(1);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AvatarNicknameSetActivity.start(host, info);
        Intent intent = shadowOf(host).getNextStartedActivity();
        AvatarNicknameSetActivity page = Robolectric.buildActivity(AvatarNicknameSetActivity.class, intent).setup().get();
        // The avatar tap is expected to open ImagePickerActivity for a result, with request code
        // 17 and cropping turned on.
        page.findViewById(R.id.avatar_nickname_avatar_image).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(17, picker.requestCode);
        assertTrue(picker.intent.getBooleanExtra("extra_crop_image", false));
        // Robolectric records a start for a result in both queues, so the same start is taken off
        // the plain queue too. Otherwise the null check after the offline tap would see it.
        assertEquals(ImagePickerActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.util.ActivityStack.setCurrentActivity(page);   // as the app's lifecycle callbacks do
        ((EditText) page.findViewById(R.id.nickname_edit)).setText("Mia");
        page.findViewById(R.id.avatar_nickname_start_quanoto_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Offline, the start button is expected to show network_connect_error and open nothing,
        // leaving the typed nickname on the page.
        assertEquals(page.getString(R.string.network_connect_error), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        assertFalse(page.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void onlineServicePageLoadsTheServiceAndOpensGoodsAndLoginLinksInTheApp() {
        OnlineServiceWebActivity page = open(OnlineServiceWebActivity.class,
                new Intent().putExtra("come_from", "notification_bar"));
        WebView web = page.findViewById(R.id.web_activity);
        assertEquals("https://im2.service.example/shopapp.action", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.rl_no_net).getVisibility());
        // The WebViewClient is called directly to stand for links the page follows. A return of
        // true means the page handles the link itself.
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "http://m.shop.example/product/7.html"));
        // A product link is expected to open GoodsDetailActivity with the link as its data string.
        Intent goods = shadowOf(page).getNextStartedActivity();
        assertEquals(com.quanoto.goodsdetail.GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("http://m.shop.example/product/7.html", goods.getDataString());
        // Drains any for-result record left by the goods start, so the login lookup below reads
        // the login start.
        shadowOf(page).getNextStartedActivityForResult();
        assertTrue(client.shouldOverrideUrlLoading(web, "http://m.shop.example/product/8.html"));   // until the page is done
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        // After onPageFinished, links are acted on again. A login link is expected to start
        // LoginActivity for a result with request code 100.
        client.onPageFinished(web, "http://im2.service.example/shopapp.action");
        client.shouldOverrideUrlLoading(web, "http://m.shop.example/login.html?target=http%3A%2F%2Fm.shop.example%2Fa.html");
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(100, login.requestCode);
        // Drains the plain-queue record of the login start, so the home intent is the next one
        // read.
        shadowOf(page).getNextStartedActivity();
        page.onBackPressed();                        // opened from a notification: back goes home
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(com.quanoto.modules.main.controller.MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("intent.select.tab", -1));
        assertTrue(page.isFinishing());
    }

    @Test
    public void onlineServiceLoginLinkGoesOnToItsTargetAfterTheLogin() {
        OnlineServiceWebActivity page = open(OnlineServiceWebActivity.class, new Intent());
        WebView web = page.findViewById(R.id.web_activity);
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, "http://im2.service.example/shopapp.action");
        // The first login link has an empty target. The page is marked finished again before the
        // second link, because links that arrive before that are not acted on.
        client.shouldOverrideUrlLoading(web, "http://m.shop.example/login.html?target=");      // no target yet
        client.onPageFinished(web, "http://im2.service.example/shopapp.action");
        client.shouldOverrideUrlLoading(web, "http://m.shop.example/login.html?target=http%3A%2F%2Fm.shop.example%2Fa.html");
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        // A login result holding ursId and ursToken is expected to make the web view load the
        // decoded target address. The test compares only the prefix, so extra query parameters may
        // follow.
        shadowOf(page).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("ursId", "u1").putExtra("ursToken", "t1"));
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("http://m.shop.example/a.html"));
    }

    @Test
    public void cartSettlementPopupListsTheStickySettlementsAndPaysAllTheirGoodsInOneOrder() {
        List<com.quanoto.spring.model.cart.settlement.CartSettlementItem> settlements = new ArrayList<>();
        // Builds two settlements, for goods 42 and 43, each with sku id-1 and buy count 2. Each
        // goods list also holds a null entry after its item.
        for (long id = 42; id <= 43; id++) {
            com.quanoto.spring.model.cart.list.CartGoods goods = new com.quanoto.spring.model.cart.list.CartGoods();
            goods.setGoodsId(id);
            goods.setSkuId(id + "-1");
            goods.setUserBuyCount(2);
            com.quanoto.spring.model.cart.list.CartGoodsItem item = new com.quanoto.spring.model.cart.list.CartGoodsItem();
            item.setGoods(goods);
            com.quanoto.spring.model.cart.settlement.CartSettlementItem settlement =
                    new com.quanoto.spring.model.cart.settlement.CartSettlementItem();
            settlement.setGoodsSource("Warehouse " + id);
            settlement.setGoodsList(new ArrayList<>(Arrays.asList(item, null)));   // empty entries are skipped
            settlements.add(settlement);
        }
        com.quanoto.spring.model.event.CartSettlementEvent event = new com.quanoto.spring.model.event.CartSettlementEvent();
        event.setCartSettlementList(settlements);
        // The event is posted sticky before the popup is built, so it is already waiting when the
        // popup subscribes.
        com.quanoto.app.HTApplication.getEventBus().postSticky(event);   // as the cart sends its settlements
        com.quanoto.spring.ui.cart.CartSettlementPopActivity page =
                open(com.quanoto.spring.ui.cart.CartSettlementPopActivity.class, new Intent());
        ListView list = page.findViewById(R.id.cart_order_show_lv);
        // Row 0 is the header, settle_hint formatted with 2, the number of settlements.
        assertEquals(String.format(page.getString(R.string.settle_hint), 2),
                ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertEquals(3, list.getAdapter().getCount());                       // the header and the two orders
        // Row 2 is the second settlement: its source, then 1, its goods count once the null entry
        // is dropped.
        assertTrue(((TextView) list.getAdapter().getView(2, null, list)).getText().toString().startsWith("Warehouse 43 · 1 · "));

        // Paying is expected to merge the goods of both settlements into one Order for
        // PayPopWindowActivity, with request 33 and from 1. It holds two goods, the second with id
        // 43 as text and buy amount 2 from the cart goods' count.
        page.findViewById(R.id.cart_settlement_pay_tv).performClick();
        ShadowActivity.IntentForResult pay = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(com.quanoto.spring.ui.pay.PayPopWindowActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(33, pay.requestCode);
        assertEquals(1, pay.intent.getIntExtra("from", 0));
        com.quanoto.modules.pay.model.Order order = (com.quanoto.modules.pay.model.Order) pay.intent.getSerializableExtra("order");
        assertEquals(2, order.getAllOrderFormGoods().size());
        assertEquals("43", order.getAllOrderFormGoods().get(1).getGoodsId());
        assertEquals(2, order.getAllOrderFormGoods().get(1).getTempBuyAmount());
        // The popup body hides while the pay window is up. RESULT_OK shows it again, and a
        // cancelled pay is expected to close the popup.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.cart_settlement_container).getVisibility());
        shadowOf(page).receiveResult(pay.intent, Activity.RESULT_OK, null);   // paid: the popup shows again
        assertEquals(View.VISIBLE, page.findViewById(R.id.cart_settlement_container).getVisibility());
        shadowOf(page).receiveResult(pay.intent, Activity.RESULT_CANCELED, null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void cartSettlementPopupPaidBeforeItsSettlementsArriveSendsAnEmptyOrder() {
        // Removes any sticky settlement event left by another test, so the popup opens with no
        // settlements and its pay button yields an order with zero goods.
        com.quanoto.app.HTApplication.getEventBus().removeStickyEvent(com.quanoto.spring.model.event.CartSettlementEvent.class);
        com.quanoto.spring.ui.cart.CartSettlementPopActivity page =
                open(com.quanoto.spring.ui.cart.CartSettlementPopActivity.class, new Intent());
        page.findViewById(R.id.cart_settlement_pay_tv).performClick();
        Intent pay = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(0, ((com.quanoto.modules.pay.model.Order) pay.getSerializableExtra("order")).getAllOrderFormGoods().size());
    }

    @Test
    public void cartPageOfflineShowsItsNoNetworkPanelAndItsEmptyCartButtonGoesHome() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both Wi-Fi and mobile are reported disconnected, so any per-type check the cart makes
        // also finds no network.
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
        // as the goods page's cart button opens it
        com.quanoto.spring.ui.cart.CartContainerActivity page =
                open(com.quanoto.spring.ui.cart.CartContainerActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        View loading = page.findViewById(R.id.loading_view);
        // Offline, the loading view is expected to stay with its no-network content shown and the
        // list hidden.
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.VISIBLE, loading.findViewById(R.id.no_network_content).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.pull_refresh_list_view).getVisibility());
        assertEquals(page.getString(R.string.tab_cart_label),
                ((TextView) page.findViewById(R.id.middle_title)).getText().toString());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.right_layout).getVisibility());   // nothing to edit
        assertEquals(View.VISIBLE, page.findViewById(R.id.left_layout).getVisibility());      // not inside the home page

        // The empty-cart button is expected to start MainActivity on tab 0 and close the cart.
        page.findViewById(R.id.cart_empty_hint_btn).performClick();
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(com.quanoto.modules.main.controller.MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("intent.select.tab", -1));
        assertTrue(page.isFinishing());
    }

    @Test
    public void orderListRowsGiveEachOrderAHeaderItsGoodsAndAFooterButTheCommentTabOnlyGoods() {
        com.quanoto.spring.model.order.OrderItemList goods = new com.quanoto.spring.model.order.OrderItemList();
        goods.setOrderItemId("i1");
        goods.setProductName("tea");
        goods.setBuyCount(2);
        com.quanoto.spring.model.order.OrderList order = new com.quanoto.spring.model.order.OrderList();
        order.setOrderId("o1");
        order.setGoodsCount(2);
        order.setPayAmount(12.5);
        order.setOrderItemList(java.util.Collections.singletonList(goods));
        com.quanoto.spring.model.order.Gorder gorder = new com.quanoto.spring.model.order.Gorder();
        gorder.setGorderId("g1");
        gorder.setOrderList(java.util.Collections.singletonList(order));
        // The model is parsed from JSON with fastjson rather than built by hand, and the gorder
        // list it returns is then appended to.
        com.quanoto.spring.model.order.manager.OrderManagerModel model = com.alibaba.fastjson.JSON.parseObject(
                "{\"pageNo\":1,\"totalPage\":1}", com.quanoto.spring.model.order.manager.OrderManagerModel.class);
        model.getGorderList().add(gorder);
        Context context = org.robolectric.RuntimeEnvironment.getApplication();

        // On tab 0 the single order gives a header, a goods row and a footer, 3 rows. The goods
        // row shows x2 from buy count 2, and the footer formats 12.5 with two decimals.
        java.util.List<com.quanoto.spring.ui.order.model.IOrderItem> rows =
                com.quanoto.spring.helper.OrderHelper.buildItems(context, model, 0);
        assertEquals(3, rows.size());
        assertTrue(rows.get(0) instanceof com.quanoto.spring.ui.order.model.OrderItemHeader);
        assertEquals("x2", ((com.quanoto.spring.ui.order.model.OrderItemGoods) rows.get(1)).getCount());
        assertEquals("Paid: ¥12.50", ((com.quanoto.spring.ui.order.model.OrderItemFooter) rows.get(2)).getPayAmount());
        // findGorder is expected to return the very same Gorder instance, found from the gorder
        // and order ids among the rows.
        assertTrue(gorder == com.quanoto.spring.helper.OrderHelper.findGorder("g1", "o1", rows));
        // Tab 3 is expected to keep goods rows only, so the same order gives 1 row.
        assertEquals(1, com.quanoto.spring.helper.OrderHelper.buildItems(context, model, 3).size());
    }

    @Test
    public void orderManagerOpensOnItsTabAndAsksForItsList() {
        com.quanoto.spring.ui.order.OrderManagerActivity page = open(com.quanoto.spring.ui.order.OrderManagerActivity.class,
                new Intent().putExtra("start_tab", 2));
        // start_tab counts from 0, so 2 selects the tab whose underline is order_underline_3.
        assertEquals(View.VISIBLE, page.findViewById(R.id.order_underline_3).getVisibility());   // pending shipment
        assertEquals(View.INVISIBLE, page.findViewById(R.id.order_underline_1).getVisibility());
        View loading = page.findViewById(R.id.order_manager_loading);
        // The loading view is expected to hide once the list request fails.
        waitFor(() -> loading.getVisibility() == View.GONE);       // no server: the list request fails
    }

    @Test
    public void orderSearchResultAsksForItsKeywordAndOffersARetryWhenNoAnswerComes() {
        com.quanoto.spring.ui.order.OrderSearchResultActivity page = open(
                com.quanoto.spring.ui.order.OrderSearchResultActivity.class, new Intent().putExtra("search_key", "tea"));
        // The page is expected to copy the search key into dotBuilder's attribute map as soon as
        // it starts.
        assertEquals("tea", page.dotBuilder.commAttributeMap.get("ID"));
        View loading = page.findViewById(R.id.order_search_result_lv_loading_view);
        waitFor(() -> loading.findViewById(R.id.loading_no_net_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void orderDetailOfflineShowsItsNoNetworkPanelWhenTheDetailFails() {
        LoginUtils.token = "t1";
        LoginUtils.userId = "u1";
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        try {
            com.quanoto.spring.ui.order.OrderDetailActivity page = open(com.quanoto.spring.ui.order.OrderDetailActivity.class,
                    new Intent().putExtra("gorder_id", "g1").putExtra("order_id", "o1").putExtra("merged_status", 0));
            // getNextPageId is expected to report the gorder id from the intent.
            assertEquals("g1", page.getNextPageId());
            View noNetwork = page.findViewById(R.id.order_detail_no_network);
            // Offline and logged in, the failed detail request is expected to leave only the
            // no-network panel, hiding the list, the loading view and the button bar.
            waitFor(() -> noNetwork.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, page.findViewById(R.id.order_detail_listview).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.order_detail_loading).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.order_detail_bt_container).getVisibility());
        } finally {
            LoginUtils.token = null;
            LoginUtils.userId = null;
        }
    }

    @Test
    public void orderDetailOpenedLoggedOutTakesAnOrderEventWithoutFailing() {
        // Opened logged out with only a gorder id, the page is given an order event for the same
        // gorder with opt type 2. It is expected to handle the event without finishing or
        // throwing.
        com.quanoto.spring.ui.order.OrderDetailActivity page = open(com.quanoto.spring.ui.order.OrderDetailActivity.class,
                new Intent().putExtra("gorder_id", "g1"));
        com.quanoto.spring.model.event.OrderEvent event = new com.quanoto.spring.model.event.OrderEvent();
        event.setgOrderId("g1");
        event.setOptType(2);
        page.onEvent(event);
        assertFalse(page.isFinishing());
    }

    @Test
    public void orderBottomBarOffersCancelAndPayForAnUnpaidOrderAndOnlyDeleteForAClosedOne() {
        Context context = RuntimeEnvironment.getApplication();
        com.quanoto.spring.model.order.OrderList order = new com.quanoto.spring.model.order.OrderList();
        order.setOrderId("o1");
        com.quanoto.spring.model.order.Gorder gorder = new com.quanoto.spring.model.order.Gorder();
        gorder.setGorderId("g1");
        gorder.setOrderList(java.util.Collections.singletonList(order));
        // The bar is built without attributes and bound to a gorder whose order status is left
        // unset. In that state it is expected to show cancel and pay, with the left button gone.
        com.quanoto.spring.ui.order.widget.OrderBottomView bar = new com.quanoto.spring.ui.order.widget.OrderBottomView(context, null);
        bar.bindOrder(gorder, 0);
        TextView left = bar.findViewById(R.id.order_bottom_left_button);
        TextView mid = bar.findViewById(R.id.order_bottom_mid_button);
        TextView right = bar.findViewById(R.id.order_bottom_right_button);
        assertEquals(View.GONE, left.getVisibility());
        assertEquals(context.getString(R.string.order_view_cancel), mid.getText().toString());
        assertEquals(context.getString(R.string.order_view_pay), right.getText().toString());
        // After the status is set to 4, the same bar is bound again: the middle button is expected
        // to hide and the right one to read delete.
        order.setOrderStatus(4);
        bar.bindOrder(gorder, 0);
        assertEquals(View.GONE, mid.getVisibility());
        assertEquals(context.getString(R.string.order_view_del_order), right.getText().toString());
    }
}
