/*
 * Drives the app's screens and services under Robolectric, building each one from the intent its
 * callers pass and then checking its views, its result, the intents it starts and the preferences
 * it writes. Activities come either from `open` or from the next intent a plain host activity
 * started. Pages that need the network either get no server and are expected to show their retry
 * panel, or are pointed at a local JDK `HttpServer` by swapping an `ApiHosts` host and setting
 * `HttpsDebugSwitch`. `waitFor` covers replies that arrive on other threads by idling the paused
 * main looper until a condition holds. Tests that change the static `LoginUtils` session or an
 * `ApiHosts` host put them back in `finally` blocks, so later tests get neither the session nor
 * the local address.
 */
package com.quanoto.spring.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.common.widgets.SwitchView;
import com.quanoto.framework.ui.LoadingView;
import com.quanoto.spring.ui.activity.ActivityFinalActivity;
import com.quanoto.spring.model.category.CategoryDataItem;
import com.quanoto.spring.ui.brands.AllBrandActivity;
import com.quanoto.spring.ui.category.CategoryDetailActivity;
import com.quanoto.spring.ui.brands.BrandHotActivity;
import com.quanoto.spring.ui.brands.BrandsListSearchActivity;
import com.quanoto.spring.ui.login.LoginActivity;
import com.quanoto.spring.ui.login.LoginUtils;
import com.quanoto.spring.ui.login.LoginWebviewActivity;
import com.quanoto.spring.ui.quanoto.AboutQuanotoActivity;
import com.quanoto.spring.ui.quanoto.PushMsgSettingsActivity;
import com.quanoto.spring.ui.quanoto.userinfo.NicknameEditActivity;
import com.quanoto.spring.ui.quanoto.userinfo.PersonalSignatureEditActivity;
import com.quanoto.spring.ui.update.DownloadService;
import com.quanoto.spring.ui.welcome.DownloadAdvertiseService;
import com.quanoto.spring.ui.webview.StartWebService;

import com.quanoto.app.HTApplication;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshListView;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.spring.ui.label.LabelDetailActivity;
import com.quanoto.spring.ui.label.labelmodel.LabelEvent;
import com.quanoto.spring.model.message.AppMessageBoxView;
import com.quanoto.spring.ui.message.CommonMessageActivity;
import com.quanoto.spring.ui.message.InteractiveMessageActivity;
import com.quanoto.spring.ui.message.MessageActivity;
import com.quanoto.spring.ui.message.adapter.MessageBoxAdapter;
import com.quanoto.spring.ui.brands.BrandsListActivity;
import com.quanoto.spring.ui.brands.CategoryBrandsFragment;
import com.quanoto.spring.ui.sortfirst.SortFirstActivity;
import com.quanoto.spring.ui.activity.ActivityWebActivity;
import com.quanoto.goodsdetail.GoodsDetailActivity;
import com.quanoto.ui.coupon.CouponActivity;
import com.quanoto.modules.pay.model.LaunchPayModel;
import com.quanoto.modules.pay.nativesubmitpage.NativeSubmitActivity;
import android.webkit.JsPromptResult;
import android.webkit.WebViewClient;
import android.util.Base64;
import com.sun.net.httpserver.HttpServer;

import net.quatetia.HttpsDebugSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.PreferenceUtils;

/** The other version's screens, opened from the intents their callers build. */
@RunWith(RobolectricTestRunner.class)
public class SpringScreensTest {

    /**
     * Sets the component on the caller's intent, so a bare `new Intent()` with only extras is
     * enough; the intent is changed in place. `setup()` takes the activity through create, start,
     * resume and visible, so its views are laid out and any requests it starts in those callbacks
     * are already under way.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (requests answer from Volley's threads). */
    private static void waitFor(java.util.function.BooleanSupplier condition) {
        // The deadline uses wall-clock time, not looper time, because replies come from background
        // threads that run in real time however far the paused looper's clock is moved.
        long end = System.currentTimeMillis() + 20000;
        // The condition is checked before each round, so a condition that already holds returns at
        // once without idling the looper.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round moves the main looper's clock on by 50 ms and runs whatever fell due,
            // which includes callbacks posted from other threads and delayed messages. A runnable
            // posted with a 1000 ms delay therefore runs after about 20 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                // The short real sleep gives background threads time to finish a request and post
                // its reply before the next round.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of ending the loop early with the
                // condition unchecked.
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more after the loop, so one that became true just at the
        // deadline still passes, and a timeout fails with the message "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * The page is opened with no "function" extra, which is expected to select the registration
     * address.
     */
    @Test
    public void registerPageLoadsRegistrationAndHandsBackTheRegisteredAccount() {
        LoginWebviewActivity page = open(LoginWebviewActivity.class, new Intent());
        LinearLayout main = page.findViewById(R.id.register_main_view);
        // The `WebView` is looked up as the first child of the container instead of by id.
        WebView web = (WebView) main.getChildAt(0);
        assertEquals("https://reg.example/reg/mobile/innerDomainReg.do?product=shop", shadowOf(web).getLastLoadedUrl());

        // Calls the client's override hook directly with the success address, as if the page had
        // gone there. The `account` query value is expected to come back as the "userName" extra
        // of an OK result once back is pressed.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "https://reg.example/reg/mobile/success.do?account=amy@example.com");
        // The result is set when back is pressed, so the result code and intent are read only
        // after this call.
        page.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("amy@example.com", shadowOf(page).getResultIntent().getStringExtra("userName"));
    }

    /**
     * With "function" set to "getpassword" the page loads the password-recovery address instead.
     * Going back from it must leave the result as `RESULT_CANCELED`, so no account is handed back.
     */
    @Test
    public void passwordRecoveryPageReturnsNoResult() {
        Intent intent = new Intent();
        intent.putExtra("function", "getpassword");
        LoginWebviewActivity page = open(LoginWebviewActivity.class, intent);
        WebView web = (WebView) ((LinearLayout) page.findViewById(R.id.register_main_view)).getChildAt(0);
        assertEquals("https://reg.example/reg/reg_mob2_retake_pw.jsp", shadowOf(web).getLastLoadedUrl());
        page.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }

    @Test
    public void switchingMessagePushOffAlsoTurnsMusicPushOff() {
        // Both preferences start as true, so the music switch starts enabled and the test can see
        // the message switch turn it off.
        PreferenceUtils.putBoolean("receiver_push_message", true);
        PreferenceUtils.setMusicPushEnabled(true);
        PushMsgSettingsActivity page = open(PushMsgSettingsActivity.class, new Intent());
        SwitchView msg = page.findViewById(R.id.msg_switch);
        SwitchView music = page.findViewById(R.id.music_switch);
        assertTrue(music.isEnabled());

        // One click on the message switch must save false, disable the music switch and turn off
        // music push, all in the same step.
        msg.performClick();
        // The default passed here is true, so reading false shows the click wrote the value and
        // did not just leave it missing.
        assertFalse(PreferenceUtils.getBoolean("receiver_push_message", true));
        assertFalse(music.isEnabled());
        assertFalse(PreferenceUtils.isMusicPushEnabled());
    }

    @Test
    public void aboutPageShowsTheVersionAndThatItIsTheNewest() {
        // With no newer package in the preferences, the version row must show the "newest version"
        // text and hide its red dot.
        AboutQuanotoActivity page = open(AboutQuanotoActivity.class, new Intent());
        TextView right = page.findViewById(R.id.version_information_tv_right_text);
        assertEquals(page.getString(R.string.has_been_newest_version), right.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.version_information_iv_red_dot).getVisibility());
    }

