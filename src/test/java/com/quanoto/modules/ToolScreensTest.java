/*
 * Robolectric tests that open tool, settings, web, flutter, share and link-command screens from
 * the Intent their own launch code builds, then check what each screen shows right after creation.
 * Most tests pass a launch call to startedBy and hand the resulting Intent to open; both helpers
 * come from OrderScreensTest. The web screens instead get a hand-built Intent carrying the
 * "web_activity_url" extra. AppInitializer.init runs before every test. Preferences persist within
 * the process, so the test that marks a new version removes its keys in a finally block. The last
 * tests drive the flutter intent builder, the page tracker and the link-command helper directly
 * rather than a screen.
 */
package com.quanoto.modules;

import static com.quanoto.order.OrderScreensTest.assertNoNetworkShown;
import static com.quanoto.order.OrderScreensTest.open;
import static com.quanoto.order.OrderScreensTest.startedBy;
import static com.quanoto.order.OrderScreensTest.tagText;
import static com.quanoto.order.OrderScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quanoto.R;
import com.quanoto.order.OrderScreensTest;
import com.quanoto.bridge_plugin.router.FlutterPageRegistry;
import com.quanoto.bridge_plugin.router.KlFlutterContainerActivity;
import com.quanoto.klweb.wv.KLWVContainerAct;
import com.quanoto.modules.auth.activity.CertificatedNameActivity;
import com.quanoto.modules.auth.activity.IDTakePhotoActivity;
import com.quanoto.modules.auth.activity.NewCertificationActivity;
import com.quanoto.modules.auth.model.NameAuthApi;
import com.quanoto.modules.debugpanel.DebugPanelActivity;
import com.quanoto.modules.debugpanel.DialogTestActivity;
import com.quanoto.modules.debugpanel.FlutterDxDebugScanActivity;
import com.quanoto.modules.debugpanel.KwtMockActivity;
import com.quanoto.modules.debugpanel.config.ConfigDebugActivity;
import com.quanoto.modules.personalcenter.page.ShopFocusSearchActivity;
import com.quanoto.modules.personalcenter.page.settings.PermissionSettingActivity;
import com.quanoto.modules.personalcenter.page.settings.PrivacySettingsActivity;
import com.quanoto.modules.personalcenter.page.settings.PubshSettingActivity;
import com.quanoto.modules.personalcenter.page.settings.QuanotoSettingsActivity;
import com.quanoto.modules.personalcenter.page.userinfo.EvaluationActivity;
import com.quanoto.modules.personalcenter.page.userinfo.NicknameEditActivity;
import com.quanoto.modules.qrcode.scan.ScanQRCodeActivity;
import com.quanoto.modules.share.core.channel.activity.QQShareActivity;
import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.webview.MainWebviewActivity;
import com.quanoto.modules.webview.WebviewActivity;
import com.quanoto.onelink.kouling.CommandActivity;
import com.quanoto.onelink.kouling.CommandModel;
import com.quanoto.onelink.page.H5PageTracker;
import com.quanoto.onelink.response.ReductionClipboardResponse;
import com.quanoto.onelink.utils.OneLinkUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import router.RouterInitializer;

