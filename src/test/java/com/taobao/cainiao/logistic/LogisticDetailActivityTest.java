/*
 * Robolectric tests drive the logistics detail page with no server behind it. They cover routing a
 * link into LogisticDetailActivity, feeding presenter answers with and without packages, showing a
 * third-party tracking page inside the not-found view, and the error replies of the JS ad-engine
 * module. Each activity test builds the activity from an intent and idles the main looper so that
 * posted work runs. It then checks views and drives the controller through pause, stop and
 * destroy. The second test also reads static state in LogisticDetailDataManager, namely jsManager
 * and isJSContextDegrade.
 */
package com.taobao.cainiao.logistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.quanoto.R;
import com.milavan.bifrost.jsbridge.jsinterface.callback.JsCallback;
import com.milavan.bifrost.jsbridge.jsinterface.entity.response.JsResponseCodeType;
import com.taobao.cainiao.logistic.hybrid.jsModule.JsHybridAdEngineModule;
import com.taobao.cainiao.logistic.response.MtopCainiaoLogisticsdetailPackageresultTradeIdGetResponse;
import com.taobao.cainiao.logistic.response.model.LogisticsdetailPackageresultTradeIdGetResponseData;
import com.taobao.cainiao.logistic.response.model.NewExtPackageAttr;
import com.taobao.cainiao.logistic.ui.jsnewview.LogisticDetailJSFragment;
import com.taobao.cainiao.logistic.ui.view.LogisticDetailActivity;
import com.taobao.cainiao.logistic.ui.view.presenter.LogisticDetailDataManager;
import com.taobao.cainiao.logistic.ui.view.presenter.LogisticDetailActivityPresenter;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.milavan.logistic.response.model.LogisticsPackageStatusDO;
import com.taobao.milavan.logistic.response.model.TraceDetailDO;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import router.RouterInitializer;

@RunWith(RobolectricTestRunner.class)
public class LogisticDetailActivityTest {

    /**
     * Idles the main looper first so the router's posted start has happened. It then takes the
     * intent from the host's shadow, falling back to the application's shadow for a start made
     * through the application context. Returns null if neither recorded one.
     */
    private static Intent startedBy(Activity host) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(host).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void ordersLogisticsLinkOpensTheDetailPageWhichShowsTheMailNumberWhenTheQueryFails() {
        // A bare Activity only hosts the router call; the intent it starts is captured, not
        // launched.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RouterInitializer.createRouter(host)
                .withUrl("https://m.kaola.com/order/newlogistic.html?orderId=1001&mailNo=SF100&resCode=SF")
                .start();
        Intent next = startedBy(host);
        assertNotNull(next);
        assertEquals(LogisticDetailActivity.class.getName(), next.getComponent().getClassName());

        // The captured intent carries the link as its data, which is where the page gets the mail
        // number SF100 it shows below.
        ActivityController<LogisticDetailActivity> controller = Robolectric.buildActivity(LogisticDetailActivity.class, next).setup();
        // Runs work posted during setup so the page's reaction to the query is in place before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        LogisticDetailActivity activity = controller.get();
        assertFalse(activity.isFinishing());
        // No server here: the detail query fails, and the page shows its not-found view with the link's mail number.
        TextView mailNo = activity.findViewById(R.id.empty_logistic_mailNo);
        assertNotNull(mailNo);
        // The shown text doubles as the failure message; endsWith allows any label before the
        // number.
        assertTrue(mailNo.getText().toString(), mailNo.getText().toString().endsWith("SF100"));
        controller.pause().stop().destroy();
    }

