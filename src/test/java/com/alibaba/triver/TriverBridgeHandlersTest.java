/*
 * Drives the mini-app engine's JS APIs the way the engine reaches them. call() looks through the
 * bridge extensions registered in TriverManifest for a public method with the action's name and an
 * ActionFilter annotation, then invokes it on a fresh instance. fake() builds engine objects as
 * dynamic proxies that answer only the named getters. Answers captures callback responses, and
 * Router records the URLs the host router is asked to open. Host services are installed through
 * RVProxy and the RVTools run flag, both static state shared across tests, so tearDown resets them
 * after each test.
 */
package com.alibaba.triver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.core.RVToolsContext;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;
import com.alibaba.ariver.tracedebug.core.TraceDebugEngine;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.content.TriverTitleBar;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.proxy.IUserTrackProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.widget.PriTitleBar;
import com.alibaba.triver.kit.widget.action.PriRightTextAction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The engine's JS APIs as the engine reaches them: by their action names, through the manifest's bridge extensions. */
@RunWith(RobolectricTestRunner.class)
public class TriverBridgeHandlersTest {

    @After
    public void tearDown() {
        // RVProxy registrations are static and outlive a test; clearing them stops one test's
        // fakes from answering in the next.
        RVProxy.set(IRouterProxy.class, null);
        RVProxy.set(IUserTrackProxy.class, null);
        RVProxy.set(TraceDebugEngine.class, null);
        RVProxy.set(RVToolsManager.class, null);
        RVTools.markRunStatus(false);
    }

    /** Calls a JS API as the engine does: the registered extension that has the action, a new instance of it. */
    private static Object call(String action, Object... args) throws Exception {
        // A new manifest is built on each call. The first matching method in manifest order wins,
        // so two extensions sharing an action would resolve to the earlier one.
        for (RVManifest.BridgeExtensionManifest manifest : new TriverManifest().getBridgeExtensions()) {
            for (Method method : manifest.extensionClass.getMethods()) {
                if (method.getName().equals(action) && method.isAnnotationPresent(ActionFilter.class)) {
                    // newInstance needs a public no-argument constructor. Arguments are passed
                    // positionally, so each test must pass exactly the API's parameter list in
                    // order; a wrong count or type makes invoke throw IllegalArgumentException.
                    return method.invoke(manifest.extensionClass.newInstance(), args);
                }
            }
        }
        throw new AssertionError("no registered JS API " + action);
    }

