/*
 * Drives web-page calls through the WindVane bridge by plugin and action name, and drives pop
 * layers' page handlers, then checks what each side does. The helper call builds a call context
 * and collects the page's replies in an Answer. Covered cases are: the account SDK's tracking
 * bridge forwarding an event to a registered analytics plugin; a camera plugin passing actions to
 * registered listeners; a video plugin looked up by exact name; a pop view's show, touch and close
 * calls; and a pop layer's plugin setting its modal threshold. Each test builds its own activity.
 */
package com.quanoto.klpoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.taobao.windvane.jsbridge.IJsApiFailedCallBack;
import android.taobao.windvane.jsbridge.IJsApiSucceedCallBack;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;

import com.alibaba.fastjson.JSONObject;
import com.ali.user.open.core.AliMemberSDK;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.Event;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.quanoto.klpoplayer.layer.KLWindVaneEvneLor;
import com.quanoto.evnelor.popview.WebPopView;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.webview.QuanotoWebview;
import com.taobao.android.artry.dycontainer.IWVActionListener;
import com.taobao.android.artry.dycontainer.base.camera.ARCameraPluginForH5;
import com.taobao.taopai.windvane.TPVideoWvPlugin;
import com.ut.mini.UTAnalytics;
import com.ut.mini.module.plugin.UTPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import account.ServiceRegistry;
import app.bridge.events.WebViewEngine;
import app.jsbridge.NativeCallDispatcher;

/** WindVane plugins that web pages call by plugin and action name, and the pop layers' page handlers. */
@RunWith(RobolectricTestRunner.class)
public class PopLayerAndPluginHandlersTest {

    /** What the page is answered, success or failure, as the bridge hands it back. */
    static class Answer implements IJsApiSucceedCallBack, IJsApiFailedCallBack {
        /**
         * Results are kept in arrival order. The same object is handed as both callbacks, so one
         * Answer records either outcome.
         */
        final List<String> succeeded = new ArrayList<>();
        final List<String> failed = new ArrayList<>();

        @Override
        public void succeed(String result) {
            succeeded.add(result);
        }

        @Override
        public void fail(String result) {
            failed.add(result);
        }
    }

    /** A page's call "plugin.action(params)" through the WindVane bridge. */
    private static Answer call(Activity page, String plugin, String action, String params) {
        // A fresh plugin entry manager bound to the page is made for every call. The tests read
        // the Answer's lists right after this returns, so they expect these calls to be answered
        // before exCallMethod returns.
        WVCallMethodContext call = new WVCallMethodContext();
        call.objectName = plugin;
        call.methodName = action;
        call.params = params;
        Answer answer = new Answer();
        WVJsBridge.getInstance().exCallMethod(new WVPluginEntryManager(page, null), call, answer, answer);
        return answer;
    }

    @Test
    public void theAccountSdksTrackBridgeHandsAControlClickToTheAnalytics() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> seen = new ArrayList<>();
        // Registered before the account SDK starts and before any call. The plugin asks for event
        // ids 2101 and 19999 and records "page/eventId/arg1/arg2/site" for each dispatch.
        // Returning null leaves the event's arguments unchanged.
        UTAnalytics.getInstance().registerPlugin(new UTPlugin() {
            @Override
            public int[] getAttentionEventIds() {
                return new int[]{2101, 19999};
            }

            @Override
            public Map<String, String> onEventDispatch(String pageName, int eventId, String arg1, String arg2,
                                                       String arg3, Map<String, String> args) {
                seen.add(pageName + "/" + eventId + "/" + arg1 + "/" + arg2 + "/" + args.get("site"));
                return null;
            }
        });
        // the account SDK's start, as the app's account manager runs it
        AliMemberSDK.init(page.getApplicationContext(), "quanoto", null);

        // args travels as a JSON string nested inside the params. The analytics plugin should
        // therefore see site "taobao" from the inner object, giving
        // "Page_Bind/2101/Btn_Bind/x/taobao".
        call(page, "ALBBUserTrackJSBridge", "commitEvent",
                "{\"page\":\"Page_Bind\",\"eventID\":2101,\"arg1\":\"Btn_Bind\",\"arg2\":\"x\",\"args\":\"{\\\"site\\\":\\\"taobao\\\"}\"}");
        // A different action on the same bridge must be answered with a failure and must add
        // nothing to seen, which is why the size stays 1.
        Answer other = call(page, "ALBBUserTrackJSBridge", "commitPage", "{}");