    @Test
    public void detailAnswerWithoutPackagesShowsTheNotFoundViewAndOneWithAPackageShowsItsTraceCards() {
        // Builds the intent directly with the same link shape, skipping the router.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogisticDetailActivity.class)
                .setData(Uri.parse("https://m.kaola.com/order/newlogistic.html?orderId=1001&mailNo=YT7&resCode=YTO"));
        ActivityController<LogisticDetailActivity> controller = Robolectric.buildActivity(LogisticDetailActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        LogisticDetailActivity activity = controller.get();
        // A separate presenter bound to the activity lets the test push answers straight into
        // onSuccess without a network; the first argument 25 is passed as it stands.
        LogisticDetailActivityPresenter presenter = new LogisticDetailActivityPresenter(activity);

        // An empty detailViewList counts as no package, so the not-found group turns visible with
        // YT7 taken from the link.
        presenter.onSuccess(25, null, answer(new ArrayList<LogisticsPackageDO>()), null);
        View notFound = activity.findViewById(R.id.network_error_group);
        assertEquals(View.VISIBLE, notFound.getVisibility());
        TextView mailNo = activity.findViewById(R.id.empty_logistic_mailNo);
        assertTrue(mailNo.getText().toString(), mailNo.getText().toString().endsWith("YT7"));

        // A minimal package: one trace line, the mail number, empty extended attributes and a
        // status code.
        TraceDetailDO trace = new TraceDetailDO();
        trace.desc = "Arrived at the sorting centre";
        LogisticsPackageDO pkg = new LogisticsPackageDO();
        pkg.mailNo = "YT7";
        pkg.extPackageAttr = new NewExtPackageAttr();
        pkg.status = new LogisticsPackageStatusDO();
        pkg.status.statusCode = "DELIVERING";
        pkg.detailList = new ArrayList<>(Collections.singletonList(trace));
        presenter.onSuccess(25, null, answer(new ArrayList<>(Collections.singletonList(pkg))), null);
        // The same group object from the first answer is checked again, so the second answer hides
        // it.
        assertEquals(View.GONE, notFound.getVisibility());
        // No JS bundle is found here, so no bridge is built and the package turns the page to its native cards at
        // once, made from the package; a JS answer without data keeps them.
        shadowOf(Looper.getMainLooper()).idle();
        // The native cards appear while the current fragment is still the JS fragment class.
        assertTrue(activity.getCurrentShowFragment() instanceof LogisticDetailJSFragment);
        // An empty JSON object sent through the static jsManager leaves the cards in place and the
        // degrade flag set.
        LogisticDetailDataManager.jsManager.logisticsDataUpdate("{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getCurrentShowFragment() instanceof LogisticDetailJSFragment);
        assertTrue(LogisticDetailDataManager.isJSContextDegrade);
        RecyclerView cards = activity.findViewById(R.id.logistic_recycle_view);
        // Robolectric does not lay views out on its own. Measuring and laying out at 1080 by 5000
        // makes the RecyclerView bind its rows so the search below can find the trace text.
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 5000);
        assertTrue(shows(cards, "Arrived at the sorting centre"));
        controller.pause().stop().destroy();
    }

    @Test
    public void thirdPartyPageShownTwiceKeepsOneWebViewWhichGoesWithTheActivity() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogisticDetailActivity.class)
                .setData(Uri.parse("https://m.kaola.com/order/newlogistic.html?orderId=1001&mailNo=YT7&resCode=YTO"));
        ActivityController<LogisticDetailActivity> controller = Robolectric.buildActivity(LogisticDetailActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        LogisticDetailActivity activity = controller.get();

        // The same URL is shown twice; the count below proves the second call reuses the single
        // WebView rather than adding one.
        activity.inflateEmptyViewGroup("YT7", "1001", null, "https://page.example/track?mailNo=YT7", null);
        activity.inflateEmptyViewGroup("YT7", "1001", null, "https://page.example/track?mailNo=YT7", null);
        ViewGroup notFound = activity.findViewById(R.id.network_error_group);
        assertEquals(1, webViews(notFound));
        // The group reference outlives the activity, so counting it after destroy shows the
        // WebView was removed from it.
        controller.pause().stop().destroy();
        assertEquals(0, webViews(notFound));
    }

    /**
     * Counts direct children only; a WebView nested deeper is not seen.
     */
    private static int webViews(ViewGroup group) {
        int count = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof WebView) {
                count++;
            }
        }
        return count;
    }

    /**
     * Depth-first search for an exact, whole-text match. isShown also requires every ancestor to
     * be visible, so hidden cards do not count.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only detailViewList is filled; every other field of the data keeps its default.
     */
    private static MtopCainiaoLogisticsdetailPackageresultTradeIdGetResponse answer(ArrayList<LogisticsPackageDO> packages) {
        LogisticsdetailPackageresultTradeIdGetResponseData data = new LogisticsdetailPackageresultTradeIdGetResponseData();
        data.detailViewList = packages;
        MtopCainiaoLogisticsdetailPackageresultTradeIdGetResponse response = new MtopCainiaoLogisticsdetailPackageresultTradeIdGetResponse();
        response.setData(data);
        return response;
    }

    @Test
    public void adEngineModuleAnswersAnErrorForABadPitAndForAFailedAdQuery() {
        // Uses a raw Map to match the JsCallback signature; answers keeps every reply in arrival
        // order.
        final List<Map> answers = new ArrayList<>();
        JsCallback callback = new JsCallback() {
            @Override
            public void invoke(Map map) {
                answers.add(map);
            }
        };
        JsHybridAdEngineModule module = new JsHybridAdEngineModule();

        // A non-numeric pitId is answered at once with an error, before any looper idle.
        module.ayncQueryAdEngineWithParam("{\"pitId\":\"abc\"}", callback);
        assertEquals(1, answers.size());
        assertEquals(false, answers.get(0).get("success"));
        assertEquals(JsResponseCodeType.CNJSResponseError.getCodeType(), answers.get(0).get("errorCode"));

        // A numeric pit goes to the ad engine; with no server its query fails and the module answers the error.
        module.ayncQueryAdEngineWithParam("{\"pitId\":\"1024\"}", callback);
        // The reply count stays 1 here and reaches 2 only after idling, so the failed ad query
        // answers later through the main looper.
        assertEquals(1, answers.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, answers.size());
        assertEquals(false, answers.get(1).get("success"));
        assertEquals(JsResponseCodeType.CNJSResponseError.getCodeType(), answers.get(1).get("errorCode"));
    }

}
