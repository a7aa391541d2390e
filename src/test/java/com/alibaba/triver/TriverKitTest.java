/*
 * Robolectric tests that drive the kit's screens, proxies, environment detectors, preload
 * scheduler, canvas helpers, script downloader and trace-debug pieces, then check what each one
 * shows, returns or sends. Small private helpers build the fake inputs: detector results, mini
 * apps and pages, environment proxies, a dynamic-proxy App, and objects that answer injected
 * scripts in turn. Several pieces hold process-wide state, including RVProxy registrations, the
 * PreloadScheduler singleton, named Mtop instances and Downloader. tearDown therefore clears the
 * RVProxy entries that tests register and passes null to Downloader.init after every test. The
 * trace-debug tests run the pool and monitor on their own threads and poll a recording channel
 * until the expected message appears or about five seconds pass.
 */
package com.alibaba.triver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.tracedebug.bean.DomInfo;
import com.alibaba.ariver.tracedebug.bean.ImageResource;
import com.alibaba.ariver.tracedebug.collector.DomCollector;
import com.alibaba.ariver.tracedebug.core.TraceDataCachePool;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;
import com.alibaba.ariver.tracedebug.core.TraceDebugMonitor;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannel;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannelCallback;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannelStatus;
import com.alibaba.ariver.tracedebug.collector.ImageResourceCollector;
import com.alibaba.ariver.tracedebug.core.TraceDebugViewManager;
import com.alibaba.ariver.tracedebug.executor.InjectJsAction;
import com.alibaba.ariver.tracedebug.view.TraceDebugInfoPanelView;
import com.alibaba.ariver.tracedebug.view.TraceDebugStateView;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.triver.preload.core.IPreloadJob;
import com.alibaba.triver.tracedebug.TRTraceDebugProxyImpl;
import com.alibaba.triver.triver_render.view.canvas.misc.FenceRunnable;
import com.alibaba.triver.triver_render.view.canvas.tinyapp.TinyAppCanvasAttributes;
import com.alibaba.triver.triver_render.view.canvas.util.CanvasUtil;
import com.alibaba.triver.preload.core.PreloadScheduler;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.inside.impl.MultiMtopProxyImpl;
import com.alibaba.triver.inside.impl.TriverRpcEnvProxy;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.impl.PageLoadProxyImpl;
import com.alibaba.triver.kit.widget.PriTitleBar;
import com.alibaba.triver.kit.widget.PubTitleBar;
import com.alibaba.triver.kit.widget.ToolTitleBar;
import com.alibaba.triver.kit.widget.action.PubHomeAction;
import com.alibaba.triver.kit.widget.action.SecLoadingAction;
import com.alibaba.triver.alibaba.api.openlocation.AlibabaOpenLocationActivity;
import com.alibaba.triver.tools.LogcatListActivity;
import com.alibaba.triver.tools.LogcatViewerFragment;
import com.alibaba.triver.tools.TriverEnvAnalyzerActivity;
import com.amap.api.maps.TextureMapView;
import com.alibaba.triver.impl.InitializerPrinter;
import com.alibaba.triver.tools.detector.ARCameraDetector;
import com.alibaba.triver.tools.detector.AriverEnvDetector;
import com.alibaba.triver.tools.detector.Detector;
import com.alibaba.triver.tools.detector.DownloderEnvDetector;
import com.alibaba.triver.tools.detector.LoginSDKDetector;
import com.alibaba.triver.tools.detector.SecurityGuardEnvDetector;
import com.alibaba.triver.tools.detector.TriverDetector;
import com.alibaba.triver.kit.api.proxy.IShareProxy;
import com.alibaba.triver.kit.api.proxy.impl.DefaultShareProxyImpl;
import com.taobao.downloader.Downloader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.intf.Mtop;

/**
 * The Robolectric runner supplies activities, inflated views, resources and an application context
 * without a device; most tests use RuntimeEnvironment.getApplication() as their context.
 */
@RunWith(RobolectricTestRunner.class)
public class TriverKitTest {

    /**
     * Runs after every test and removes the global registrations the tests make, so a proxy or
     * config service set by one test is not seen by the next.
     */
    @After
    public void tearDown() {
        RVProxy.set(IEnvProxy.class, null);
        RVProxy.setPrinter(null);
        RVProxy.set(IShareProxy.class, null);
        RVProxy.set(RVConfigService.class, null);
        // Undoes the Downloader.init(context) call made in the detector test, which runs before
        // DownloderEnvDetector expects the uninitialised state.
        Downloader.init(null);
    }

    /**
     * Builds a detector result by setting its public fields directly, so the analyzer screen can
     * be fed fixed outcomes without running any detector.
     */
    private static Detector.Result result(String tag, String code, Detector.Type type) {
        Detector.Result r = new Detector.Result();
        r.tag = tag;
        r.code = code;
        r.type = type;
        return r;
    }