        assertEquals(1, seen.size());
        assertEquals("Page_Bind/2101/Btn_Bind/x/taobao", seen.get(0));
        assertFalse(other.failed.isEmpty());
    }

    @Test
    public void theCameraPluginHandsActionsToTheCameraPagesListenersUntilOneTakesIt() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> taken = new ArrayList<>();
        IWVActionListener camera = new IWVActionListener() {
            @Override
            public boolean onAction(String action, String params, WVCallBackContext callback) {
                // Returning false declines the action, so "zoom" is expected to reach no listener
                // and end as one failure.
                if (!"takePhoto".equals(action)) {
                    return false;
                }
                taken.add(params);
                callback.success("{\"path\":\"p.jpg\"}");
                return true;
            }
        };
        ARCameraPluginForH5.register(camera);

        Answer photo = call(page, "AICamera", "takePhoto", "{\"quality\":1}");
        Answer unknown = call(page, "AICamera", "zoom", "{}");
        // Once the listener is removed, a repeated takePhoto must neither reach it (taken stays at
        // one entry) nor succeed.
        ARCameraPluginForH5.unregister(camera);
        Answer gone = call(page, "AICamera", "takePhoto", "{}");

        assertEquals("{\"quality\":1}", taken.get(0));
        assertEquals("{\"path\":\"p.jpg\"}", photo.succeeded.get(0));
        assertEquals(1, unknown.failed.size());
        // the last camera page left: the plugin name is free again
        assertEquals(1, taken.size());
        assertEquals(1, gone.failed.size());
    }

    @Test
    public void theVideoSdksBridgeServiceGivesItsPluginForItsNameOnly() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        // The lookup is by exact name. The similar name "DrabeLorPlugin" must give null, and the
        // "record" action with empty params must be refused.
        Object plugin = new WVPluginEntryManager(page, null).getEntry("DrabeLorWVPlugin");

        assertTrue(plugin instanceof TPVideoWvPlugin);
        assertNull(new WVPluginEntryManager(page, null).getEntry("DrabeLorPlugin"));
        assertFalse(call(page, "DrabeLorWVPlugin", "record", "{}").failed.isEmpty());
    }

    @Test
    public void aBubblePagesCallsShowTheLayerPassTouchesToThePageAndCloseIt() {
        // App start-up and the web engine are set up before the pop view is built. The test then
        // takes the pop's first child as the QuanotoWebview whose bridge receives the calls.
        AppInitializer.init();
        ServiceRegistry.getService(WebViewEngine.class).init3(RuntimeEnvironment.getApplication(), "task");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebPopView pop = new WebPopView(host);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(pop);
        NativeCallDispatcher bridge = ((QuanotoWebview) pop.getChildAt(0)).getJsBridgeManager();
        // A single down event at (1, 1) is reused for both interception checks.
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        // Read before any page call, when the layer is expected to keep touches to itself.
        boolean layerTakesTouchesAtFirst = pop.onInterceptTouchEvent(touch);

        // Call ids 1, 2 and 3 are distinct. No callback is passed, so only the view's state is
        // checked.
        bridge.handleCall(host, "showEvnelor", 1, new JSONObject(), null);
        boolean shown = pop.getVisibility() == View.VISIBLE;
        JSONObject h5 = new JSONObject();
        h5.put("type", "H5");
        // After the page declares its input type as "H5", the same touch must no longer be
        // intercepted and so falls through to the page.
        bridge.handleCall(host, "userInputType", 2, h5, null);
        boolean pageTakesTouches = !pop.onInterceptTouchEvent(touch);
        // Closing must hide the pop and also detach it from the activity's content view.
        bridge.handleCall(host, "closeEvnelor", 3, new JSONObject(), null);

        assertTrue(layerTakesTouchesAtFirst);
        assertTrue(shown);
        assertTrue(pageTakesTouches);
        assertEquals(View.GONE, pop.getVisibility());
        assertNull(pop.getParent());
    }

    @Test
    public void theWindVanePopLayersPageSetsItsModalThresholdThroughItsBoundPluginAndAnUnknownActionIsRefused() {
        AppInitializer.init();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseConfigItem item = new BaseConfigItem();
        item.params = "{\"url\":\"https://m.example.com/pop.html\"}";
        KLWindVaneEvneLor layer = new KLWindVaneEvneLor(host);
        // The config item's params carry the page url, and the request ties that item to a trigger
        // event. After init, the layer's web view has the plugin bound under "WVEvneLor".
        layer.init(host, new HuDongPopRequest(host, item,
                new Event("poplayer://home", "https://m.example.com/pop.html", "home", 1)));
        // the page's plugin, as the layer bound it on its web view
        WVApiPlugin plugin = (WVApiPlugin) layer.getWebView().getJsObject("WVEvneLor");
        Answer answer = new Answer();

        // Called directly through context instead of through the bridge. A handled action returns
        // true and answers success once.
        boolean set = plugin.execute("setModalThreshold", "{\"modalThreshold\":0.5}", context(answer));
        // An unknown action returns false and adds no success, so the success count stays at 1.
        boolean unknown = plugin.execute("fly", "{}", context(answer));

        assertTrue(set);
        // A threshold of 0.5 is expected to come out as penetrate alpha 127.
        assertEquals(127, layer.getPenetrateAlpha());
        assertEquals(1, answer.succeeded.size());
        assertFalse(unknown);
    }

    private static WVCallBackContext context(final Answer answer) {
        // No web view is given. success and error are redirected into the Answer, so a plugin's
        // reply can be read without a page.
        return new WVCallBackContext(null) {
            @Override
            public void success(String data) {
                answer.succeed(data);
            }

            @Override
            public void error(String data) {
                answer.fail(data);
            }
        };
    }
}