/**
 * Name-auth, debug panel, settings, scan, web, flutter, share and link-command screens, each opened
 * from the intent its caller builds after the privacy consent.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {

    /**
     * Runs before every test, so every screen below is created after app initialization whatever
     * order the tests run in.
     */
    @Before
    public void consentGiven() {
        com.quanoto.modules.boot.init.AppInitializer.init();
    }

    /**
     * Starting a lookup at the decor view searches the whole window, including title-bar views
     * that these tests find by tag rather than by id.
     */
    private static View decor(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    @Test
    public void certificatedName() {
        // The screen is reached through its own launchActivity, so the Intent carries exactly the
        // extras a production caller passes, here the int argument 3.
        Intent intent = startedBy(host -> CertificatedNameActivity.launchActivity(host, 3));
        CertificatedNameActivity screen = open(CertificatedNameActivity.class, intent);
        // The edit action in the title stays hidden until there are names to edit.
        assertEquals(View.GONE, decor(screen).findViewWithTag(524288).getVisibility());
    }

    @Test
    public void idTakePhoto() {
        // launchActivity's extra (the card side) on the camera permission's route.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IDTakePhotoActivity.class);
        intent.putExtra("extra_take_photo_args", 1);
        IDTakePhotoActivity screen = open(IDTakePhotoActivity.class, intent);
        // Side 1 is the card's front: its title is shown over the preview.
        assertEquals(screen.getString(R.string.idcard_front), text(screen, R.id.title_4));
        assertFalse(screen.findViewById(R.id.photo_action).isEnabled());
    }

    @Test
    public void newCertification() {
        // Only the reason and its title are asserted; the API object, image address, numbers and
        // id are passed so the call matches launchActivity's full parameter list.
        Intent intent = startedBy(host -> NewCertificationActivity.launchActivity(host, new NameAuthApi(), "Customs need it",
                "https://img.example/how.png", 1, 0, "Why we ask", "g-1", 9));
        NewCertificationActivity screen = open(NewCertificationActivity.class, intent);
        assertEquals("Customs need it", text(screen, R.id.tvAuthReason));
        assertEquals("Why we ask", text(screen, R.id.tvAuthReasonTitle));
    }

    @Test
    public void debugPanel() {
        DebugPanelActivity screen = open(DebugPanelActivity.class, new Intent(RuntimeEnvironment.getApplication(), DebugPanelActivity.class));
        // The panel's title is read with tagText from the decor view and compared with
        // R.string.test_page.
        assertEquals(screen.getString(R.string.test_page), tagText(decor(screen), 1048576));
    }

    @Test
    public void dialogTest() {
        // A method reference serves as the launch lambda when launchActivity takes only the host.
        Intent intent = startedBy(DialogTestActivity::launchActivity);
        DialogTestActivity screen = open(DialogTestActivity.class, intent);
        // The one-button dialog with a title and text.
        screen.findViewById(R.id.debug_btn_13).performClick();
        // settle runs between the click and the dialog lookup, so a dialog shown by work that the
        // click posted is already recorded when getLatestDialog is read.
        OrderScreensTest.settle();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void flutterDxDebugScan() {
        // Router-reached screens are launched with the same builder chain their callers use
        // (toActivity, withActivity, toPage, page or target), so the routing step is part of what
        // each of these tests covers.
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).toActivity(FlutterDxDebugScanActivity.class).start());
        FlutterDxDebugScanActivity screen = open(FlutterDxDebugScanActivity.class, intent);
        // The QR frame and its tip (not the bar-code one).
        assertEquals(screen.getString(R.string.scan_qr_tip), text(screen, R.id.tv_desc));
    }

    @Test
    public void kwtMock() {
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).withActivity(KwtMockActivity.class).start());
        KwtMockActivity screen = open(KwtMockActivity.class, intent);
        // Only the label prefix is fixed; the value that follows it is not asserted.
        assertTrue(text(screen, R.id.utdid).startsWith("utdid："));
    }

    @Test
    public void configDebug() {
        // The preference is written before the router call because the screen is expected to show
        // it on creation; it is not removed afterwards, so later tests in the same process see it
        // too.
        app.util.PreferenceUtils.putString("MtopEnvSwitch", "pre");
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).toPage("debugConfigPage").start());
        ConfigDebugActivity screen = open(ConfigDebugActivity.class, intent);
        // The current gateway environment as last switched.
        assertEquals("pre", text(screen, R.id.id_8));
    }

    @Test
    public void shopFocusSearch() {
        Intent intent = startedBy(ShopFocusSearchActivity::launch);
        ShopFocusSearchActivity screen = open(ShopFocusSearchActivity.class, intent);
        // The shared search page asks for shops.
        assertEquals(screen.getString(R.string.shop_focused_search_hint),
                ((android.widget.EditText) screen.findViewById(R.id.et_search)).getHint().toString());
    }

    @Test
    public void permissionSetting() {
        // Only CAMERA is granted, so the camera row and the audio row show the two different
        // states compared below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).page("permissionSettingPage").start());
        PermissionSettingActivity screen = open(PermissionSettingActivity.class, intent);
        // Granted permissions read "已开启", the others offer to open the settings.
        assertEquals("已开启", text(screen, R.id.permission_item_state_camera));
        assertEquals("去设置", text(screen, R.id.permission_item_state_audio));
    }

    @Test
    public void privacySettings() {
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).page("PrivacySettings").start());
        // A null drawable on the switch's ImageView means neither an on nor an off image was ever
        // set.
        PrivacySettingsActivity screen = open(PrivacySettingsActivity.class, intent);
        // The settings query fails here: the recommendation switch keeps no state.
        assertNull(((android.widget.ImageView) screen.findViewById(R.id.privacy_recommend_switch)).getDrawable());
    }

    @Test
    public void quanotoSettings() {
        QuanotoSettingsActivity screen = open(QuanotoSettingsActivity.class, new Intent(RuntimeEnvironment.getApplication(), QuanotoSettingsActivity.class));
        // Logged out: the nickname line says so and there is no logout entry.
        assertEquals(screen.getString(R.string.not_login_status), text(screen, R.id.tv_mykaola_nickname_layout_info));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_setting_logout).getVisibility());
    }

    @Test
    public void quanotoSettingsMarksAnUnreadNewVersion() {
        // Integer.MAX_VALUE is stored as the new version, a number no installed version can
        // exceed, and the unread flag is set; with both, the about line's dot is expected to be
        // visible.
        app.util.PreferenceUtils.putInt("upgrade_new_version", Integer.MAX_VALUE);
        app.util.PreferenceUtils.putBoolean("exist_unread_upgrade", true);
        // The keys are removed in finally, so even a failing assertion leaves no state behind that
        // would show the dot in a later test.
        try {
            QuanotoSettingsActivity screen = open(QuanotoSettingsActivity.class, new Intent(RuntimeEnvironment.getApplication(), QuanotoSettingsActivity.class));
            assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_mykaola_about_layout_version_dot).getVisibility());
        } finally {
            // preferences outlive a test in this process
            app.util.PreferenceUtils.removeKey("upgrade_new_version");
            app.util.PreferenceUtils.removeKey("exist_unread_upgrade");
        }
    }

    @Test
    public void pushSettingSwitchShowsOffAgainWhenItsStatusNeverLoaded() {
        PubshSettingActivity screen = open(PubshSettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), PubshSettingActivity.class));
        // The status query fails here: a tap sends nothing, so the switch and its line show off.
        android.widget.CompoundButton pushSwitch = screen.findViewById(R.id.a2i);
        // The click runs the switch's own toggle; the assertions then expect the switch and its
        // description line to show the off state again.
        pushSwitch.performClick();
        assertFalse(pushSwitch.isChecked());
        assertEquals("App在线时不接收应用内新消息提醒", text(screen, R.id.ad9));
    }

    @Test
    public void evaluation() {
        Intent intent = startedBy(EvaluationActivity::launch);
        EvaluationActivity screen = open(EvaluationActivity.class, intent);
        // The loading view's id is passed so the shared helper checks this screen's own loading
        // view.
        assertNoNetworkShown(screen, R.id.loading_view);
    }

    @Test
    public void nicknameEdit() {
        // The launch passes "Mia" and 4; the empty field asserted below shows the passed name is
        // not copied into the input.
        Intent intent = startedBy(host -> NicknameEditActivity.launchActivity(host, "Mia", 4));
        NicknameEditActivity screen = open(NicknameEditActivity.class, intent);
        // A name that differs from the stored one (none here) is not shown.
        assertEquals("", text(screen, R.id.nickname_et));
    }

    @Test
    public void scanQrCode() {
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).toPage("qrCodePage").start());
        ScanQRCodeActivity screen = open(ScanQRCodeActivity.class, intent);
        assertEquals(screen.getString(R.string.scan_qr_tip), text(screen, R.id.tv_desc));
    }

    @Test
    public void webContainer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KLWVContainerAct.class);
        // All three web screens read the address from the "web_activity_url" extra, so each test
        // builds its Intent by hand with only that extra.
        intent.putExtra("web_activity_url", "https://m.shop.example/help.html");
        KLWVContainerAct screen = open(KLWVContainerAct.class, intent);
        // Menu and share are shown unless the caller turned them off.
        assertEquals(View.VISIBLE, decor(screen).findViewWithTag(4096).getVisibility());
    }

    @Test
    public void webContainerHidesAndShowsItsTitleBarWhenThePageAsks() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KLWVContainerAct.class);
        intent.putExtra("web_activity_url", "https://m.shop.example/help.html");
        KLWVContainerAct screen = open(KLWVContainerAct.class, intent);
        // The title view is looked up once and read after each call, so both calls must act on
        // that same view.
        View titleBar = screen.findViewById(R.id.title);
        // The page's bridge call with hidden "1", then "0".
        screen.setNativeBarHidden(true);
        assertEquals(View.GONE, titleBar.getVisibility());
        screen.setNativeBarHidden(false);
        assertEquals(View.VISIBLE, titleBar.getVisibility());
    }

    @Test
    public void webview() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class);
        intent.putExtra("web_activity_url", "https://m.shop.example/help.html");
        WebviewActivity screen = open(WebviewActivity.class, intent);
        // Menu and share are shown unless the caller turned them off.
        assertEquals(View.VISIBLE, decor(screen).findViewWithTag(4096).getVisibility());
    }

    @Test
    public void mainWebview() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWebviewActivity.class);
        intent.putExtra("web_activity_url", "https://m.shop.example/help.html");
        MainWebviewActivity screen = open(MainWebviewActivity.class, intent);
        // Menu and share are shown unless the caller turned them off.
        assertEquals(View.VISIBLE, decor(screen).findViewWithTag(4096).getVisibility());
    }

    @Test
    public void flutterContainer() {
        // createIntent takes the page name and its parameters as a JSON string; the Intent it
        // returns is the one open builds KlFlutterContainerActivity from.
        Intent intent = FlutterPageRegistry.Companion.createIntent(RuntimeEnvironment.getApplication(), "couponPage", "{\"id\":\"7\"}");
        KlFlutterContainerActivity screen = open(KlFlutterContainerActivity.class, intent);
        // The flutter page is placed in the container.
        assertTrue(((android.view.ViewGroup) screen.findViewById(R.id.container)).getChildCount() > 0);
    }

    @Test
    public void flutterIntentKeepsSkipAction() {
        // A skip action without utkeys still carries its params.
        Intent intent = FlutterPageRegistry.Companion.createIntent(RuntimeEnvironment.getApplication(), "couponPage",
                "{\"kl_track_data\":{\"com_quanoto_modules_track_skip_action\":{\"params\":{\"k\":\"v\"}}}}");
        // Trace: the JSON holds kl_track_data, and under it an object at the skip-action key with
        // params {"k":"v"}; the Intent is expected to carry a BaseAction under that same key whose
        // values map gives "v" for "k".
        assertEquals("v", ((BaseAction) intent.getSerializableExtra("com_quanoto_modules_track_skip_action")).getValues().get("k"));
    }

    @Test
    public void qqShare() {
        // A picture share whose image address is missing.
        ShareMeta meta = new ShareMeta();
        ShareMeta.BaseShareData data = new ShareMeta.BaseShareData();
        data.style = 1;
        // The details map is keyed by 7 and the router call passes share_target 7, so the screen
        // looks up exactly this data, which has style 1 and no image address.
        meta.details.put(7, data);
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).target(QQShareActivity.class)
                .withSerializable("share_meta", meta).putExtra("share_target", 7).start());
        QQShareActivity screen = open(QQShareActivity.class, intent);
        // A picture share without its image ends at once as a failed share, with a message.
        assertTrue(screen.isFinishing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // Only the last recorded broadcast is inspected, so any sent earlier cannot decide the
        // check.
        java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.quanoto.share_action_result", sent.get(sent.size() - 1).getAction());
        // The default true makes a missing share_result extra fail the test as well as a true one.
        assertFalse(sent.get(sent.size() - 1).getBooleanExtra("share_result", true));
    }

    @Test
    public void command() {
        // The model carries a url and two texts, and the two text views are expected to show those
        // texts unchanged.
        CommandModel model = new CommandModel();
        model.setUrl("https://m.shop.example/goods/1234.html");
        model.setMainText("Shared with you");
        model.setMainSubText("A pair of boots");
        Intent intent = startedBy(host -> RouterInitializer.createRouter(host).toActivity(CommandActivity.class)
                .putExtra("commandModel", model).start());
        CommandActivity screen = open(CommandActivity.class, intent);
        assertEquals("Shared with you", text(screen, R.id.c3_));
        assertEquals("A pair of boots", text(screen, R.id.c35));
        // No button text from the link: the default one.
        assertEquals("去看看", text(screen, R.id.c31));
    }

    @Test
    public void pagePerformanceReachesOneLinkWithItsReferrer() {
        H5PageTracker tracker = H5PageTracker.getInstance();
        // The receiver is registered on the application before the broadcast, and oneLinkCallback
        // is replaced with a lambda that records only the onelink and uuid arguments.
        tracker.registerStatusReceiver(RuntimeEnvironment.getApplication());
        java.util.List<String> jumps = new java.util.ArrayList<>();
        tracker.oneLinkCallback = (onelink, uuid, page, identity, data, extend) -> jumps.add(onelink + " " + uuid);
        // A broadcast without the page's url extra still reports, with the referrer as the unique id.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("com.quanoto.action.h5status").putExtra("identity", "onPagePerformance")
                        .putExtra("referrer", "https://m.shop.example/?onelink=abc^7"));
        // LocalBroadcastManager delivers through a handler on the main looper, so the looper is
        // idled before the recorded list is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Trace: the referrer ends in "?onelink=abc^7"; the expected onelink is "abc", the part
        // before "^", and the expected uuid is the whole referrer, so the recorded list prints as
        // "[abc <referrer>]".
        assertEquals("[abc https://m.shop.example/?onelink=abc^7]", jumps.toString());
    }

    @Test
    public void commandAnswerWithoutBodyOpensNothing() {
        ReductionClipboardResponse response = new ReductionClipboardResponse();
        // With an empty original body, startCommandActivity is expected to start no activity, so
        // startedBy yields null.
        response.setOriginalBody("");
        assertNull(startedBy(host -> OneLinkUtils.startCommandActivity(host, "clipboard", "code", response)));
    }
}
