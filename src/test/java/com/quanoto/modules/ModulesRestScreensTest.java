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
import android.os.Looper;
import android.webkit.WebView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quanoto.R;
import com.quanoto.modules.agoo.AgooMessageService;
import com.quanoto.modules.boot.init.DonothingActivity;
import com.quanoto.modules.demo.TestRouterActivity;
import com.quanoto.modules.cart.redemption.RedemptionGoodsActivity;
import com.quanoto.modules.debugpanel.exposure.ExposureTestActivity;
import com.quanoto.modules.debugpanel.exposure.ExposureTestListViewFragment;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.netipc.IQuanotoNetAidlInterface;
import com.quanoto.modules.net.netipc.IQuanotoRequestListener;
import com.quanoto.modules.net.netipc.QuanotoNetService;
import com.quanoto.modules.pay.activity.PayWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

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
}