    @Test
    public void anEmptyNicknameIsNotSubmittedAndATypedOneIs() {
        Intent intent = new Intent();
        // Starts with an empty nickname, so a save click with an empty field can be checked first.
        intent.putExtra("extra_nickname", "");
        NicknameEditActivity page = open(NicknameEditActivity.class, intent);
        // No dialog may appear for an empty nickname. A null latest dialog shows that no request
        // was started.
        page.findViewById(R.id.user_info_edit_save_layout).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) page.findViewById(R.id.nickname_edit)).setText("amy");
        // Once a name is typed, the save click must show a `ProgressDialog` before the request
        // goes out.
        page.findViewById(R.id.user_info_edit_save_layout).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        // No network here: the request fails, the progress goes and the page stays open.
        waitFor(() -> !progress.isShowing());
        // After the request fails and the dialog hides, the page must not finish, so the user can
        // try again.
        assertFalse(page.isFinishing());
    }

    @Test
    public void signatureEditShowsTheGivenSignature() {
        // The "extra_signature" extra must fill the edit box as soon as the page opens.
        Intent intent = new Intent();
        intent.putExtra("extra_signature", "hello");
        PersonalSignatureEditActivity page = open(PersonalSignatureEditActivity.class, intent);
        assertEquals("hello", ((EditText) page.findViewById(R.id.signature_edit)).getText().toString());
    }

    @Test
    public void activityFinalPageOffersARetryWhenItsGoodsCannotBeLoaded() {
        // As ActivityItemClickListener starts it for a native activity.
        Intent intent = new Intent();
        // The activity type is sent as an int extra, the same way the page's caller sends it.
        intent.putExtra("activity_type", 3);
        ActivityFinalActivity page = open(ActivityFinalActivity.class, intent);
        LoadingView loading = page.findViewById(R.id.activity_final_loading);
        // The retry panel lives inside the `LoadingView`, so it is looked up through that view
        // rather than through the page.
        View noNet = loading.findViewById(R.id.loading_no_net_layout);

        // No network: the request fails with a code below -90000, which offers the retry panel.
        waitFor(() -> noNet.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // `refreshButton` is a field of `LoadingView` and is clicked directly. The click must hide
        // the retry panel straight away, and the repeated request must fail and show it again,
        // which proves the retry sends a new request.
        loading.refreshButton.performClick();
        assertEquals(View.GONE, noNet.getVisibility());
        waitFor(() -> noNet.getVisibility() == View.VISIBLE);
    }

    @Test
    public void updateServiceStopsWhenNoPackageSizeWasSaved() {
        // As the about page starts it after the upgrade prompt; the upgrade check saved no size.
        PreferenceUtils.putInt("new_package_size", 0);
        // Only `create()` is called and no start command is sent. With a saved size of 0 the
        // service must stop itself from `onCreate`.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void advertServiceStopsWhenTheAdvertCannotBeFetched() {
        // `startCommand(0, 1)` passes no flags and start id 1. The service stops itself only once
        // its fetch fails on another thread, so the test waits instead of checking at once.
        DownloadAdvertiseService service = Robolectric.buildService(DownloadAdvertiseService.class)
                .create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void webCacheServiceSetsUpTheCacheAfterItsDelayAndStops() {
        StartWebService service = Robolectric.buildService(StartWebService.class)
                .create().startCommand(0, 1).get();
        // Right after the start command the service must still be running, because its work is
        // delayed.
        assertFalse(shadowOf(service).isStoppedBySelf());
        // Moving the looper on by 3000 ms of paused time runs the delayed setup. The service must
        // have stopped itself once that setup is done.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3000));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void webCacheServiceChecksForWebAppUpdatesOverHttps() throws Exception {
        // Only the delayed setup matters here, so the service object is not kept.
        Robolectric.buildService(StartWebService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3000));
        // `versionCheckUrl` is private, so it is read by reflection from the instance that
        // `getsInstance` returns after the delayed setup ran.
        java.lang.reflect.Field field = com.netease.hearttouch.candywebcache.CandyWebCache.class.getDeclaredField("versionCheckUrl");
        field.setAccessible(true);
        assertEquals("https://webcache-sp.shop.example/api/version_check/webapp",
                field.get(com.netease.hearttouch.candywebcache.CandyWebCache.getsInstance()));
    }

    @Test
    public void allBrandsPageOffersARetryWhenTheBrandsCannotBeLoaded() {
        // With no server the brand request fails, and the page must show its retry panel.
        AllBrandActivity page = open(AllBrandActivity.class, new Intent());
        LoadingView loading = page.findViewById(R.id.all_brands_loading);
        View noNet = loading.findViewById(R.id.loading_no_net_layout);
        waitFor(() -> noNet.getVisibility() == View.VISIBLE);
        // After the failure the recycler view must still have an adapter, with no items in it.
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.all_brands_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void brandSearchMatchesTheSavedBrandsByLetterAndByName() {
        // BrandsListActivity saves the all-brands answer under "BrandsList" when it closes.
        PreferenceUtils.saveString("BrandsList", "{\"brandList\":["
                + "{\"brandId\":1,\"brandName\":\"Apple\",\"charsetList\":[0]},"
                + "{\"brandId\":2,\"brandName\":\"Avon\",\"charsetList\":[0]},"
                + "{\"brandId\":3,\"brandName\":\"Canon\",\"charsetList\":[2]},"
                + "{\"brandId\":4,\"brandName\":\"7up\",\"charsetList\":[26]}]}");
        // The search page reads the saved "BrandsList" JSON when it opens, so the save above must
        // come first. The search then needs no server.
        BrandsListSearchActivity page = open(BrandsListSearchActivity.class, new Intent());
        EditText edit = page.findViewById(R.id.brands_list_search_edit);
        RecyclerView list = page.findViewById(R.id.brands_list_search_recycler_view);

        // Setting text triggers the search on each change. The delete button appears once the
        // query is not empty.
        edit.setText("a");
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.brands_list_search_delete).getVisibility());

        // Each new text replaces the previous query, so the counts do not add up across queries.
        edit.setText("can");
        assertEquals(2, list.getAdapter().getItemCount());

        // "#" must find matches as well, which shows that a query is also checked against the
        // brands' `charsetList` entries and not only their names.
        edit.setText("#");
        assertEquals(2, list.getAdapter().getItemCount());

        // The delete button must empty the query, show no items and hide itself.
        page.findViewById(R.id.brands_list_search_delete).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, page.findViewById(R.id.brands_list_search_delete).getVisibility());
    }

    @Test
    public void brandHotPageNamesItsKindAndBrandAndKeepsLoadingWhenTheGoodsFail() {
        Intent intent = new Intent();
        // `brand_kind` is an int and `brand_id` is a String. The page is expected to map kind 6 to
        // the page name "brandNewPage" and to pass the id through as the next page id.
        intent.putExtra("brand_kind", 6);
        intent.putExtra("brand_id", "42");
        BrandHotActivity page = open(BrandHotActivity.class, intent);
        assertEquals("brandNewPage", page.getPageName());
        assertEquals("42", page.getNextPageId());
        View loading = page.findViewById(R.id.brand_hot_loading);
        // Checked right after setup with no `waitFor`, so only the state before any reply is seen:
        // the loading view is showing.
        assertEquals(View.VISIBLE, loading.getVisibility());
    }

    @Test
    public void loginPageTriesTheAccountAndShowsTheFailureOfTheSignInService() {
        // As the other version's pages start it for a login.
        Intent intent = new Intent();
        // The "login_trigger" extra says which caller asked for the login.
        intent.putExtra("login_trigger", "cart");
        LoginActivity page = open(LoginActivity.class, intent);
        ((EditText) page.findViewById(R.id.login_username)).setText("amy@example.com");
        ((EditText) page.findViewById(R.id.login_password)).setText("secret");
        View progress = page.findViewById(R.id.login_progressbar);

        // The click must show the progress bar and save the typed account as the last user name
        // before any reply comes back.
        page.findViewById(R.id.login_button).performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals("amy@example.com", PreferenceUtils.getLastUserName());

        // The sign-in service is a stand-in that refuses: the progress goes and no session is made.
        shadowOf(Looper.getMainLooper()).idle();
        // `idle()` runs what is already queued on the main looper without moving its clock on. The
        // refused sign-in must already be queued by then, so the progress bar hides and the page
        // stays open with no session.
        assertEquals(View.GONE, progress.getVisibility());
        assertFalse(page.isFinishing());
        assertFalse(LoginUtils.isLoggedIn(page));
        // The failure report (with its ping) is built off the main thread: let it end with the test.
        java.util.concurrent.ThreadPoolExecutor reports =
                (java.util.concurrent.ThreadPoolExecutor) task.TaskExecutor.getInstance().getExecutor();
        // The executor is cast to `ThreadPoolExecutor` so its active and queued work can be
        // counted. The test waits until it is idle so the failure report's background work cannot
        // spill into the next test.
        waitFor(() -> reports.getActiveCount() == 0 && reports.getQueue().isEmpty());
    }

    @Test
    public void loginPageRefusesAnAccountThatIsNoEmailAddress() {
        // "amy" has no '@', so the page must refuse it before doing anything else.
        LoginActivity page = open(LoginActivity.class, new Intent());
        ((EditText) page.findViewById(R.id.login_username)).setText("amy");
        ((EditText) page.findViewById(R.id.login_password)).setText("secret");
        // The click must show no progress and must not save the refused name. The name is compared
        // with `equals`, so the check holds whatever value, null included, is stored.
        page.findViewById(R.id.login_button).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.login_progressbar).getVisibility());
        assertFalse("amy".equals(PreferenceUtils.getLastUserName()));
    }

    @Test
    public void loginPageWithASavedSessionHandsItBackAtOnce() {
        // The static session fields are set before the page opens, so it finds a saved session in
        // its creation callbacks. The `finally` block clears them so later tests start logged out.
        LoginUtils.token = "t1";
        LoginUtils.userId = "u1";
        try {
            Intent intent = new Intent();
            intent.putExtra("login_trigger", "home_refresh");
            LoginActivity page = open(LoginActivity.class, intent);
            // With a session in place the page finishes during `setup()` and returns the token as
            // "ursToken" and the id as "ursId".
            assertTrue(page.isFinishing());
            Intent result = shadowOf(page).getResultIntent();
            assertEquals("t1", result.getStringExtra("ursToken"));
            assertEquals("u1", result.getStringExtra("ursId"));
        } finally {
            // Resetting to null is also needed when an assertion fails, because these fields are
            // shared statics.
            LoginUtils.token = null;
            LoginUtils.userId = null;
        }
    }

    /**
     * Builds one node of a category tree from its id, its parent id, its name and its default
     * flag.
     */
    private static CategoryDataItem category(int id, int parentId, String name, boolean isDefault,
                                             CategoryDataItem... children) {
        CategoryDataItem item = new CategoryDataItem();
        item.setCategoryId(id);
        item.setParentId(parentId);
        item.setCategoryName(name);
        item.setIsDefault(isDefault);
        // `Arrays.asList` gives a fixed-size view, so it is copied into an `ArrayList` that the
        // page can change. With no children the list is empty, never null.
        item.setChildCategoryViewList(new java.util.ArrayList<>(java.util.Arrays.asList(children)));
        return item;
    }

    /**
     * The tree is root 1 with second levels 10 and 11, and level 10 has third levels 100 and 101,
     * of which 101 is the default.
     */
    @Test
    public void categoryPageBuildsItsLevelsFromTheRootAndSwitchesTheThirdLevel() {
        // As the category tab starts it: the root category and the chosen second level.
        CategoryDataItem root = category(1, 0, "Beauty", false,
                category(10, 1, "Skin care", false,
                        category(100, 10, "Cream", false), category(101, 10, "Mask", true)),
                category(11, 1, "Make-up", false));
        Intent intent = new Intent();
        intent.putExtra("category_data_item", root);
        // The current category 10 picks "Skin care" as the title. Its two children become the
        // third-level tabs.
        intent.putExtra("current_category", 10);
        CategoryDetailActivity page = open(CategoryDetailActivity.class, intent);

        assertEquals("Skin care", ((TextView) page.findViewById(R.id.category_detail_title)).getText().toString());
        // Both second levels of the root are listed, whichever one is selected.
        assertEquals(2, ((LinearLayout) page.findViewById(R.id.category_second)).getChildCount());
        LinearLayout tabs = page.findViewById(R.id.category_third_tab);
        assertEquals(2, tabs.getChildCount());
        // The default third level is the selected one.
        assertEquals(View.INVISIBLE, tabs.getChildAt(0).findViewById(R.id.category_third_tab_item_line).getVisibility());
        // The default third level (101, the second tab) has its underline visible, while the first
        // tab's underline is `INVISIBLE`, not `GONE`, so the layout does not move.
        assertEquals(View.VISIBLE, tabs.getChildAt(1).findViewById(R.id.category_third_tab_item_line).getVisibility());

        // No network: the goods request fails and the page offers its retry panel.
        LoadingView loading = page.findViewById(R.id.category_detail_loading);
        View noNet = loading.findViewById(R.id.loading_no_net_layout);
        // The goods request fails with no server, so the test waits until the loading view and its
        // retry panel both show.
        waitFor(() -> loading.getVisibility() == View.VISIBLE && noNet.getVisibility() == View.VISIBLE);

        // Clicking the first tab must move the underline to it and hide the goods list until the
        // new third level's first page arrives.
        tabs.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, tabs.getChildAt(0).findViewById(R.id.category_third_tab_item_line).getVisibility());
        assertEquals(View.INVISIBLE, tabs.getChildAt(1).findViewById(R.id.category_third_tab_item_line).getVisibility());
        // The goods list waits, hidden, for the new third level's first page.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.category_detail_listview).getVisibility());
    }

    @Test
    public void feedbackPageRefusesAnEmptyFeedbackAndCutsALongOne() {
        com.quanoto.spring.ui.quanoto.FeedBackActivity page =
                open(com.quanoto.spring.ui.quanoto.FeedBackActivity.class, new Intent());
        // The feedback category grid must offer 6 choices.
        assertEquals(6, ((android.widget.GridView) page.findViewById(R.id.gv_categroy)).getAdapter().getCount());

        // `right_layout` is the submit button. Submitting with no content must show the "feed back
        // null" toast and keep the page open.
        page.findViewById(R.id.right_layout).performClick();
        assertEquals(page.getString(R.string.feed_back_null_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        EditText content = page.findViewById(R.id.feed_back_content);
        StringBuilder text = new StringBuilder();
        // 52 rounds of 10 digits make 520 characters. The field must keep only 500, so the last 20
        // are dropped.
        for (int i = 0; i < 52; i++) {
            text.append("0123456789");
        }
        content.setText(text);
        assertEquals(500, content.getText().length());
    }

    @Test
    public void videoTestPageSizesItsPlayerToAFourByThreeBoxOfTheScreenWidth() {
        com.quanoto.spring.ui.test.QuanotoTestActivity page =
                open(com.quanoto.spring.ui.test.QuanotoTestActivity.class, new Intent());
        com.quanoto.framework.ui.easyvedio.EasyVideoPlayer player = page.findViewById(R.id.player);
        // The player is sized in code from the display width. For example, a width of 480 gives a
        // height of 480 * 3 / 4 = 360, and integer division drops any remainder.
        int width = page.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, player.getLayoutParams().width);
        assertEquals(width * 3 / 4, player.getLayoutParams().height);
        // `mSource` is read straight from the player. `String.valueOf` compares it as text
        // whatever its type is.
        assertEquals("http://media.example/videos/sample.mp4", String.valueOf(player.mSource));
    }

    /**
     * Shows the popup the way the app does: a saved ad and a plain host activity. Then it builds
     * the popup from the intent the host captured and returns it with its dialog showing.
     */
    private static com.quanoto.spring.ui.home.AdvertisePopActivity openAdvertise(
            com.quanoto.spring.model.advertise.FloatAdvertise ad, String trigger) {
        // Puts 0 in "show_distribute_coupon" before each run, so the first `showIfNeeded` is
        // allowed to start the popup.
        PreferenceUtils.putLong("show_distribute_coupon", 0L);
        // The ad is saved as fastjson text under "newer_advertisement". That is where
        // `showIfNeeded` reads it from.
        PreferenceUtils.putString("newer_advertisement", com.alibaba.fastjson.JSON.toJSONString(ad));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.quanoto.spring.ui.home.AdvertisePopActivity.showIfNeeded(host, trigger);
        // The first call must start the popup. Its intent is kept before the second call, because
        // reading the next started activity uses it up.
        Intent started = shadowOf(host).getNextStartedActivity();
        // A second call with the same trigger must start nothing, so the popup shows only once per
        // day.
        com.quanoto.spring.ui.home.AdvertisePopActivity.showIfNeeded(host, trigger);
        assertNull("shown once a day", shadowOf(host).getNextStartedActivity());
        com.quanoto.spring.ui.home.AdvertisePopActivity page = Robolectric.buildActivity(
                com.quanoto.spring.ui.home.AdvertisePopActivity.class, started).setup().get();
        // The dialog appears 500 ms of looper time after setup, so the clock is moved on before
        // checking that it shows.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return page;
    }

    @Test
    public void newUserGiftPopupFromTheLoginTriggerOpensItsLinkFromTheImage() {
        PreferenceUtils.putLong("show_distribute_coupon", 0L);
        // The saved ad is cut off in the middle of the JSON, so parsing fails.
        PreferenceUtils.putString("newer_advertisement", "{\"adImg\": ");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.quanoto.spring.ui.home.AdvertisePopActivity.showIfNeeded(host, "login_trigger_empty_cart");
        assertNull("a broken saved ad shows nothing", shadowOf(host).getNextStartedActivity());
        // The failed attempt must leave the preference at 0, so a good ad saved later can still
        // show the same day.
        assertEquals(0L, PreferenceUtils.getLong("show_distribute_coupon", 0L));

        com.quanoto.spring.model.advertise.FloatAdvertise ad = new com.quanoto.spring.model.advertise.FloatAdvertise();
        ad.setAdImg("https://img.example/gift.png");
        ad.setAdLinkUrl("https://m.example/newer-gift");
        // The "login_trigger_empty_cart" trigger is what the click statistics below are checked
        // against.
        com.quanoto.spring.ui.home.AdvertisePopActivity page = openAdvertise(ad, "login_trigger_empty_cart");

        // The image is found by position: the content view's first child, then that child's first
        // child, then its first child.
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        View image = ((android.view.ViewGroup) root.getChildAt(0)).getChildAt(0);
        assertTrue(image instanceof com.quanoto.modules.brick.image.QuanotoImageView);
        image.performClick();
        // Tapping the image must record the jump with page "cartPage" and the expected zone and
        // status values, then finish with `RESULT_OK`.
        assertEquals("cartPage", com.quanoto.spring.statistics.BaseDotBuilder.lastModifyPage);
        assertEquals("新人礼", com.quanoto.spring.statistics.BaseDotBuilder.jumpAttributeMap.get("zone"));
        assertEquals("空", com.quanoto.spring.statistics.BaseDotBuilder.jumpAttributeMap.get("status"));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void promotionPopupCountsItsSecondsDownAndThenOpensItsLink() {
        com.quanoto.spring.model.advertise.FloatAdvertise ad = new com.quanoto.spring.model.advertise.FloatAdvertise();
        // Ad type 11 is the countdown form. "%d s" is filled with the seconds left, starting from
        // `delayedSeconds`, so it reads "3 s", then "2 s" after 1000 ms.
        ad.setAdType(11);
        ad.setDelayedSeconds(3);
        ad.setAdContent("%d s");
        ad.setAdImg("https://img.example/sale.png");
        ad.setAdLinkUrl("https://m.example/sale");
        com.quanoto.spring.ui.home.AdvertisePopActivity page = openAdvertise(ad, "MainActivity");

        TextView timing = ShadowDialog.getLatestDialog().findViewById(R.id.promotion_timing);
        assertEquals("3 s", timing.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        assertEquals("2 s", timing.getText().toString());
        assertFalse(page.isFinishing());
        // Another 3000 ms of looper time (4000 ms in all) takes the count to 0. The link must then
        // open by itself, be recorded with the automatic position value and finish the page.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3000));
        assertEquals("0 s", timing.getText().toString());
        assertEquals("自动", com.quanoto.spring.statistics.BaseDotBuilder.jumpAttributeMap.get("position"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void advertisePopupWithoutAnImageClosesAtOnce() {
        com.quanoto.spring.model.advertise.FloatAdvertise ad = new com.quanoto.spring.model.advertise.FloatAdvertise();
        ad.setAdLinkUrl("https://m.example/sale");
        // The ad is sent directly as the "advertise_info" extra with a link and no image. The page
        // must finish during `setup()`.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.quanoto.spring.ui.home.AdvertisePopActivity.class)
                .putExtra("advertise_info", ad);
        assertTrue(Robolectric.buildActivity(com.quanoto.spring.ui.home.AdvertisePopActivity.class, intent).setup().get().isFinishing());
    }

    /** Opens the label page of tag 12 (no name given) against a local server with the answer, then checks it. */
    private static void labelPageAnswering(String answer, java.util.function.Consumer<LabelDetailActivity> check)
            throws Exception {
        // `served` counts the replies the server has sent. `waitFor` uses it to be sure the page's
        // one request reached the server.
        java.util.concurrent.atomic.AtomicInteger served = new java.util.concurrent.atomic.AtomicInteger();
        // Port 0 lets the system choose a free port on loopback, and the real port is read back
        // below. A backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/album/tag/detail", exchange -> {
            byte[] bytes = answer.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            // The status and the exact body length are sent before the body. Closing the response
            // stream then ends the exchange.
            exchange.sendResponseHeaders(200, bytes.length);
            try (java.io.OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            served.incrementAndGet();
        });
        // The server has no executor set, so it answers on its own thread while the test thread
        // idles the looper.
        server.start();
        // The current host is saved so the `finally` block can put it back, even when `check`
        // fails.
        String savedHost = ApiHosts.spHost;
        ApiHosts.spHost = "http://127.0.0.1:" + server.getAddress().getPort();
        // `setDebugSwitch(1)` is set before the page sends its request.
        HttpsDebugSwitch.setDebugSwitch(1);
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            // Tag 12 is started with an empty name, so the title must come from the answer's
            // "tagName".
            LabelDetailActivity.start(host, 12, "");
            LabelDetailActivity page = Robolectric.buildActivity(LabelDetailActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();
            // Three conditions must hold together. Exactly one reply was served, the client has no
            // calls still running, and the loading view has gone, so the answer has been shown
            // before the checks run. A second request would keep `served` above 1 and make the
            // wait time out.
            waitFor(() -> served.get() == 1 && QuanotoRequestEngine.sClient.dispatcher().runningCallsCount() == 0
                    && page.findViewById(R.id.label_details_loading).getVisibility() == View.GONE);
            check.accept(page);
        } finally {
            ApiHosts.spHost = savedHost;
            // `stop(0)` closes the server without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void labelPageListsTheTagsSectionAndAlbumsAndDropsTheSectionWhenItsLastTagIsGone() throws Exception {
        // The answer has one related tag, one album and `hasMore` 0, so no second page is asked
        // for.
        labelPageAnswering("{\"code\":0,\"body\":{\"tagName\":\"Shoes\",\"h5ShareUrl\":\"https://m.shop.example/tag/12.html\","
                + "\"tagRecList\":[{\"tagId\":5,\"name\":\"Tea\"}],"
                + "\"albumRecPageInfo\":{\"pageNo\":1,\"hasMore\":0,\"albumList\":[{\"albumId\":\"a1\",\"name\":\"Morning\"}]}}}",
                page -> {
                    // No name came with the intent: the title takes the tag's name from the answer.
                    assertEquals(page.getString(R.string.label_format, " Shoes"),
                            ((TextView) page.findViewById(R.id.label_details_title_tv)).getText().toString());
                    // A successful answer with an `h5ShareUrl` must show the share button.
                    assertEquals(View.VISIBLE, page.findViewById(R.id.label_details_share).getVisibility());
                    ListView list = ((PullToRefreshListView) page.findViewById(R.id.label_details_ptr)).getRefreshableView();
                    // related tags: title, row, line; then the album
                    assertEquals(4, list.getAdapter().getCount() - list.getFooterViewsCount());

                    // Posting a `LabelEvent` for tag 5, the only related tag, on the app's event
                    // bus. The page must then remove that tag and, since it was the last one, the
                    // whole related-tags section.
                    LabelEvent gone = new LabelEvent();
                    gone.setLabelId(5);
                    HTApplication.getEventBus().post(gone);
                    // The event is handled on the main looper, so queued work is run before the
                    // rows are counted.
                    shadowOf(Looper.getMainLooper()).idle();
                    // Only the album row is left after the three section rows are removed, so 4
                    // becomes 1.
                    assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
                });
    }

    @Test
    public void labelPageOfAWithdrawnTagSaysSoAndOffersNoShare() throws Exception {
        // An error code with a message must show a dialog, hide the share button and never set an
        // adapter on the list.
        labelPageAnswering("{\"code\":-24585,\"msg\":\"tag withdrawn\"}", page -> {
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(View.GONE, page.findViewById(R.id.label_details_share).getVisibility());
            ListView list = ((PullToRefreshListView) page.findViewById(R.id.label_details_ptr)).getRefreshableView();
            assertNull(list.getAdapter());
        });
    }

    @Test
    public void albumPageShowsTheAlbumItsGoodsAndCouponAndSendsALoggedOutCouponTapToLogin() throws Exception {
        // Uses the same local-server setup as `labelPageAnswering`, but on the album path and with
        // the checks written inline.
        java.util.concurrent.atomic.AtomicInteger served = new java.util.concurrent.atomic.AtomicInteger();
        String answer = "{\"code\":0,\"body\":{\"albumId\":\"a1\",\"name\":\"Tea set\",\"ownerNick\":\"amy\","
                + "\"intro\":\"cups\",\"favorNum\":3,\"productNum\":2,\"isFavored\":false,"
                + "\"couponList\":[{\"redeemCode\":\"R1\",\"title\":\"10 off\",\"desc\":\"over 99\"}],"
                + "\"goodsList\":[{\"goodsId\":11,\"title\":\"Cup\"},{\"goodsId\":12,\"title\":\"Pot\"}]}}";
        HttpServer server = HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/album/detail", exchange -> {
            byte[] bytes = answer.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (java.io.OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            served.incrementAndGet();
        });
        server.start();
        String savedHost = ApiHosts.spHost;
        ApiHosts.spHost = "http://127.0.0.1:" + server.getAddress().getPort();
        // The host and the debug switch are set before the page opens, because the album request
        // is sent during `setup()`.
        HttpsDebugSwitch.setDebugSwitch(1);
        try {
            // spring-trade's goods page album row: AlbumDetailActivity.start(context, albumId)
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            // `start` with the album id builds the intent. The host captures it instead of opening
            // the page.
            com.quanoto.spring.ui.albums.AlbumDetailActivity.start(host, "a1");
            com.quanoto.spring.ui.albums.AlbumDetailActivity page = Robolectric.buildActivity(
                    com.quanoto.spring.ui.albums.AlbumDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            waitFor(() -> served.get() == 1 && QuanotoRequestEngine.sClient.dispatcher().runningCallsCount() == 0
                    && page.findViewById(R.id.album_details_loading).getVisibility() == View.GONE);

            assertEquals("Tea set", ((TextView) page.findViewById(R.id.album_details_header_title)).getText().toString());
            // The header line is the format string filled with `productNum` 2 and `favorNum` 3.
            assertEquals(page.getString(R.string.albums_goods_collect_num, 2, 3),
                    ((TextView) page.findViewById(R.id.album_details_header_info)).getText().toString());
            assertEquals(View.VISIBLE, page.findViewById(R.id.album_details_share).getVisibility());
            // The list's adapter count includes header and footer views, so both are taken away
            // before counting data rows.
            ListView list = ((PullToRefreshListView) page.findViewById(R.id.album_details_ptr_view)).getRefreshableView();
            // the two goods make one row
            assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

            RecyclerView coupons = (RecyclerView) page.findViewById(R.id.album_details_coupon_recycler_view);
            assertEquals(View.VISIBLE, coupons.getVisibility());
            RecyclerView.Adapter adapter = coupons.getAdapter();
            // The coupon row is built and bound by hand at position 0, so there is a clickable row
            // without depending on the recycler view's layout pass.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(coupons, adapter.getItemViewType(0));
            adapter.bindViewHolder(holder, 0);
            // No session is set, so tapping the coupon must start the login page for result with
            // request code 666.
            holder.itemView.performClick();
            org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
            assertEquals(com.quanoto.spring.ui.login.LoginActivity.class.getName(), login.intent.getComponent().getClassName());
            assertEquals(666, login.requestCode);
        } finally {
            ApiHosts.spHost = savedHost;
            server.stop(0);
        }
    }

    /** A box of the message centre as MessageActivity hands it on (box type, name). */
    private static CommonMessageActivity openMessageBox(int boxType, String name) {
        // Only the box type and name are set. The page takes its title from the name.
        AppMessageBoxView box = new AppMessageBoxView();
        box.setBoxType(boxType);
        box.setBoxName(name);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The third argument is passed as null. The next started activity on the host is the box
        // page's intent.
        CommonMessageActivity.start(host, box, null);
        return Robolectric.buildActivity(CommonMessageActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void messageBoxPageListsTheBoxsMessagesFromTheServer() throws Exception {
        // The two messages share `desType` 5. `hasMore` 0 means no second page is asked for.
        String answer = "{\"code\":0,\"body\":{\"messageId\":7,\"hasMore\":0,\"messageList\":["
                + "{\"messageId\":8,\"desType\":5,\"title\":\"Coupon\",\"content\":\"10 off\",\"pushTime\":1},"
                + "{\"messageId\":7,\"desType\":5,\"title\":\"Points\",\"content\":\"+5\",\"pushTime\":2}]}}";
        java.util.concurrent.atomic.AtomicInteger served = new java.util.concurrent.atomic.AtomicInteger();
        HttpServer server = HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gw/appmessage/user/messageList", exchange -> {
            byte[] bytes = answer.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (java.io.OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            served.incrementAndGet();
        });
        server.start();
        String savedHost = ApiHosts.gatewayHost;
        ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
        HttpsDebugSwitch.setDebugSwitch(1);
        // The box page fetches only for a logged-in user, so a session is set. The `finally` block
        // clears it together with the host.
        LoginUtils.token = "t1";
        LoginUtils.userId = "u1";
        try {
            // Box type 3 named "Assets" opens the common box page.
            CommonMessageActivity page = openMessageBox(3, "Assets");
            ListView list = ((PullToRefreshListView) page.findViewById(R.id.common_message_ptrlv_message_list))
                    .getRefreshableView();
            // Waits for one reply, no running calls and the list shown. Then the title, the hidden
            // loading view and both rows are checked.
            waitFor(() -> served.get() == 1 && QuanotoRequestEngine.sClient.dispatcher().runningCallsCount() == 0
                    && list.getVisibility() == View.VISIBLE);
            assertEquals("Assets", ((TextView) page.findViewById(R.id.title_bar_title)).getText().toString());
            assertEquals(View.GONE, page.findViewById(R.id.common_message_lv_loading_view).getVisibility());
            // The footer view is left out, so the count is just the two messages.
            assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        } finally {
            LoginUtils.token = null;
            LoginUtils.userId = null;
            ApiHosts.gatewayHost = savedHost;
            server.stop(0);
        }
    }

    @Test
    public void messageBoxPageAsksALoggedOutUserToLogInFirst() {
        // With no session the page must skip its loading view and show a login prompt.
        CommonMessageActivity page = openMessageBox(5, "Notices");
        View login = page.findViewById(R.id.message_login_tv);
        assertEquals(View.GONE, page.findViewById(R.id.common_message_lv_loading_view).getVisibility());
        // The prompt must start the login page for result with request code 10012.
        login.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(10012, next.requestCode);
    }

    @Test
    public void allBrandsPageOpensAtTheAskedCategorysTabWithThatCategorysBrands() {
        // the list the page saved less than an hour ago
        PreferenceUtils.saveLong("timestamp", System.currentTimeMillis() - 60000);
        // Two categories, 3 and 4. Bata is in both, Adidas only in 3 and Camel only in 4.
        PreferenceUtils.saveString("BrandsList", "{\"categoryList\":[{\"categoryId\":3,\"categoryName\":\"Shoes\"},"
                + "{\"categoryId\":4,\"categoryName\":\"Tea\"}],\"brandList\":["
                + "{\"brandId\":1,\"brandName\":\"Adidas\",\"categoryList\":[3],\"charsetList\":[0]},"
                + "{\"brandId\":2,\"brandName\":\"Bata\",\"categoryList\":[3,4],\"charsetList\":[1]},"
                + "{\"brandId\":3,\"brandName\":\"Camel\",\"categoryList\":[4],\"charsetList\":[2]}]}");
        Intent intent = new Intent();
        // "sort_id" must be a long for the page to read it. 4 picks the second category.
        intent.putExtra("sort_id", 4L);
        BrandsListActivity page = open(BrandsListActivity.class, intent);
        // Runs queued main-looper work so the saved list is turned into pages before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, page.findViewById(R.id.brands_list_activity_loading).getVisibility());
        android.support.v4.view.ViewPager pager =
                (android.support.v4.view.ViewPager) page.findViewById(R.id.brands_list_activity_viewpager);
        // Three pages: an "all" page followed by one page per category. Category 4 is the third,
        // at index 2.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("全部", pager.getAdapter().getPageTitle(0).toString());
        assertEquals(2, pager.getCurrentItem());
        CategoryBrandsFragment tea = null;
        // Finds the fragment whose "sort_id" argument is 4. If none matches, `tea` stays null and
        // the next line fails with a `NullPointerException`.
        for (android.support.v4.app.Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CategoryBrandsFragment && fragment.getArguments().getLong("sort_id") == 4) {
                tea = (CategoryBrandsFragment) fragment;
            }
        }
        // The adapter for category 4 holds Bata and Camel, each under its own letter, so it has 4
        // items.
        RecyclerView list = (RecyclerView) tea.getView().findViewById(R.id.brand_list);
        // B: Bata, C: Camel
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void messageCentreAsksALoggedOutUserToLogIn() {
        // With no session the centre hides its box list and shows the login prompt.
        MessageActivity page = open(MessageActivity.class, new Intent());
        assertEquals(View.GONE, page.findViewById(R.id.message_center_lv_message_list).getVisibility());
        page.findViewById(R.id.message_login_tv).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), next.intent.getComponent().getClassName());
        // The login intent carries "login_trigger_message_center" and request code 10012, so the
        // centre can react when it gets the result.
        assertEquals("login_trigger_message_center", next.intent.getStringExtra("login_trigger"));
        assertEquals(10012, next.requestCode);
    }

    @Test
    public void messageCentreOpensTheInteractiveBoxOnItsOwnPageAndTheOthersOnTheBoxPage() {
        // A session is set so the centre tries to fetch its boxes. That fetch fails here, and the
        // test waits for the retry panel before filling the list itself.
        LoginUtils.token = "t1";
        LoginUtils.userId = "u1";
        try {
            MessageActivity page = open(MessageActivity.class, new Intent());
            View noNet = page.findViewById(R.id.loading_no_net_layout);
            // the boxes can't be fetched here: the centre offers a retry
            waitFor(() -> noNet.getVisibility() == View.VISIBLE);
            ListView list = (ListView) page.findViewById(R.id.message_center_lv_message_list);
            MessageBoxAdapter boxes = (MessageBoxAdapter) list.getAdapter();
            AppMessageBoxView interactive = new AppMessageBoxView();
            interactive.setBoxType(4);
            interactive.setBoxName("Comments");
            interactive.setStrongHintNum(2);
            AppMessageBoxView notices = new AppMessageBoxView();
            notices.setBoxType(5);
            notices.setBoxName("Notices");
            // `messageBoxes` is set directly on the adapter, and `notifyDataSetChanged` makes the
            // list use the two new boxes.
            boxes.messageBoxes = java.util.Arrays.asList(interactive, notices);
            boxes.notifyDataSetChanged();

            // `getView` with a null `convertView` builds a fresh row for box 0. Its count shows
            // the strong-hint number 2.
            View first = boxes.getView(0, null, list);
            assertEquals("2", ((TextView) first.findViewById(R.id.spring_message_box_count)).getText().toString());
            // Box type 4 must open `InteractiveMessageActivity` and pass the box as the
            // serializable "message_box" extra.
            first.performClick();
            Intent opened = shadowOf(page).getNextStartedActivity();
            assertEquals(InteractiveMessageActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("Comments", ((AppMessageBoxView) opened.getSerializableExtra("message_box")).getBoxName());
            // Box type 5 must open the common box page instead.
            boxes.getView(1, null, list).performClick();
            assertEquals(CommonMessageActivity.class.getName(),
                    shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        } finally {
            LoginUtils.token = null;
            LoginUtils.userId = null;
        }
    }

    @Test
    public void interactiveBoxListsTheCommentsAndOpensTheReplyBarForOne() throws Exception {
        // `extraInfo` is a JSON string inside the JSON answer, so its quotes are escaped twice.
        // The page must parse the nickname and content from it.
        String answer = "{\"code\":0,\"body\":{\"messageId\":7,\"hasMore\":0,\"messageList\":["
                + "{\"messageId\":8,\"pushTime\":1,\"extraInfo\":\"{\\\"nickName\\\":\\\"Amy\\\",\\\"content\\\":\\\"Nice\\\","
                + "\\\"activityId\\\":3,\\\"commentId\\\":9}\"}]}}";
        java.util.concurrent.atomic.AtomicInteger served = new java.util.concurrent.atomic.AtomicInteger();
        HttpServer server = HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gw/appmessage/user/messageList", exchange -> {
            byte[] bytes = answer.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (java.io.OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            served.incrementAndGet();
        });
        server.start();
        String savedHost = ApiHosts.gatewayHost;
        ApiHosts.gatewayHost = "http://127.0.0.1:" + server.getAddress().getPort();
        HttpsDebugSwitch.setDebugSwitch(1);
        LoginUtils.token = "t1";
        LoginUtils.userId = "u1";
        try {
            AppMessageBoxView box = new AppMessageBoxView();
            box.setBoxType(4);
            box.setBoxName("Comments");
            box.setStrongHintNum(1);
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            InteractiveMessageActivity.start(host, box, null);
            InteractiveMessageActivity page = Robolectric.buildActivity(InteractiveMessageActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();
            ListView list = ((PullToRefreshListView) page.findViewById(R.id.interactive_message_ptrlv_message_list))
                    .getRefreshableView();
            // Waits until exactly one data row shows, with headers and footers left out.
            waitFor(() -> served.get() == 1 && QuanotoRequestEngine.sClient.dispatcher().runningCallsCount() == 0
                    && list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount() == 1);
            // The row is built at the first position after the header views.
            View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
            assertEquals("Amy", ((TextView) row.findViewById(R.id.spring_message_interactive_name)).getText().toString());
            assertEquals("Nice", ((TextView) row.findViewById(R.id.spring_message_interactive_content)).getText().toString());

            // Replying must show the reply bar with a hint that names the commenter.
            row.findViewById(R.id.spring_message_interactive_reply).performClick();
            assertEquals(View.VISIBLE, page.findViewById(R.id.interactive_message_ll_reply_container).getVisibility());
            EditText reply = (EditText) page.findViewById(R.id.interactive_message_et_reply_box);
            assertEquals(page.getString(R.string.interactive_message_reply_at, "Amy"), reply.getHint().toString());
            View send = page.findViewById(R.id.interactive_message_tv_send_btn);
            // Send stays disabled while the box is empty and becomes enabled once text is typed.
            assertFalse(send.isEnabled());
            reply.setText("Thanks");
            assertTrue(send.isEnabled());
        } finally {
            LoginUtils.token = null;
            LoginUtils.userId = null;
            ApiHosts.gatewayHost = savedHost;
            server.stop(0);
        }
    }

    @Test
    public void categoryPageShowsTheSavedHotKeyKeepsLoadingWhenTheListFailsAndOpensTheSearchPage() {
        // The saved hot key is what fills the search box. "keyShowInBox" is the text shown there.
        PreferenceUtils.saveString("search_hot_key",
                "{\"keyInBox\":\"boots\",\"keyShowInBox\":\"Winter boots\",\"keyUrlInBox\":\"\"}");
        Intent intent = new Intent();
        // "sort_id" is a long and "sort_name" is a String.
        intent.putExtra("sort_id", 12L);
        intent.putExtra("sort_name", "Shoes");
        SortFirstActivity page = open(SortFirstActivity.class, intent);
        TextView box = page.findViewById(R.id.sort_first_level_tv);
        assertEquals("Winter boots", box.getText().toString());
        // no network here: the category list fails and the loading view offers its retry panel
        LoadingView loading = page.findViewById(R.id.sort_first_levelloading);
        // The test waits until the spinner part of the loading view is gone. The loading view
        // itself must stay visible and show its retry panel.
        View spinner = loading.findViewById(R.id.loading_view_layout);
        waitFor(() -> spinner.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.VISIBLE, loading.findViewById(R.id.loading_no_net_layout).getVisibility());
        // The category list failed, so the pager never gets an adapter.
        assertNull(((android.support.v4.view.ViewPager) page.findViewById(R.id.sort_first_levelviewpager)).getAdapter());

        // Tapping the box must open the search page, passing the shown hot key as `SHOW_HINT` and
        // "CategoryFragment" as `FROM`.
        box.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(com.quanoto.modules.search.SearchKeyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Winter boots", next.getStringExtra(com.quanoto.modules.search.SearchKeyActivity.SHOW_HINT));
        assertEquals("CategoryFragment", next.getStringExtra(com.quanoto.modules.search.SearchKeyActivity.FROM));
    }

    /** Opens the picker the way the certification pages do: no crop, their request code 16. */
    private static com.quanoto.spring.ui.imagepicker.ImagePickerActivity openPicker() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // `launchWithCropFlag` with crop off and request code 16. The captured intent is then
        // opened through `open`, which sets its component again.
        com.quanoto.spring.ui.imagepicker.ImagePickerActivity.launchWithCropFlag(host, false, 16);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        return open(com.quanoto.spring.ui.imagepicker.ImagePickerActivity.class, intent);
    }

    @Test
    public void imagePickerTakesAPhotoWithTheCameraAndHandsBackItsFile() {
        // Adds a fake camera app to the package manager: an activity with an `IMAGE_CAPTURE`
        // filter.
        android.content.ComponentName camera = new android.content.ComponentName("camera.example", "camera.example.Capture");
        android.content.IntentFilter capture = new android.content.IntentFilter("android.media.action.IMAGE_CAPTURE");
        // Implicit intents for starting activities resolve only to filters that have
        // `CATEGORY_DEFAULT`, so the filter needs that category before the capture intent can be
        // resolved.
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        org.robolectric.shadows.ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(camera);
        packages.addIntentFilterForActivity(camera, capture);
        // Opening the picker starts loading the folders, and a `ProgressDialog` shows while they
        // load.
        com.quanoto.spring.ui.imagepicker.ImagePickerActivity picker = openPicker();
        // the folders load while a progress dialog shows
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        // the first cell is the camera's; a cancelled capture leaves the picker open
        android.widget.GridView grid = picker.findViewById(R.id.image_grid_list);
        // Position 0 of the grid is the camera cell. The clicked view is passed as null.
        grid.performItemClick(null, 0, 0);
        org.robolectric.shadows.ShadowActivity.IntentForResult started =
                shadowOf(picker).getNextStartedActivityForResult();
        // `receiveResult` sends the result to the picker's `onActivityResult`. A cancelled capture
        // must leave the picker open.
        shadowOf(picker).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertFalse(picker.isFinishing());

        grid.performItemClick(null, 0, 0);
        started = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", started.intent.getAction());
        // "output" is the key of `MediaStore.EXTRA_OUTPUT`. It holds the `Uri` of the file the
        // photo should be saved to.
        android.net.Uri output = started.intent.getParcelableExtra("output");
        assertTrue(output.getPath().endsWith(".jpg"));

        // An OK capture with no crop must finish the picker with `RESULT_OK` and the output `Uri`
        // as its data.
        shadowOf(picker).receiveResult(started.intent, Activity.RESULT_OK, null);
        // no crop on this Android version: the photo goes back at once and the media scanner hears of it
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(output, shadowOf(picker).getResultIntent().getData());
        java.util.List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast sent must carry the same `Uri`, so the new file is announced.
        assertEquals(output, broadcasts.get(broadcasts.size() - 1).getData());
    }

    @Test
    public void imagePickerWithoutACameraAppStartsNoCaptureAndStaysOpen() {
        // No app is registered for `IMAGE_CAPTURE` here, so clicking the camera cell must start
        // nothing and leave the picker open.
        com.quanoto.spring.ui.imagepicker.ImagePickerActivity picker = openPicker();
        ((android.widget.GridView) picker.findViewById(R.id.image_grid_list)).performItemClick(null, 0, 0);
        assertNull(shadowOf(picker).getNextStartedActivityForResult());
        assertFalse(picker.isFinishing());
    }

    /** Opens the scan page the way the logistics form does: bar codes, its request code 200. */
    private static com.quanoto.spring.ui.qrcode.QrCodeActivity openScanPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Passing false asks for bar codes rather than QR codes, with request code 200.
        com.quanoto.spring.ui.qrcode.QrCodeActivity.startWithSupportType(host, false, 200);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        return open(com.quanoto.spring.ui.qrcode.QrCodeActivity.class, intent);
    }

    /** A camera, and the camera permission granted to the app's package. */
    private static void grantCamera() {
        // Reports a camera feature, then replaces the app's whole requested-permission list with a
        // granted camera permission only.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA, true);
        android.content.pm.PackageInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        app.requestedPermissions = new String[] {android.Manifest.permission.CAMERA};
        // The flags array runs parallel to `requestedPermissions`, one entry for each permission.
        app.requestedPermissionsFlags = new int[] {android.content.pm.PackageInfo.REQUESTED_PERMISSION_GRANTED};
    }

    @Test
    public void scanPageReadsABarCodeSeenByTheCameraAndHandsItBack() throws Exception {
        grantCamera();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.quanoto.spring.ui.qrcode.QrCodeActivity.startWithSupportType(host, false, 200);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        // The controller is kept so the page can be paused in `finally`.
        org.robolectric.android.controller.ActivityController<com.quanoto.spring.ui.qrcode.QrCodeActivity> controller =
                Robolectric.buildActivity(com.quanoto.spring.ui.qrcode.QrCodeActivity.class, intent).setup();
        com.quanoto.spring.ui.qrcode.QrCodeActivity page = controller.get();
        // Calls `surfaceCreated` with the preview's holder to open the camera, which shows the
        // torch row and hides the background cover.
        page.surfaceCreated(((android.view.SurfaceView) page.findViewById(R.id.qr_code_preview_view)).getHolder());
        // the camera is open: the preview and the torch row show, the decoder waits for a frame
        assertEquals(View.VISIBLE, page.findViewById(R.id.qr_code_ll_flash_light).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.qr_code_view_background).getVisibility());

        // `camera` is private in `CameraManager`, so it is read by reflection to get the camera
        // whose shadow can feed frames.
        java.lang.reflect.Field cameraField =
                com.quanoto.spring.ui.qrcode.camera.CameraManager.class.getDeclaredField("camera");
        cameraField.setAccessible(true);
        android.hardware.Camera camera =
                (android.hardware.Camera) cameraField.get(com.quanoto.spring.ui.qrcode.camera.CameraManager.instance);
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        // The CODE_128 code is drawn at the preview's own size, so one module maps to pixels of
        // the frame.
        com.google.zxing.common.BitMatrix code = new com.google.zxing.MultiFormatWriter().encode(
                "SF1234567890", com.google.zxing.BarcodeFormat.CODE_128, size.width, size.height);
        // A YUV 4:2:0 frame such as NV21, the camera's default preview format, takes
        // width*height*3/2 bytes. For 640x480 that is 460800 bytes. Only the first 307200, the
        // luminance plane, are filled; the chroma bytes stay 0.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // A set module (a bar) becomes luminance 0 (black) and an empty one becomes 255
                // (white).
                frame[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        try {
            // Feeds the frame to the page's preview callback. Decoding runs off the main thread,
            // so the test waits until the page finishes.
            shadowOf(camera).invokePreviewCallback(frame);
            waitFor(page::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
            assertEquals("SF1234567890", shadowOf(page).getResultIntent().getStringExtra("scan_result"));
        } finally {
            // leaving the page ends its decoding thread and frees the camera
            controller.pause();
        }
        // Checked after `pause()`, which must have released the camera.
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void scanPageReadsABarCodeFromAPictureOfTheAlbumAndHandsItBack() {
        grantCamera();
        com.quanoto.spring.ui.qrcode.QrCodeActivity page = openScanPage();
        assertFalse(page.isFinishing());
        // the header's buttons work a second after the page opens
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The album button is clicked only after 1 second of looper time, once the header buttons
        // work.
        page.findViewById(R.id.header_bar_black_pic).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(com.quanoto.spring.ui.imagepicker.ImagePickerActivity.class.getName(),
                picker.intent.getComponent().getClassName());
        // The picker is started with request code 1, and its options carry the bar-code choice
        // made at launch.
        assertEquals(1, picker.requestCode);
        com.quanoto.spring.ui.imagepicker.ImageOptions options =
                (com.quanoto.spring.ui.imagepicker.ImageOptions) picker.intent.getSerializableExtra("image_options");
        assertFalse("a bar code, as the logistics form asked", options.isQrCode());

        Intent read = new Intent().putExtra("scan_result", "SF1234567890");
        // Sends a picker result holding a decoded "scan_result". The page must pass it on as its
        // own OK result.
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, read);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("SF1234567890", shadowOf(page).getResultIntent().getStringExtra("scan_result"));
    }

    @Test
    public void scanPageWithoutTheCameraPermissionSaysTheCameraCannotOpenAndStays() {
        // The camera feature is reported, so the only thing missing is the permission.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA, true);
        android.content.pm.PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // Robolectric grants the app every permission its manifest asks for: take the camera out of the list.
        java.util.List<String> asked = new java.util.ArrayList<>(java.util.Arrays.asList(info.requestedPermissions));
        asked.remove(android.Manifest.permission.CAMERA);
        info.requestedPermissions = asked.toArray(new String[0]);
        // The page must show a dialog and keep its background cover over the preview.
        com.quanoto.spring.ui.qrcode.QrCodeActivity page = openScanPage();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(View.VISIBLE, page.findViewById(R.id.qr_code_view_background).getVisibility());
        ((android.app.AlertDialog) notice).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Clicking the positive button queues the dismissal, so the looper is idled before
        // checking. The page must stay open.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notice.isShowing());
        assertFalse(page.isFinishing());
    }

    /** The activity web page as its callers open it: the link, the user's session, no share-icon extra. */
    private static org.robolectric.android.controller.ActivityController<ActivityWebActivity> webPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityWebActivity.class);
        intent.putExtra("web_activity_url", "http://m.shop.example/activity/summer.html");
        intent.putExtra("ursId", "u7");
        intent.putExtra("ursToken", "t7");
        // Returns the controller rather than the activity, so a test can pause and resume the
        // page.
        return Robolectric.buildActivity(ActivityWebActivity.class, intent).setup();
    }

    @Test
    public void activityWebPageLoadsItsLinkWithTheSessionAndOpensGoodsAndCouponLinksNatively() {
        org.robolectric.android.controller.ActivityController<ActivityWebActivity> controller = webPage();
        ActivityWebActivity page = controller.get();
        WebView web = (WebView) page.findViewById(R.id.web_activity);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The page loads its link with "?version=" added and the session appended as
        // "&ursId=u7&ursToken=t7".
        assertTrue(loaded, loaded.startsWith("http://m.shop.example/activity/summer.html?version="));
        assertTrue(loaded, loaded.contains("&ursId=u7&ursToken=t7"));
        WebViewClient client = shadowOf(web).getWebViewClient();

        // A product link must be taken over (the hook returns true) and open goods detail with id
        // "42" from the link's path.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://m.shop.example/product/42.html"));
        Intent goods = shadowOf(page).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("42", goods.getStringExtra("goods_id"));
        // a link opened natively takes no further taps until the page is shown again
        assertTrue(client.shouldOverrideUrlLoading(web, "http://m.shop.example/coupon.html"));
        assertNull(shadowOf(page).getNextStartedActivity());
        // Pausing and resuming makes the page accept native links again.
        controller.pause().resume();

        assertTrue(client.shouldOverrideUrlLoading(web, "http://m.shop.example/coupon.html"));
        assertEquals(CouponActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Links opened natively never load in the web view, so the last loaded address is still
        // the first one.
        assertEquals(loaded, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void activityWebPageSendsNoSessionToAnOutsideSiteThatNamesTheAppPage() {
        // An outside host whose query names the app page must get no session token added.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityWebActivity.class)
                .putExtra("web_activity_url", "http://other.example/?from=kaolaapp.action")
                .putExtra("ursId", "u7").putExtra("ursToken", "t7");
        ActivityWebActivity page = Robolectric.buildActivity(ActivityWebActivity.class, intent).setup().get();
        String loaded = shadowOf((WebView) page.findViewById(R.id.web_activity)).getLastLoadedUrl();
        assertFalse(loaded, loaded.contains("t7"));
    }

    /** Sends a bridge call as the page's script does: a prompt holding the Base64 JSON-RPC message. */
    private static void callBridge(WebView web, int id, String method, String params) {
        // Builds a JSON-RPC 2.0 message with the given id, method and params. For example id 3,
        // "shareQuanotoAppTopBtn" and {"isShow":false}.
        String rpc = "{\"jsonrpc\":\"2.0\",\"id\":" + id + ",\"method\":\"" + method + "\",\"params\":" + params + "}";
        // `NO_WRAP` keeps the Base64 on one line, so the prompt text is just the scheme prefix
        // followed by the encoded message.
        String prompt = "yixinjsbridge://dispatch/" + Base64.encodeToString(rpc.getBytes(java.nio.charset.StandardCharsets.UTF_8), Base64.NO_WRAP);
        // The result's receiver does nothing, because only the page's reaction is checked.
        JsPromptResult result = new JsPromptResult(done -> { });
        // The chrome client must claim the prompt by returning true. The looper is then idled so
        // the work the bridge posts runs before the checks.
        assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, "", prompt, "", result));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void activityWebPageBridgeHidesTheShareButtonAndSendsAnOrderFormToTheConfirmPage() {
        ActivityWebActivity page = webPage().get();
        WebView web = (WebView) page.findViewById(R.id.web_activity);
        View share = page.findViewById(R.id.web_activity_share_iv);
        assertEquals(View.VISIBLE, share.getVisibility());

        // With `isShow` false the share icon becomes `INVISIBLE` and keeps its space in the bar.
        callBridge(web, 3, "shareQuanotoAppTopBtn", "{\"isShow\":false}");
        assertEquals(View.INVISIBLE, share.getVisibility());

        // `openOrderConfirm` must open the native submit page. Its `LaunchPayModel` is marked
        // `isH5` and carries the goods id in its order form.
        callBridge(web, 4, "openOrderConfirm", "{\"goodsId\":\"1001\"}");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(NativeSubmitActivity.class.getName(), next.getComponent().getClassName());
        LaunchPayModel sent = (LaunchPayModel) next.getSerializableExtra("launchModel");
        assertTrue(sent.isH5);
        assertEquals("1001", sent.getOrderFormExt().get("goodsId"));
    }

    @Test
    public void activityWebPageBridgeTakesAnEmptyCallWithoutClosing() {
        ActivityWebActivity page = webPage().get();
        WebView web = (WebView) page.findViewById(R.id.web_activity);
        JsPromptResult result = new JsPromptResult(done -> { });
        // A prompt with the prefix and nothing after it must still be claimed, and it must not
        // close the page.
        assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, "", "yixinjsbridge://dispatch/", "", result));
        assertFalse(page.isFinishing());
    }
}