    @Test
    public void envAnalyzerGroupsTheResultsItIsGivenAndFlagsTheFailedGroups() {
        ArrayList<Detector.Result> results = new ArrayList<>();
        // There is one result for each of three Detector types, so each result lands in its own
        // group.
        results.add(result("mtopSDK", "SUCCESS", Detector.Type.CORESDK));
        results.add(result("phenixSDK", "FAIL_INIT", Detector.Type.COREENV));
        results.add(result("map", null, Detector.Type.OPTIONSDK));
        // The analyzer reads its input from the parcelable list extra named "results"; without
        // that extra it closes (see the next test).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TriverEnvAnalyzerActivity.class)
                .putParcelableArrayListExtra("results", results);

        TriverEnvAnalyzerActivity activity = Robolectric.buildActivity(TriverEnvAnalyzerActivity.class, intent)
                .setup().get();

        ExpandableListView list = activity.findViewById(com.alibaba.triver.tools.R.id.expand_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // There is one group per Detector.Type present. Group 0 holds only the SUCCESS result, and
        // its label differs from groups 1 and 2, whose results have FAIL_INIT and null codes.
        assertEquals(3, adapter.getGroupCount());
        assertEquals("基础依赖：接入完成", groupText(adapter, 0, list));
        assertEquals("基础依赖初始化状态：未正常初始化，点击查看", groupText(adapter, 1, list));
        assertEquals("可选组件：未完全接入，点击查看", groupText(adapter, 2, list));
        // The only child of group 1 is the phenixSDK result, and its content line is the tag and
        // the code joined by '|'.
        View child = adapter.getChildView(1, 0, true, null, list);
        assertEquals("phenixSDK|FAIL_INIT",
                ((TextView) child.findViewById(com.alibaba.triver.tools.R.id.content)).getText().toString());
    }

    @Test
    public void envAnalyzerWithoutResultsClosesAtOnce() {
        // The intent has no "results" extra; calling only create() shows that the activity
        // finishes itself during onCreate, before it is started or resumed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TriverEnvAnalyzerActivity.class);
        ActivityController<TriverEnvAnalyzerActivity> controller =
                Robolectric.buildActivity(TriverEnvAnalyzerActivity.class, intent).create();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void logcatListHostsTheLogViewerAndItsUpArrowGoesBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogcatListActivity.class);
        LogcatListActivity activity = Robolectric.buildActivity(LogcatListActivity.class, intent).setup().get();
        // The support action bar is expected to carry this fixed title.
        assertEquals("TriverTools", activity.getSupportActionBar().getTitle().toString());
        // The log viewer fragment must be attached to the tools layout's container view.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(com.alibaba.triver.tools.R.id.container)
                instanceof LogcatViewerFragment);
        // A menu item with the platform's home id stands in for a tap on the up arrow, and that
        // tap is expected to finish the activity.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logcatListRecreatedKeepsOneLogViewer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogcatListActivity.class);
        ActivityController<LogcatListActivity> controller = Robolectric.buildActivity(LogcatListActivity.class, intent).setup();
        // recreate() destroys the activity and builds a new one from saved state, and the fragment
        // manager restores the old fragment. The count below shows that onCreate does not add a
        // second viewer on top of the restored one.
        controller.recreate();
        int viewers = 0;
        for (androidx.fragment.app.Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof LogcatViewerFragment) {
                viewers++;
            }
        }
        assertEquals(1, viewers);
    }

    /**
     * Passes a null convertView, so the adapter inflates a fresh group view whose content TextView
     * holds the group label.
     */
    private static String groupText(ExpandableListAdapter adapter, int group, ExpandableListView parent) {
        View view = adapter.getGroupView(group, false, null, parent);
        return ((TextView) view.findViewById(com.alibaba.triver.tools.R.id.content)).getText().toString();
    }

    /** A mini app of the given frame type, with one page. */
    private static Page page(final String frameType, final boolean home) {
        // The app id, name and other fields are fixed; only the frame type varies between calls,
        // and the tests below show that it alone picks the title bar kind.
        final TinyApp app = new TinyApp() {
            public String getAppId() { return "3000000001"; }
            public String getAppName() { return "Shop"; }
            public String getAppLogo() { return null; }
            public String getAppFrameType() { return frameType; }
            public String getAppSubType() { return null; }
            public void popToHome() { }
            public void exit() { }
            public void sendGlobalEvent(String event, JSONObject data) { }
        };
        // The page only reports its app and whether it is the home page; attachPage uses it to
        // decide which bar to keep.
        return new Page() {
            public TinyApp getApp() { return app; }
            public boolean isHomePage() { return home; }
        };
    }

    @Test
    public void pageLoadProxyKeepsABarOfTheRightKindAndReplacesOthersOnTheSameView() {
        Context context = RuntimeEnvironment.getApplication();
        PageLoadProxyImpl proxy = new PageLoadProxyImpl();

        // The mapping checked here is "PUB" to PubTitleBar, "TOOL" to ToolTitleBar, and an empty
        // frame type to PriTitleBar.
        ITitleBar pub = proxy.getTitleBar(context, page("PUB", true).getApp());
        assertTrue(pub instanceof PubTitleBar);
        assertTrue(proxy.getTitleBar(context, page("TOOL", true).getApp()) instanceof ToolTitleBar);
        assertTrue(proxy.getTitleBar(context, page("", true).getApp()) instanceof PriTitleBar);

        // Same kind: the bar is kept and its home badge shows the page's app.
        assertSame(pub, proxy.attachPage(pub, page("PUB", false)));
        assertNotNull(pub.getAction(PubHomeAction.class));
        // Another kind: a new bar of that kind takes over the old bar's view.
        ITitleBar tool = proxy.attachPage(pub, page("TOOL", false));
        assertTrue(tool instanceof ToolTitleBar);
        // The new bar reuses the old bar's content view, so whatever already holds that view keeps
        // showing the title bar.
        assertSame(pub.getContentView(), tool.getContentView());
        // The home action added to the PUB bar is not carried over to the new bar.
        assertNull(tool.getAction(PubHomeAction.class));
    }

    @Test
    public void pageLoadProxyTitleBarHeightIsTheBarPlusTheStatusBar() {
        Context context = RuntimeEnvironment.getApplication();
        PageLoadProxyImpl proxy = new PageLoadProxyImpl();
        // The expected heights are read from the same dimension resources and status bar helper,
        // so the test does not depend on screen density.
        int pub = context.getResources().getDimensionPixelSize(com.alibaba.triver.kit.R.dimen.triver_action_bar_height);
        int pri = context.getResources().getDimensionPixelSize(com.alibaba.triver.kit.R.dimen.triver_action_bar_height_pri);
        int statusBar = com.alibaba.triver.kit.api.utils.CommonUtils.getStatusBarHeight(context);

        assertEquals(pub + statusBar, proxy.getDefaultTitleBarHeight(context, page("PUB", true).getApp()));
        // Both the PRI and the TOOL frame types use the _pri bar height; only PUB uses the taller
        // triver_action_bar_height.
        assertEquals(pri + statusBar, proxy.getDefaultTitleBarHeight(context, page("PRI", true).getApp()));
        assertEquals(pri + statusBar, proxy.getDefaultTitleBarHeight(context, page("TOOL", true).getApp()));
    }

    @Test
    public void secLoadingLogoTakesADrawableThatIsNoBitmap() {
        // SecLoadingAction.getView is handed an Activity, so a fully set-up activity is built
        // instead of passing the application context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SecLoadingAction action = new SecLoadingAction();
        View view = action.getView(activity);
        ColorDrawable logo = new ColorDrawable(Color.RED);
        // A ColorDrawable is not a BitmapDrawable. The assertion checks that the very same
        // drawable instance reaches the logo ImageView, not a converted copy.
        action.setLogo(logo);
        assertSame(logo, ((ImageView) view.findViewById(com.alibaba.triver.kit.R.id.logo)).getDrawable());
    }

    @Test
    public void pageLoadProxyErrorViewShowsTheErrorMessage() {
        // The error view shows the message, the second ErrorInfo argument, not the code
        // "NETWORK_ERROR", in the TextView at child index 0.
        View view = new PageLoadProxyImpl().getErrorView(RuntimeEnvironment.getApplication(), page("PRI", true),
                new ErrorInfo("NETWORK_ERROR", "网络不给力"));
        assertEquals("网络不给力", ((TextView) ((android.view.ViewGroup) view).getChildAt(0)).getText().toString());
    }

    /**
     * A fake environment. getAppGroup returns the given group, and getEnvValue answers only the
     * "rpcAppKey" key, with null for every other key and for the key itself when rpcAppKey is
     * null.
     */
    private static IEnvProxy env(final String group, final String rpcAppKey) {
        return new IEnvProxy() {
            @Override
            public String getAppGroup() {
                return group;
            }

            public String getEnvValue(String key) {
                return "rpcAppKey".equals(key) ? rpcAppKey : null;
            }
        };
    }

    @Test
    public void mtopProxiesUseTheInnerGatewayOnlyForTheAliAppGroup() {
        MultiMtopProxyImpl proxy = new MultiMtopProxyImpl();
        // The application context is set before any Mtop instance is asked for, because those
        // instances are created with it.
        RVProxy.setApplicationContext(RuntimeEnvironment.getApplication());
        RVProxy.set(IEnvProxy.class, env("AliApp", null));
        // In the AliApp group, both getTBMtopInstance and getMtopInstance("OPEN") return the
        // instance with id "INNER", so the requested id is overridden.
        assertEquals("INNER", proxy.getTBMtopInstance().getInstanceId());
        assertEquals("INNER", proxy.getMtopInstance("OPEN").getInstanceId());
        RVProxy.set(IEnvProxy.class, env("Quanoto", null));
        // Any other group, here "Quanoto", gets the "OPEN" instance from getTBMtopInstance.
        assertEquals("OPEN", proxy.getTBMtopInstance().getInstanceId());

        // the RPC app key: the host's "rpcAppKey", else the key of the group's gateway
        Mtop.instance("INNER", RuntimeEnvironment.getApplication()).getMtopConfig().appKey = "inner-key";
        // These writes change the config of the shared named Mtop instances that the proxy
        // returns, so getAppKey below can be traced back to each gateway.
        Mtop.instance("OPEN", RuntimeEnvironment.getApplication()).getMtopConfig().appKey = "open-key";
        TriverRpcEnvProxy rpcEnv = new TriverRpcEnvProxy();
        // The env is still the Quanoto group with no rpcAppKey, so the key comes from the OPEN
        // gateway. Switching to AliApp gives the INNER key, and an explicit rpcAppKey wins over
        // both.
        assertEquals("open-key", rpcEnv.getAppKey());
        RVProxy.set(IEnvProxy.class, env("AliApp", null));
        assertEquals("inner-key", rpcEnv.getAppKey());
        RVProxy.set(IEnvProxy.class, env("AliApp", "rpc-key"));
        assertEquals("rpc-key", rpcEnv.getAppKey());
    }

    @Test
    public void openLocationShowsThePlaceOnTheMapWithItsNameAndAddress() {
        // The coordinates and scale are passed as strings, so the activity has to parse them;
        // "scale" becomes the camera zoom.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlibabaOpenLocationActivity.class)
                .putExtra("latitude", "30.259")
                .putExtra("longitude", "120.13")
                .putExtra("scale", "17")
                .putExtra("name", "西湖")
                .putExtra("address", "杭州市西湖区");
        AlibabaOpenLocationActivity activity = Robolectric.buildActivity(AlibabaOpenLocationActivity.class, intent)
                .setup().get();

        FrameLayout container = activity.findViewById(com.alibaba.triver.alibaba.api.R.id.open_location_map_layout);
        // The map view is expected as the first child of the layout's map container.
        TextureMapView map = (TextureMapView) container.getChildAt(0);
        // Checks the parsed latitude within a tolerance of 1e-9 and the zoom exactly, both read
        // back from the map's camera position.
        assertEquals(30.259, map.getMap().getCameraPosition().target.latitude, 1e-9);
        assertEquals(17f, map.getMap().getCameraPosition().zoom, 0f);
        assertTrue(map.getMap().isMyLocationEnabled());
        // The info window view carries the name and address extras unchanged in its two labels.
        View window = map.getInfoWindow();
        assertEquals("西湖", ((TextView) window.findViewById(com.alibaba.triver.alibaba.api.R.id.open_location_name)).getText().toString());
        assertEquals("杭州市西湖区", ((TextView) window.findViewById(com.alibaba.triver.alibaba.api.R.id.open_location_address)).getText().toString());
    }

    @Test
    public void openLocationSendsANameWithAnAmpersandWholeToAMap() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlibabaOpenLocationActivity.class)
                .putExtra("latitude", "30.259")
                .putExtra("longitude", "120.13")
                .putExtra("name", "M&G文具");
        AlibabaOpenLocationActivity activity = Robolectric.buildActivity(AlibabaOpenLocationActivity.class, intent)
                .setup().get();
        // openMap is private, so it is reached through reflection. The string argument is the
        // package name of the map app to launch.
        Method openMap = AlibabaOpenLocationActivity.class.getDeclaredMethod("openMap", String.class);
        openMap.setAccessible(true);
        openMap.invoke(activity, "com.autonavi.minimap");

        // Robolectric records the intent instead of starting another app, so the built route URI
        // can be read back.
        Uri route = shadowOf(activity).getNextStartedActivity().getData();
        // If the ampersand were not encoded, the query would split at it and "dname" would read
        // back as only "M". Getting the whole name back shows it was escaped.
        assertEquals("M&G文具", route.getQueryParameter("dname"));
        assertEquals("30.259", route.getQueryParameter("dlat"));
    }

    @Test
    public void openLocationWithoutAUsableCoordinateShowsNoMap() {
        // "north" cannot be parsed as a latitude.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlibabaOpenLocationActivity.class)
                .putExtra("latitude", "north")
                .putExtra("longitude", "120.13");
        AlibabaOpenLocationActivity activity = Robolectric.buildActivity(AlibabaOpenLocationActivity.class, intent)
                .setup().get();

        FrameLayout container = activity.findViewById(com.alibaba.triver.alibaba.api.R.id.open_location_map_layout);
        // With an unusable coordinate no map view is added, so the container stays empty.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void detectorsReportVersionsInitialisationAndEngineHints() {
        Context context = RuntimeEnvironment.getApplication();
        LoginSDKDetector login = new LoginSDKDetector();
        login.detect(context);
        // Each detector runs through detect(context) and then exposes its outcome through
        // getResult(), which holds a code, a type and, for some detectors, a message.
        assertEquals("SUCCESS", login.getResult().code);
        assertEquals(Detector.Type.CORESDK, login.getResult().type);

        // the AI camera's init point is not in this build
        ARCameraDetector camera = new ARCameraDetector();
        camera.detect(context);
        assertEquals("FAIL_EMPTY", camera.getResult().code);

        // no security guard manager holds an initialise component here
        SecurityGuardEnvDetector securityGuard = new SecurityGuardEnvDetector();
        securityGuard.detect(context);
        assertEquals("FAIL_INIT", securityGuard.getResult().code);

        DownloderEnvDetector downloader = new DownloderEnvDetector();
        downloader.detect(context);
        // Before Downloader.init the detector reports FAIL_UNINIT. The same detector object
        // reports SUCCESS after init, so detect re-checks the state on every call.
        assertEquals("FAIL_UNINIT", downloader.getResult().code);
        Downloader.init(context);
        downloader.detect(context);
        assertEquals("SUCCESS", downloader.getResult().code);

        InitializerPrinter printer = new InitializerPrinter();
        // The InitializerPrinter is installed as the RVProxy printer, so the lines printed into it
        // are what AriverEnvDetector inspects.
        RVProxy.setPrinter(printer);
        AriverEnvDetector ariver = new AriverEnvDetector();
        ariver.detect(context);
        // No lines have been printed yet, so the result is SUCCESS.
        assertEquals("SUCCESS", ariver.getResult().code);
        printer.print("no appKey");
        printer.print("no ttid");
        ariver.detect(context);
        assertEquals("FAIL_RV_INIT", ariver.getResult().code);
        // After two printed lines, the result becomes FAIL_RV_INIT and its message joins the lines
        // in print order with '|'.
        assertEquals("no appKey|no ttid", ariver.getResult().message);

        // the kit's default share proxy still in place: the host app has not given its own
        TriverDetector triver = new TriverDetector();
        // With only the default share proxy registered, TriverDetector reports FAIL_INIT along
        // with the fixed message checked below.
        RVProxy.set(IShareProxy.class, new DefaultShareProxyImpl());
        triver.detect(context);
        assertEquals("FAIL_INIT", triver.getResult().code);
        assertEquals("请实现IShareProxy", triver.getResult().message);
    }

    /** A preload job that the scheduler runs on the caller's thread (its name), counting its runs. */
    public static class ShopWeexViewPreloadJob implements IPreloadJob<StringBuilder> {
        /**
         * Static, so the scheduler can create its own instances of the job class while the test
         * still reads the count. tearDown does not reset it, so the values asserted are totals
         * since the class was loaded.
         */
        static int runs;
        /**
         * Also static and never reset. Once the last part of the preload test sets it, every later
         * run returns null.
         */
        static boolean answerNothing;

        /**
         * Each call counts one run and returns the "url" parameter as text, or null when
         * answerNothing is set. An empty params map gives the text "null".
         */
        public StringBuilder preLoad(Map<String, Object> params, PreloadScheduler.PointType pointType) {
            runs++;
            return answerNothing ? null : new StringBuilder(String.valueOf(params.get("url")));
        }

        /**
         * The scheduler uses this class when it hands a cached result back through getReadyResult
         * and getAndRemoveReadyResult.
         */
        public Class<StringBuilder> getResultClazz() { return StringBuilder.class; }

        public String getJobName() { return "ShopWeexViewPreload"; }
    }

    @Test
    public void preloadSchedulerRunsEachJobOnceAPointAndHandsOutItsCachedResult() {
        // The scheduler is a process-wide singleton, so jobs registered here stay registered for
        // the rest of the test run.
        PreloadScheduler scheduler = PreloadScheduler.getInstance();
        scheduler.registerPreLoadJob(PreloadScheduler.PointType.CREATE_APP, ShopWeexViewPreloadJob.class);
        // The same job class is registered twice for the same point.
        scheduler.registerPreLoadJob(PreloadScheduler.PointType.CREATE_APP, ShopWeexViewPreloadJob.class);
        scheduler.preLoad(PreloadScheduler.PointType.CREATE_APP, Collections.<String, Object>singletonMap("url", "page.html"));
        // One preLoad on CREATE_APP still gives a run count of exactly one.
        assertEquals(1, ShopWeexViewPreloadJob.runs);
        // a point with no jobs runs nothing
        scheduler.preLoad(PreloadScheduler.PointType.CLOSE_APP, Collections.<String, Object>emptyMap());
        assertEquals(1, ShopWeexViewPreloadJob.runs);

        // getReadyResult reads the cached result without removing it. getAndRemoveReadyResult
        // hands it out once, and the read after that is null.
        assertEquals("page.html", scheduler.getReadyResult(7L, StringBuilder.class).toString());
        assertEquals("page.html", scheduler.getAndRemoveReadyResult(7L, StringBuilder.class).toString());
        assertNull(scheduler.getReadyResult(7L, StringBuilder.class));
        // The succeeded-job names for key 7 list the job's name twice, once for each registration,
        // while key 8 has no list at all.
        assertEquals(Arrays.asList("ShopWeexViewPreload", "ShopWeexViewPreload"), scheduler.getSucceedPreloadName(7L));
        assertNull(scheduler.getSucceedPreloadName(8L));

        // a job that makes nothing leaves nothing to hand out
        ShopWeexViewPreloadJob.answerNothing = true;
        // This run is counted, taking runs to two, but its null result leaves nothing cached, so
        // key 9 reads back null.
        scheduler.preLoad(PreloadScheduler.PointType.CREATE_APP, Collections.<String, Object>emptyMap());
        assertEquals(2, ShopWeexViewPreloadJob.runs);
        assertNull(scheduler.getReadyResult(9L, StringBuilder.class));
    }

    /** A mini app whose context is the given activity (null: none); counts its exits. */
    private static App traceApp(final android.app.Activity activity, final int[] exits) {
        // Stays null when no activity is given, so getAppContext returns null for the no-context
        // case.
        final AppContext appContext = activity == null ? null : new AppContext() {
            public Context getContext() { return activity; }
        };
        // A dynamic proxy implements App without writing out every method. invoke returns null for
        // everything except getAppContext, so code under test may only call methods with object or
        // void returns; a primitive return would make the proxy throw a NullPointerException.
        return (App) Proxy.newProxyInstance(App.class.getClassLoader(), new Class<?>[]{App.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("getAppContext")) {
                            return appContext;
                        }
                        if (method.getName().equals("exit")) {
                            // The one-element array serves as a counter that the anonymous handler
                            // can change and the test can read afterwards.
                            exits[0]++;
                        }
                        return null;
                    }
                });
    }

    /**
     * Returns the topmost view added to the activity's content frame, or null when the frame is
     * empty. The trace views are expected to be added last.
     */
    private static View lastChild(android.app.Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        return content.getChildCount() == 0 ? null : content.getChildAt(content.getChildCount() - 1);
    }

    /**
     * The panel's status label is expected at child index 1.
     */
    private static String panelText(View panel) {
        return ((TextView) ((TraceDebugInfoPanelView) panel).getChildAt(1)).getText().toString();
    }

    @Test
    public void traceDebugPanelShowsTheConnectionStateAndItsInterruptViewExitsTheApp() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        int[] exits = new int[1];
        // The false argument selects the non-network trace mode. The network variant below shows
        // that this flag changes the state wording.
        TraceDebugViewManager manager = new TraceDebugViewManager(traceApp(activity, exits), false);
        // nothing to toggle before the panel shows
        manager.toggleTraceDebugPanelStatus();
        // The toggle before any panel is shown adds nothing to the content frame.
        assertNull(lastChild(activity));

        manager.showTraceDebugPanel();
        View panel = lastChild(activity);
        assertTrue(panel instanceof TraceDebugInfoPanelView);
        assertEquals("tiny trace debug connecting", panelText(panel));
        // A second show call must not add another panel; the same view stays on top.
        manager.showTraceDebugPanel();
        assertSame(panel, lastChild(activity));

        // Each toggle moves the state from connecting to connected, and then to disconnected.
        manager.toggleTraceDebugPanelStatus();
        assertEquals("tiny trace debug connected", panelText(panel));
        manager.toggleTraceDebugPanelStatus();
        assertEquals("tiny trace debug disconnected", panelText(panel));
        // On disconnect, a TraceDebugStateView is added above the panel.
        View interrupt = lastChild(activity);
        assertTrue(interrupt instanceof TraceDebugStateView);
        // The exit label sits at child 1 of the state view's first child.
        TextView exit = (TextView) ((android.view.ViewGroup) ((TraceDebugStateView) interrupt).getChildAt(0)).getChildAt(1);
        assertEquals("tiny trace debug exit", exit.getText().toString());
        exit.performClick();
        // Clicking it calls App.exit once, which the proxy counts.
        assertEquals(1, exits[0]);

        // a network trace names its states so; an app without a context shows nothing
        android.app.Activity other = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Built with true, so the state labels use the network wording.
        TraceDebugViewManager network = new TraceDebugViewManager(traceApp(other, exits), true);
        network.showTraceDebugPanel();
        network.toggleTraceDebugPanelStatus();
        assertEquals("tiny trace debug network connected", panelText(lastChild(other)));
        TraceDebugViewManager noContext = new TraceDebugViewManager(traceApp(null, exits), false);
        // There are no assertions here; the test passes as long as showing the panel for an app
        // with no context returns without throwing.
        noContext.showTraceDebugPanel();
    }

    /** Answers the scripts it is given, in turn, with the given texts. */
    private static InjectJsAction answers(final String... texts) {
        // Each onInject call takes the next text regardless of the script. If a collector asks for
        // more answers than were given, Iterator.next throws NoSuchElementException and the test
        // fails.
        final Iterator<String> it = Arrays.asList(texts).iterator();
        return new InjectJsAction() {
            public String onInject(String js) {
                return it.next();
            }
        };
    }

    @Test
    public void collectorsReadTheDomAndImageFiguresThePageAnswers() {
        Context context = RuntimeEnvironment.getApplication();
        // DomCollector asks for two answers in turn: first the node count, then a JSON object
        // whose width.max and depth.max become the DOM width and depth.
        DomInfo dom = new DomCollector(context).collectInfoFrom(
                answers("128", "{\"width\":{\"max\":9},\"depth\":{\"max\":14}}"));
        assertEquals(128, dom.size);
        assertEquals(9, dom.width);
        assertEquals(14, dom.depth);
        // a count that is no number gives no figures at all
        assertNull(new DomCollector(context).collectInfoFrom(answers("undefined")));

        ImageResourceCollector images = new ImageResourceCollector(context);
        // The first answer lists the images with their client rectangles. Each later answer gives
        // the natural size of one image, in list order, so two images need three answers.
        List<ImageResource> list = images.collectInfoFrom(answers(
                "[{\"src\":\"a.png\",\"clientRect\":{\"left\":10,\"top\":5,\"right\":110,\"bottom\":55}},"
                        + "{\"src\":\"b.png\",\"clientRect\":{\"left\":0,\"top\":0,\"right\":20,\"bottom\":30}}]",
                "{\"naturalWidth\":400,\"naturalHeight\":200,\"isOffScreen\":false}",
                "{\"naturalWidth\":20}"));
        assertEquals(2, list.size());
        // Client size comes from the rectangle: 110 - 10 = 100 wide and 55 - 5 = 50 high.
        assertEquals(100, list.get(0).getClientWidth());
        assertEquals(50, list.get(0).getClientHeight());
        assertEquals(400, list.get(0).getNaturalWidth());
        assertEquals(200, list.get(0).getNaturalHeight());
        assertEquals(20, list.get(1).getNaturalWidth());
        // b.png's answer has no naturalHeight, so the height falls back to 0 while naturalWidth 20
        // is still taken.
        assertEquals(0, list.get(1).getNaturalHeight());
        // one image without its place on the page: the whole list is dropped
        assertTrue(images.collectInfoFrom(answers("[{\"src\":\"a.png\"}]", "{}")).isEmpty());
    }

    @Test
    public void triverTraceDebugIsOnlyForDebugBuildsOrWhenTheConfigSaysTrue() {
        // Nothing is registered for RVConfigService, and the test still expects trace debug to be
        // off.
        TRTraceDebugProxyImpl proxy = new TRTraceDebugProxyImpl();
        // no config given (and a release build): off
        assertTrue(!proxy.supportTraceDebug("3000000001"));
        // A one-element array lets the test change the config value after the anonymous service
        // has been registered.
        final String[] value = {"yes"};
        RVProxy.set(RVConfigService.class, new RVConfigService() {
            public String getConfig(String key, String defaultValue) {
                return "enableTraceDebug".equals(key) ? value[0] : defaultValue;
            }
        });
        // Only the exact string "true" turns trace debug on; "yes" does not.
        assertTrue(!proxy.supportTraceDebug("3000000001"));
        value[0] = "true";
        assertTrue(proxy.supportTraceDebug("3000000001"));
        // The default native performance collector stays enabled even when trace debug is on.
        assertTrue(!proxy.disableDefaultNativePerfCollector("3000000001"));
    }

    @Test
    public void canvasAttributesAreReadFromThePageStyleAndAttributes() {
        Map<String, Object> style = new HashMap<>();
        style.put("backgroundColor", "#FF000080");
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("width", "300px");
        attrs.put("height", "12.7px");
        attrs.put("offscreen", "TRUE");
        attrs.put("disableScroll", "true");
        attrs.put("type", "webgl");
        Map<String, Object> events = new HashMap<>();
        events.put("touchstart", "touchstart");
        // The background colour "#FF000080" is read as RR=FF, GG=00, BB=00, AA=80 and reordered to
        // ARGB 0x80FF0000. That literal is a negative int because its top bit is set.
        TinyAppCanvasAttributes canvas = CanvasUtil.parseCanvasAttributes(style, attrs, events);
        assertEquals(300f, canvas.getCanvasWidth(), 0f);
        // "12.7px" is cut down to 12, not rounded up to 13.
        assertEquals(12f, canvas.getCanvasHeight(), 0f);
        // The offscreen value "TRUE" in capitals still counts as true.
        assertTrue(canvas.isOffscreen());
        assertTrue(canvas.isDisableScroll());
        assertTrue(canvas.CheckIsWebgl());
        // #RRGGBBAA as the page writes it, ARGB on the canvas
        assertEquals(0x80FF0000, canvas.getBackgroundColor());
        // The event map's values become the bound event list.
        assertEquals(Collections.singletonList("touchstart"), canvas.getBindEvents());

        // a width that is no size, a colour of another length, a Boolean disableScroll: none taken
        style.put("backgroundColor", "#FF0000");
        attrs.put("width", "50%");
        attrs.put("disableScroll", Boolean.TRUE);
        attrs.put("type", "2d");
        // Passing null for the events map gives an empty bound event list, not null.
        canvas = CanvasUtil.parseCanvasAttributes(style, attrs, null);
        // A percentage width is not taken, so the width stays 0.
        assertEquals(0f, canvas.getCanvasWidth(), 0f);
        // A six-digit colour is not taken, so the background stays 0.
        assertEquals(0, canvas.getBackgroundColor());
        // disableScroll given as a Boolean object instead of a string is not taken either.
        assertTrue(!canvas.isDisableScroll());
        assertTrue(!canvas.CheckIsWebgl());
        assertTrue(canvas.getBindEvents().isEmpty());

        // JS truth of strings; numbers as the page sends them
        assertTrue(!CanvasUtil.toBool4JSStr("undefined", true));
        // "undefined" is false even with a default of true, while a non-empty string such as "no"
        // is true even with a default of false.
        assertTrue(CanvasUtil.toBool4JSStr("no", false));
        // "-3.7" is truncated toward zero to -3, and "null" reads as 0.
        assertEquals(-3, CanvasUtil.toInteger("-3.7"));
        assertEquals(0, CanvasUtil.toInteger("null"));
        // Keys missing from the JSON object ("z") and keys whose value is null ("y") are both
        // filled with an empty string; present values keep their type.
        Object[] filled = CanvasUtil.parseParams(new Object[3], new JSONObject().fluentPut("x", 1).fluentPut("y", null), "x", "y", "z");
        assertEquals(Arrays.asList(1, "", ""), Arrays.asList(filled));
    }

    @Test
    public void canvasIntegerPastIntRangeIsReadWithoutThrowing() {
        // A value beyond the int range is clamped to Integer.MAX_VALUE instead of throwing or
        // wrapping around.
        assertEquals(Integer.MAX_VALUE, CanvasUtil.toInteger("1700000000000"));
    }

    @Test
    public void canvasFenceHoldsItsCallerUntilFinishedOrTimedOut() {
        // With no notifyFinish call, run() waits out the 40 ms timeout. The assertion allows 35 ms
        // to cover timer granularity.
        FenceRunnable fence = new FenceRunnable(40);
        long start = System.nanoTime();
        fence.run();
        assertTrue((System.nanoTime() - start) / 1000000 >= 35);

        FenceRunnable finished = new FenceRunnable(60000);
        // notifyFinish is called before run(), so run() must return at once instead of waiting out
        // the 60-second timeout. The 5-second bound leaves room for a slow machine.
        finished.notifyFinish();
        start = System.nanoTime();
        finished.run();
        assertTrue((System.nanoTime() - start) / 1000000 < 5000);
    }

    @Test
    public void downloadedScriptKeepsItsLineBreaks() throws Exception {
        // The script has a line comment followed by a newline. If the line breaks were dropped,
        // "var b = 2;" would become part of the comment.
        final byte[] script = "var a = 1; // one\nvar b = 2;\n".getBytes("UTF-8");
        // Port 0 lets the system choose a free local port, which is then read back through
        // getAddress().
        com.sun.net.httpserver.HttpServer server =
                com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/c.js", exchange -> {
            // The length header matches the body exactly before the exchange is closed.
            exchange.sendResponseHeaders(200, script.length);
            exchange.getResponseBody().write(script);
            exchange.close();
        });
        server.start();
        try {
            assertEquals("var a = 1; // one\nvar b = 2;\n", com.alibaba.triver.triver_render.render.HttpDownloader
                    .download("http://127.0.0.1:" + server.getAddress().getPort() + "/c.js"));
        } finally {
            // The server is stopped in finally so that a failed assertion does not leave its
            // thread running.
            server.stop(0);
        }
    }

    @Test
    public void traceChannelSendsOnlyWhileItsSocketIsOpenAndTellsItsListener() throws Exception {
        final List<String> heard = new ArrayList<>();
        // The callback records every event as text, so both the order and the socket name can be
        // checked together at the end.
        TraceDebugWSChannel channel = new TraceDebugWSChannel("3000000001", new TraceDebugWSChannelCallback() {
            public void onChannelConnected(String socket) { heard.add("open " + socket); }
            public void onConnectClosed(String socket) { heard.add("closed " + socket); }
            public void onConnectError(String socket, int reasonCode, String description) { heard.add("error"); }
            public void onMessage(byte[] bytes) { heard.add("bytes"); }
            public void onMessage(String text) { heard.add("text " + text); }
        });
        // sendMessage returns false before any connection exists.
        assertTrue(!channel.sendMessage("early"));
        try {
            // A string that is not a socket address makes connect throw InvalidParameterException
            // and leave the status at DISCONNECT. The assertTrue(false) fails the test if connect
            // returns normally.
            channel.connect("not a socket address", Collections.<String, String>emptyMap());
            assertTrue(false);
        } catch (InvalidParameterException expected) {
            assertEquals(TraceDebugWSChannelStatus.DISCONNECT, channel.getStatus());
        }
        // The socket callbacks are called directly to simulate an open, a message and a close. The
        // socket name is "ws-trace-debug-" followed by the app id.
        channel.onSocketOpen();
        assertEquals(TraceDebugWSChannelStatus.CONNECTED, channel.getStatus());
        channel.onSocketMessage("{\"type\":\"ping\"}");
        channel.onSocketClose();
        assertEquals(TraceDebugWSChannelStatus.DISCONNECT, channel.getStatus());
        assertEquals(Arrays.asList("open ws-trace-debug-3000000001", "text {\"type\":\"ping\"}",
                "closed ws-trace-debug-3000000001"), heard);
    }

    /** A channel whose socket is open or not as the test says, keeping what it sends. */
    private static class RecordingChannel extends TraceDebugWSChannel {
        /**
         * A CopyOnWriteArrayList, because the pool's thread adds messages while waitFor iterates
         * over the list on the test thread.
         */
        final List<String> sent = new CopyOnWriteArrayList<>();
        /**
         * Volatile, so that when the test thread opens the socket, the pool's sending thread sees
         * the change.
         */
        volatile boolean open;

        RecordingChannel() {
            // A null callback, because no socket events are ever delivered to this channel.
            super("test", null);
        }

        @Override
        public TraceDebugWSChannelStatus getStatus() {
            return open ? TraceDebugWSChannelStatus.CONNECTED : TraceDebugWSChannelStatus.DISCONNECT;
        }

        @Override
        public synchronized boolean sendMessage(String message) {
            sent.add(message);
            return true;
        }
    }

    /**
     * Polls up to 50 times with 100 ms sleeps, about 5 seconds in all, and returns true as soon as
     * any sent message contains the given text.
     */
    private static boolean waitFor(List<String> sent, String part) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            for (String message : sent) {
                if (message.contains(part)) {
                    return true;
                }
            }
            Thread.sleep(100);
        }
        return false;
    }

    @Test
    public void traceMonitorSamplesThePageAndThePoolSendsMessagesThenTracesOnceConnected() throws Exception {
        RecordingChannel channel = new RecordingChannel();
        TraceDataCachePool pool = new TraceDataCachePool();
        pool.setChannel(channel);
        TraceDataReporter reporter = new TraceDataReporter("pages/index", pool);
        // Both a message and an FPS trace are queued before the pool starts, and the sleep gives
        // the pool thread time to try sending.
        pool.cacheMsg("{\"type\":\"deviceInfo\"}");
        reporter.sendFPS("", "60", "pages/index");
        pool.start();
        Thread.sleep(400);
        // nothing leaves before the socket is open
        assertTrue(channel.sent.isEmpty());
        // Opening the socket releases the queue. The cached message must go out first, followed by
        // the trace batch.
        channel.open = true;
        assertTrue(waitFor(channel.sent, "P,FPS,"));
        assertEquals("{\"type\":\"deviceInfo\"}", channel.sent.get(0));
        // traces go out in a batch, each as tag,name,start,end,detail with the detail URL-encoded
        JSONObject batch = JSONObject.parseObject(channel.sent.get(1));
        assertEquals("traceData", batch.getString("type"));
        assertTrue(batch.getJSONArray("data").getString(0).startsWith("P,FPS,"));
        assertTrue(batch.getJSONArray("data").getString(0).endsWith(
                "," + java.net.URLEncoder.encode("{\"FPS\":60,\"page\":\"pages/index\"}", "UTF-8")));

        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The monitor samples the activity's page through the fake app and reports through the
        // same reporter and pool.
        TraceDebugMonitor monitor = new TraceDebugMonitor(traceApp(activity, new int[1]), reporter);
        monitor.start();
        assertTrue(monitor.isRunning());
        try {
            assertTrue(waitFor(channel.sent, "P,MEMORY,"));
        } finally {
            // Both the monitor and the pool are stopped in finally, so their threads do not
            // outlive a failed wait.
            monitor.stop();
            pool.stop();
        }
        assertTrue(!monitor.isRunning());
        // a stopped pool takes nothing more
        int sent = channel.sent.size();
        // A message cached after stop() must not be sent, which is checked by the unchanged count
        // after a further 400 ms.
        pool.cacheMsg("late");
        Thread.sleep(400);
        assertEquals(sent, channel.sent.size());
    }

    @Test
    public void traceDebugPanelTakesATapAfterADragAsATap() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Shows a panel in non-network mode so its touch handling can be driven directly.
        new TraceDebugViewManager(traceApp(activity, new int[1]), false).showTraceDebugPanel();
        TraceDebugInfoPanelView panel = (TraceDebugInfoPanelView) lastChild(activity);
        // a drag of 50 px is consumed
        panel.onInterceptTouchEvent(touch(android.view.MotionEvent.ACTION_DOWN, 10, 10));
        // Moving 50 px along x between down and move makes this gesture a drag, and the panel
        // intercepts its up event.
        panel.onInterceptTouchEvent(touch(android.view.MotionEvent.ACTION_MOVE, 60, 10));
        assertTrue(panel.onInterceptTouchEvent(touch(android.view.MotionEvent.ACTION_UP, 60, 10)));
        // a tap that follows, with no movement, goes on to the label
        panel.onInterceptTouchEvent(touch(android.view.MotionEvent.ACTION_DOWN, 20, 20));
        // A new gesture with no movement is not intercepted, which shows the drag state from the
        // previous gesture does not carry over.
        assertTrue(!panel.onInterceptTouchEvent(touch(android.view.MotionEvent.ACTION_UP, 20, 20)));
    }

    private static android.view.MotionEvent touch(int action, float x, float y) {
        // The down time and event time are both 0 and the meta state is 0; only the action and
        // position matter for these tests.
        return android.view.MotionEvent.obtain(0, 0, action, x, y, 0);
    }
}