    /** An engine object of the given interface answering the named getters with the given values. */
    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, Object... nameValues) {
        final Map<String, Object> answers = new HashMap<>();
        // nameValues alternates a getter name and its value; an odd count throws on the last name.
        for (int i = 0; i < nameValues.length; i += 2) {
            answers.put((String) nameValues[i], nameValues[i + 1]);
        }
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // Answers are looked up by method name only, so overloads share one answer and
                // arguments are ignored. Unnamed boolean getters return false, because a proxy
                // returning null for a primitive type throws NullPointerException; other primitive
                // getters must be given a value.
                Object answer = answers.get(method.getName());
                if (answer == null && method.getReturnType() == boolean.class) {
                    return false;
                }
                return answer;
            }
        });
    }

    private static class Answers implements BridgeCallback {
        /**
         * Both JSON overloads and bridge responses land in one list in arrival order; the keep
         * flag is ignored.
         */
        final List<JSONObject> sent = new ArrayList<>();

        @Override
        public void sendJSONResponse(JSONObject data) {
            sent.add(data);
        }

        @Override
        public void sendJSONResponse(JSONObject data, boolean keep) {
            sent.add(data);
        }

        @Override
        public void sendBridgeResponse(BridgeResponse response) {
            sent.add(response.get());
        }
    }

    /**
     * Records each URL handed to the host router instead of opening it; tests index the list by
     * call order.
     */
    private static class Router implements IRouterProxy {
        final List<String> opened = new ArrayList<>();

        @Override
        public void openURL(Context context, com.alibaba.triver.kit.api.Page page, String url, Bundle params, Bundle meta) {
            opened.add(url);
        }
    }

    private static int error(Object response) {
        // Reads the numeric error field of a BridgeResponse; any other type throws
        // ClassCastException.
        return ((BridgeResponse) response).get().getIntValue("error");
    }

    // ---- e-commerce JS APIs ----

    @Test
    public void eBizOpenApisOpenTheTaobaoPagesThroughTheHostRouter() throws Exception {
        Router router = new Router();
        RVProxy.set(IRouterProxy.class, router);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The third argument is the app id, which the APIs append as fromAppId to every URL they
        // open.
        ApiContext context = new ApiContext(activity, activity.getApplicationContext(), "3000000001", null);
        JSONObject bizParams = new JSONObject();
        bizParams.put("orderId", "77");

        // The expected URL has fixed chat parameters, a target built from the given id, fromAppId
        // and hybrid, and then the biz params, so orderId=77 comes last.
        assertEquals(BridgeResponse.SUCCESS, call("openMessage", "shopkeeper", bizParams, true, context));
        assertEquals("https://h5.m.taobao.com/wx/h5chat.html?targetType=7&bizType=11001&targetId=cntaobaoshopkeeper"
                + "&fromAppId=3000000001&hybrid=true&orderId=77", router.opened.get(0));
        // The first argument picks which cart page opens; the app id is still appended.
        call("openCart", "tmall", false, context);
        assertEquals("https://cart.m.tmall.com/cart/myCart.htm?cartfrom=triver&fromAppId=3000000001", router.opened.get(1));
        // An empty item id is refused with error 2 and nothing is opened, as the router count at
        // the end of the test confirms.
        assertEquals(2, error(call("openDetail", "", false, context)));

        // a shop page: the shop id makes the host, the other params the query, the app id comes last
        Page page = fake(Page.class, "getApp", fake(App.class, "getAppId", "3000000001",
                "getStartUrl", "https://m.duanqu.com?spm=a.b"));
        // shopId is used for the host and is not repeated in the query, so only tab comes before
        // fromAppId.
        JSONObject appParams = new JSONObject();
        appParams.put("shopId", "5566");
        appParams.put("tab", "new");
        assertEquals(BridgeResponse.SUCCESS, call("navigateToTaobaoPage", "shop", appParams, page, context));
        assertEquals("https://shop5566.taobao.com?tab=new&fromAppId=3000000001", router.opened.get(2));
        // a shop id that would move the host is refused; so are other pages
        appParams = new JSONObject();
        // A shop id containing a dot and a slash would change the host name, so the API answers
        // error 2 without opening anything.
        appParams.put("shopId", "1.evil.com/");
        assertEquals(2, error(call("navigateToTaobaoPage", "shop", appParams, page, context)));
        // Page types other than shop get error 105.
        assertEquals(105, error(call("navigateToTaobaoPage", "item", new JSONObject(), page, context)));
        // Only the three accepted calls reached the router: message, cart and shop.
        assertEquals(3, router.opened.size());
    }

    @Test
    public void eBizRequestsAskTheUserFirstAndAnswerWithTheServersError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApiContext context = new ApiContext(activity, activity.getApplicationContext(), "3000000001", null);
        // The confirmation dialogs are built on the page context's activity, so the page must
        // answer getPageContext.
        PageContext pageContext = fake(PageContext.class, "getActivity", activity);
        Page page = fake(Page.class, "getPageContext", pageContext);

        Answers refused = new Answers();
        call("favorShop", "5566", page, context, refused);
        // Declining sends error 11 through the callback and no request; idling the looper lets
        // that posted answer run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, refused.sent.get(0).getIntValue("error"));

        // agreed: the follow request goes out; the gateway (none here) answers with its network error
        Answers agreed = new Answers();
        call("favorShop", "5566", page, context, agreed);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否关注该店铺？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject answer = agreed.sent.get(0);
        // With no gateway to reach, the request fails with the network error code in error, and
        // message and errorMessage carry the same text.
        assertEquals("ANDROID_SYS_NETWORK_ERROR", answer.getString("error"));
        assertEquals(answer.getString("message"), answer.getString("errorMessage"));

        // the subscription's failure keeps the server's code beside error 10
        Answers subscribed = new Answers();
        call("subscribeMessage", "notice", page, context, subscribed);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A failed subscription uses error 10 and moves the server's code into errorCode.
        assertEquals(10, subscribed.sent.get(0).getIntValue("error"));
        assertEquals("ANDROID_SYS_NETWORK_ERROR", subscribed.sent.get(0).getString("errorCode"));

        Answers noActivity = new Answers();
        // A null activity in the ApiContext gets error 4 at once, with no dialog to click.
        call("subscribeMessage", "notice", page, new ApiContext(null, activity, "3000000001", null), noActivity);
        assertEquals(4, noActivity.sent.get(0).getIntValue("error"));
    }

    @Test
    public void eBizDeviceIdIsTheMd5OfTheUtdidAndConfirmOrderNeedsBothTokensAndTheHostsPages() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApiContext context = new ApiContext(activity, activity.getApplicationContext(), "3000000001", null);
        // The utdid comes from this proxy; the API prefixes it with "Triver" and hashes the result
        // with CommonUtils.md5.
        RVProxy.set(IUserTrackProxy.class, new IUserTrackProxy() {
            @Override
            public String getUtdid(Context c) {
                return "XyZ123";
            }
        });
        JSONObject answer = ((BridgeResponse) call("getDeviceId", context)).get();
        assertEquals(CommonUtils.md5("TriverXyZ123"), answer.getString("deviceId"));
        // 32 characters, the hex form of a 16-byte MD5 digest.
        assertEquals(32, answer.getString("deviceId").length());
        assertTrue(answer.getBooleanValue("success"));

        Page page = fake(Page.class, "getApp", fake(App.class, "getAppId", "3000000001"));
        Answers order = new Answers();
        // An empty second argument is refused with error 2. With it given but the third argument
        // null, the answer is error 3.
        call("confirmOrder", "ex", "", null, context, page, order);
        assertEquals(2, order.sent.get(0).getIntValue("error"));
        call("confirmOrder", "ex", "tk", null, context, page, order);
        assertEquals(3, order.sent.get(1).getIntValue("error"));
    }

    // ---- the title bar's tip ----

    @Test
    public void showMenuTipPointsAtTheCustomButtonOncePerPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PriTitleBar bar = new PriTitleBar(activity);
        // This adds the custom button the tip points at; without it the API answers 101, as the
        // plain bar further down shows.
        bar.addCenterAction(new PriRightTextAction(), 2);
        // The bar is put into the activity and the looper idled, so that the bar is attached and
        // laid out before a popup anchors to it.
        activity.setContentView(bar.getContentView(), new FrameLayout.LayoutParams(-1, 120));
        shadowOf(Looper.getMainLooper()).idle();
        ApiContext context = new ApiContext(activity, activity.getApplicationContext(), "3000000001", null);
        Bundle sceneParams = new Bundle();
        App app = fake(App.class, "getAppId", "3000000001");
        // The scene params hold the per-page "showMenuTip" flag, which the API sets once the tip
        // has shown.
        Page page = fake(Page.class, "getSceneParams", sceneParams,
                "getPageContext", fake(PageContext.class, "getActivity", activity, "getTitleBar", new TriverTitleBar(bar)));

        // A missing icon with empty text is refused with error 2.
        assertEquals(2, error(call("showMenuTip", null, "", page, app, context)));
        // an icon must come from a trusted domain, and no domain is trusted here
        assertEquals(4, error(call("showMenuTip", "https://img.example.com/a.png", "上新了", page, app, context)));
        // Refused calls leave the flag unset, so a later valid call can still show the tip.
        assertFalse(sceneParams.getBoolean("showMenuTip"));

        assertEquals(BridgeResponse.SUCCESS, call("showMenuTip", null, "上新了", page, app, context));
        // Robolectric tracks the last PopupWindow shown in the application.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        assertEquals("上新了", ((TextView) popup.getContentView().findViewById(com.alibaba.triver.kit.R.id.desc)).getText().toString());
        assertTrue(sceneParams.getBoolean("showMenuTip"));
        // A second call on the same page finds the flag set and gets error 102, with no new popup.
        assertEquals(102, error(call("showMenuTip", null, "again", page, app, context)));
        // it closes by itself after four seconds
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertFalse(popup.isShowing());

        // a page without the custom button, or without the mini-app title bar
        PriTitleBar plain = new PriTitleBar(activity);
        // A bar without the custom button answers 101; a title bar that is not a TriverTitleBar
        // answers 4.
        Page noButton = fake(Page.class, "getSceneParams", new Bundle(),
                "getPageContext", fake(PageContext.class, "getTitleBar", new TriverTitleBar(plain)));
        assertEquals(101, error(call("showMenuTip", null, "上新了", noButton, app, context)));
        Page otherBar = fake(Page.class, "getPageContext", fake(PageContext.class, "getTitleBar", fake(TitleBar.class)));
        assertEquals(4, error(call("showMenuTip", null, "上新了", otherBar, app, context)));
    }

    @Test
    public void showMenuTipWithoutAnActivityAnswersError5() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PriTitleBar bar = new PriTitleBar(activity);
        bar.addCenterAction(new PriRightTextAction(), 2);
        Bundle sceneParams = new Bundle();
        // The page context's only getter is the title bar, and the fake App answers null for every
        // getter.
        Page page = fake(Page.class, "getSceneParams", sceneParams,
                "getPageContext", fake(PageContext.class, "getTitleBar", new TriverTitleBar(bar)));
        ApiContext noActivity = new ApiContext(null, activity.getApplicationContext(), "3000000001", null);

        // A null activity in the ApiContext gives error 5, and the scene flag stays unset.
        assertEquals(5, error(call("showMenuTip", null, "上新了", page, fake(App.class), noActivity)));
        assertFalse(sceneParams.getBoolean("showMenuTip"));
    }

    // ---- debugging tools ----

    @Test
    public void traceDebugStartsWhenAskedAndPostsMethodTracesToTheReporter() throws Exception {
        final List<Long> started = new ArrayList<>();
        // A concurrent list, because traces arrive on another thread, which the polling loop at
        // the end of the test waits for.
        final List<String> traces = new CopyOnWriteArrayList<>();
        final boolean[] active = {false};
        final TraceDataReporter reporter = new TraceDataReporter("pages/index", null) {
            @Override
            public void sendTraceData(String traceData) {
                traces.add(traceData);
            }
        };
        // The subclass overrides only the three methods the APIs use; isActive reads the flag
        // array so the test can switch it partway through.
        RVProxy.set(TraceDebugEngine.class, new TraceDebugEngine() {
            public boolean isActive() {
                return active[0];
            }

            public void initialTraceDebug(Page page, long appxBaseTime) {
                started.add(appxBaseTime);
            }

            public TraceDataReporter getReporter() {
                return reporter;
            }
        });
        Page page = fake(Page.class);

        // While the engine is inactive, neither starting nor posting does anything; the 200 ms
        // sleep gives any stray background post time to show up.
        call("initialTraceDebug", page, true, false, 1000L);
        call("postMethodTrace", "M,render,1,2,x");
        Thread.sleep(200);
        assertTrue(started.isEmpty());
        assertTrue(traces.isEmpty());

        active[0] = true;
        // Even when the engine is active, it does not start while the third flag is false. Only
        // with that flag true is initialTraceDebug called, with the given base time of 1500.
        call("initialTraceDebug", page, false, false, 1000L);
        assertTrue(started.isEmpty());
        call("initialTraceDebug", page, false, true, 1500L);
        assertEquals(Long.valueOf(1500L), started.get(0));
        call("postMethodTrace", "M,render,1,2,x");
        // Polls up to 50 times at 20 ms, about one second in all, for the background post.
        for (int i = 0; i < 50 && traces.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals("M,render,1,2,x", traces.get(0));
    }

    @Test
    public void rvToolsReportsThePagesOwnResourcesUnderItsPath() throws Exception {
        final List<String> dispatched = new ArrayList<>();
        // online feeds each RVToolsContext; once it is false, nothing is dispatched.
        final boolean[] online = {true};
        RVProxy.set(RVToolsManager.class, new RVToolsManager() {
            public RVToolsContext getContext() {
                return new RVToolsContext(online[0]);
            }

            public String getCurrentAppId() {
                return "2021001";
            }

            public void dispatchOperationMessage(OperationRequest request) {
                dispatched.add(request.toJSONString());
            }
        });
        Page page = fake(Page.class);

        // RVTools is not marked as running yet, so nothing is dispatched.
        call("rvToolsFetchResource", page, timings(false));
        assertTrue(dispatched.isEmpty());

        RVTools.markRunStatus(true);
        // Running, but timings flagged with error are dropped.
        call("rvToolsFetchResource", page, timings(true));
        assertTrue(dispatched.isEmpty());
        call("rvToolsFetchResource", page, timings(false));
        // One message of type RESOURCE, whose data is keyed by the page path taken from the part
        // of pageUrl after "#".
        JSONObject message = JSONObject.parseObject(dispatched.get(0));
        assertEquals("RESOURCE", message.getString("type"));
        // the framework's files and the app's own index files are dropped, and so are entries that are no objects
        JSONArray resources = message.getJSONObject("data").getJSONArray("pages/goods/detail");
        assertEquals(1, resources.size());
        assertEquals("https://img.example.com/a.png", resources.getJSONObject(0).getString("url"));
        // Nothing is reported under the default index page path.
        assertNull(message.getJSONObject("data").get("pages/index/index"));

        online[0] = false;
        call("rvToolsFetchResource", page, timings(false));
        // The count stays at one because the offline context suppresses dispatch.
        assertEquals(1, dispatched.size());
    }

    /**
     * Four timing entries: a framework script, the app's own index script, a bare string and one
     * image; only the image should survive filtering.
     */
    private static JSONObject timings(boolean error) {
        JSONArray timing = new JSONArray();
        timing.add(resource("https://appx/af-appx.min.js"));
        timing.add(resource("https://2021001.hybrid.example.com/index.js"));
        timing.add("not a resource");
        timing.add(resource("https://img.example.com/a.png"));
        JSONObject param = new JSONObject();
        param.put("pageUrl", "https://2021001.hybrid.example.com/index.html#pages/goods/detail");
        param.put("performanceResourceTiming", timing);
        if (error) {
            param.put("error", true);
        }
        return param;
    }

    private static JSONObject resource(String url) {
        JSONObject item = new JSONObject();
        item.put("url", url);
        item.put("duration", 12);
        return item;
    }
}
