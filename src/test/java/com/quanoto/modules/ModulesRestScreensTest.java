package com.quanoto.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.agoo.AgooMessageService;
import com.quanoto.modules.boot.init.DonothingActivity;
import com.quanoto.modules.demo.TestRouterActivity;
import com.quanoto.modules.laboratory.ui.NetConnectionInfoActivity;
import com.quanoto.modules.laboratory.ui.QuanotoLaboratoryActivity;
import com.quanoto.modules.net.NetSwitchManager;
import com.quanoto.modules.cart.redemption.RedemptionGoodsActivity;
import com.quanoto.modules.debugpanel.dai.DAIDebugActivity;
import com.quanoto.modules.debugpanel.exposure.ExposureTestActivity;
import com.quanoto.modules.debugpanel.exposure.ExposureTestListViewFragment;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.netipc.IQuanotoNetAidlInterface;
import com.quanoto.modules.net.netipc.IQuanotoRequestListener;
import com.quanoto.modules.net.netipc.QuanotoNetService;
import com.quanoto.modules.onething.OnethingQaFragment;
import com.quanoto.modules.pagetrack.PageTrackerHelper;
import com.quanoto.modules.onething.QuestionsToAnswerActivity;
import com.quanoto.modules.pay.activity.PayWebActivity;
import com.quanoto.modules.pelrito.KLDXTemplatePreviewActivity;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.PreferenceUtils;
import ralmerio.DXHomeTapEventHandler;

import java.io.File;
import java.util.Collections;
import java.util.List;

/** The modules-rest screens, opened from the intents their callers build. */
@RunWith(RobolectricTestRunner.class)
public class ModulesRestScreensTest {

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void payWebLoadsThePayUrlAndLeavingAsksThenReportsCancel() {
        Intent intent = new Intent();
        intent.putExtra("payUrl", "https://pay.example/cashier?orderId=7");
        intent.putExtra("ursToken", "tok");
        intent.putExtra("ursId", "u1");
        PayWebActivity page = open(PayWebActivity.class, intent);

        LinearLayout main = page.findViewById(R.id.pay_main_view);
        WebView web = (WebView) main.getChildAt(0);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://pay.example/cashier?orderId=7&platform=1&ursToken=tok&ursId=u1&version="));

        page.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("cancel", shadowOf(page).getResultIntent().getStringExtra("EPAY_RESULT"));
    }

    @Test
    public void donothingPageFinishesAtOnce() {
        DonothingActivity page = Robolectric.buildActivity(DonothingActivity.class).create().get();
        assertTrue(page.isFinishing());
    }

    @Test
    public void exposureTestPageShowsTheListTestWithItsHundredRows() {
        ExposureTestActivity page = open(ExposureTestActivity.class, new Intent());
        page.findViewById(R.id.exposure_test_btn_list_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ExposureTestListViewFragment list = (ExposureTestListViewFragment)
                page.getSupportFragmentManager().findFragmentById(R.id.exposure_test_content);
        assertNotNull(list);
        ListView rows = list.mListView;
        assertEquals(100, rows.getAdapter().getCount());
        assertEquals("LIST_VIEW: 99", rows.getAdapter().getItem(99));
    }

    @Test
    public void redemptionPageOpensAndShowsRetryWhenTheSchemeCannotLoad() throws Exception {
        // As the cart's gift entry starts it: the scheme id and the activity url.
        Intent intent = new Intent();
        intent.putExtra("extra_activity_scheme_id", 42L);
        intent.putExtra("extra_activity_url", "https://m.example/activity/42");
        RedemptionGoodsActivity page = open(RedemptionGoodsActivity.class, intent);
        LoadingView loading = page.findViewById(R.id.loading_view);
        for (int i = 0; i < 300 && loading.getNoNetworkLayout().getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // No network here: the request fails and the page offers its reload.
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.VISIBLE, loading.getNoNetworkLayout().getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.fragment_container).getVisibility());
    }

    @Test
    public void netServiceHandsTheFailedRequestToTheCallersListener() throws Exception {
        final String[] failure = new String[1];
        IQuanotoRequestListener listener = new IQuanotoRequestListener.Stub() {
            @Override
            public void onSuccess(String result) {
                failure[0] = "success:" + result;
            }

            @Override
            public void onFailure(int code, String msg, String type) {
                failure[0] = "failure:" + code;
            }
        };
        QuanotoNetService service = Robolectric.setupService(QuanotoNetService.class);
        IQuanotoNetAidlInterface stub = IQuanotoNetAidlInterface.Stub.asInterface(service.onBind(new Intent()));
        stub.execute("application/json", "https://api.example", "/gw/ping", "GET", listener);
        for (int i = 0; i < 300 && failure[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(failure[0]);
        assertTrue(failure[0], failure[0].startsWith("failure:"));
    }

    @Test
    public void agooServiceTurnsTheChannelMessageIntoANotification() {
        // As the push channel hands a message to the service it names (AccsManager sets it).
        Intent message = new Intent();
        message.putExtra("id", "msg-7");
        message.putExtra("body", "{\"title\":\"到货提醒\",\"text\":\"你关注的商品到货了\",\"url\":\"https://m.shop.example/goods/9.html\"}");
        Robolectric.buildIntentService(AgooMessageService.class, message).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("到货提醒", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void testRouterPageOpensThePageOfItsPath() {
        TestRouterActivity page = open(TestRouterActivity.class, new Intent());
        page.findViewById(R.id.btn_test_router).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertTrue(next.getDataString(), next.getDataString().contains("/member/activity/vip_help"));
    }

    @Test
    public void laboratoryH5SwitchTurnsOnTheHostsHttpsAndItsEntryOpensTheConnectionPanel() {
        Application app = RuntimeEnvironment.getApplication();
        QuanotoLaboratoryActivity.launch(app);
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertTrue((launched.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        QuanotoLaboratoryActivity page = Robolectric.buildActivity(QuanotoLaboratoryActivity.class, launched).setup().get();

        // Never set (4): the first tap turns it on (0) and sets the host's local https switch.
        page.findViewById(R.id.cjm).performClick();
        assertEquals(0, PreferenceUtils.getInt("quanoto_laboratory_h5_switch", 4));
        assertTrue(NetSwitchManager.getConnectionInfo(), NetSwitchManager.getConnectionInfo().contains("m.shop.example dns=4/4 https=0/4"));

        page.findViewById(R.id.cjn).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(NetConnectionInfoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void connectionPanelShowsTheHostSwitchesGatheredOffTheMainThread() throws Exception {
        NetSwitchManager.getInstance().updateDnsSwitches(1, new String[]{"nos.example"});
        NetConnectionInfoActivity page = open(NetConnectionInfoActivity.class, new Intent());
        View loading = page.findViewById(R.id.cjg);
        for (int i = 0; i < 300 && loading.getVisibility() != View.GONE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.cjf).getVisibility());
        String shown = ((TextView) page.findViewById(R.id.cji)).getText().toString();
        assertTrue(shown, shown.contains("nos.example dns=1/4 https=4/4"));
    }

    @Test
    public void daiDebugH5PresetFiresItsTriggerAndShowsTheEnginesAnswer() {
        DAIDebugActivity page = open(DAIDebugActivity.class, new Intent());
        page.findViewById(R.id.bf8).performClick();
        assertEquals(R.id.bf2, ((RadioGroup) page.findViewById(R.id.bf1)).getCheckedRadioButtonId());
        // The engine's stand-in runs no model: its error report is what the page shows.
        String shown = ((TextView) page.findViewById(R.id.bf9)).getText().toString();
        assertTrue(shown, shown.startsWith("触发器执行失败\ntag: h5WebViewPage\ntype: h5MarketTrigger\nmsg: "));
    }

    @Test
    public void dxPreviewLinkOpensThePreviewWithItsInfoAndTheHomeHandlersRegistered() {
        Application app = RuntimeEnvironment.getApplication();
        KLDXTemplatePreviewActivity.showPreview(app, "https://dx.example/preview?templateMock=1&previewParam=info%3Dabc");
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals("abc", launched.getStringExtra("previewInfo"));
        KLDXTemplatePreviewActivity page = Robolectric.buildActivity(KLDXTemplatePreviewActivity.class, launched).setup().get();
        assertTrue(page.getPelriToEngineRouter().getEngine().getEventHandler(4916450262571820373L) instanceof DXHomeTapEventHandler);
    }

    @Test
    public void laboratoryNosSwitchFlipsAndSetsTheDnsSwitchOfEveryListedHost() {
        QuanotoLaboratoryActivity page = open(QuanotoLaboratoryActivity.class, new Intent());
        String[] hosts = page.getResources().getStringArray(R.array.o);
        page.findViewById(R.id.cjk).performClick();
        assertEquals(0, PreferenceUtils.getInt("quanoto_laboratory_nos_switch", 4));
        // Stored 0: the next tap turns it off (1), for every host of the list.
        page.findViewById(R.id.cjk).performClick();
        assertEquals(1, PreferenceUtils.getInt("quanoto_laboratory_nos_switch", 4));
        for (String host : hosts) {
            assertTrue(NetSwitchManager.getConnectionInfo(), NetSwitchManager.getConnectionInfo().contains(host + " dns=1/4"));
        }
    }

    @Test
    public void laboratoryClearDataEmptiesPreferencesAndCacheThenSaysSo() throws Exception {
        QuanotoLaboratoryActivity page = open(QuanotoLaboratoryActivity.class, new Intent());
        PreferenceUtils.saveInt("quanoto_laboratory_h5_switch", 0);
        File cached = new File(app.util.AppContextHolder.getAppContext().getCacheDir(), "left.tmp");
        assertTrue(cached.createNewFile());
        page.findViewById(R.id.cjp).performClick();
        assertEquals(4, PreferenceUtils.getInt("quanoto_laboratory_h5_switch", 4));
        assertTrue(!cached.exists());
        assertEquals(page.getString(R.string.l0), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void daiDebugRefusesParamsThatAreNotJson() {
        DAIDebugActivity page = open(DAIDebugActivity.class, new Intent());
        ((EditText) page.findViewById(R.id.bey)).setText("cartPage");
        ((EditText) page.findViewById(R.id.bez)).setText("cartRealTimeMessage");
        ((EditText) page.findViewById(R.id.bf0)).setText("{pushConfig:");
        page.findViewById(R.id.bf5).performClick();
        String shown = ((TextView) page.findViewById(R.id.bf9)).getText().toString();
        assertTrue(shown, shown.startsWith("参数错误，JSON序列化错误"));
    }

    @Test
    public void questionsToAnswerPageOpensForItsArticleAndOffersReloadWhenItsQuestionsCannotLoad() throws Exception {
        // As the answer list's row opens it: the article's id and title.
        Intent intent = new Intent();
        intent.putExtra("extra_article_id", "1201");
        intent.putExtra("extra_article_title", "title 1201");
        QuestionsToAnswerActivity page = open(QuestionsToAnswerActivity.class, intent);
        LoadingView loading = page.findViewById(R.id.bp);
        for (int i = 0; i < 300 && loading.getNoNetworkLayout().getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // No network here: the first page fails and the page offers its reload.
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.VISIBLE, loading.getNoNetworkLayout().getVisibility());
    }

    @Test
    public void qaPanelOffersReloadWhenItsQuestionsCannotLoadAndClosingReturnsTheQuestionCount() throws Exception {
        // The page tracker's start step, as the app's start (TrackHelper.initUTAnalytics) runs it.
        PageTrackerHelper.INSTANCE.init("", Collections.emptySet(), Collections.emptySet());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OnethingQaFragment panel = new OnethingQaFragment();
        Bundle args = new Bundle();
        args.putString(OnethingQaFragment.EXTRA_ARTICLE_ID, "1201");
        panel.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        LoadingView loading = panel.getView().findViewById(R.id.bp);
        for (int i = 0; i < 300 && loading.getNoNetworkLayout().getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, loading.getNoNetworkLayout().getVisibility());
        // The panel's header closes the layer and hands back how many questions it holds.
        panel.getView().findViewById(R.id.b18).performClick();
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        assertEquals(0, shadowOf(host).getResultIntent().getIntExtra("question_count", -1));
    }
}
