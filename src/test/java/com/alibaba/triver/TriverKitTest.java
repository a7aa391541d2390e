package com.alibaba.triver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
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

import java.util.ArrayList;

import mtopsdk.mtop.intf.Mtop;

@RunWith(RobolectricTestRunner.class)
public class TriverKitTest {

    @After
    public void tearDown() {
        RVProxy.set(IEnvProxy.class, null);
        RVProxy.setPrinter(null);
        RVProxy.set(IShareProxy.class, null);
        Downloader.init(null);
    }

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
        results.add(result("mtopSDK", "SUCCESS", Detector.Type.CORESDK));
        results.add(result("phenixSDK", "FAIL_INIT", Detector.Type.COREENV));
        results.add(result("map", null, Detector.Type.OPTIONSDK));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TriverEnvAnalyzerActivity.class)
                .putParcelableArrayListExtra("results", results);

        TriverEnvAnalyzerActivity activity = Robolectric.buildActivity(TriverEnvAnalyzerActivity.class, intent)
                .setup().get();

        ExpandableListView list = activity.findViewById(com.alibaba.triver.tools.R.id.expand_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(3, adapter.getGroupCount());
        assertEquals("基础依赖：接入完成", groupText(adapter, 0, list));
        assertEquals("基础依赖初始化状态：未正常初始化，点击查看", groupText(adapter, 1, list));
        assertEquals("可选组件：未完全接入，点击查看", groupText(adapter, 2, list));
        View child = adapter.getChildView(1, 0, true, null, list);
        assertEquals("phenixSDK|FAIL_INIT",
                ((TextView) child.findViewById(com.alibaba.triver.tools.R.id.content)).getText().toString());
    }

    @Test
    public void envAnalyzerWithoutResultsClosesAtOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TriverEnvAnalyzerActivity.class);
        ActivityController<TriverEnvAnalyzerActivity> controller =
                Robolectric.buildActivity(TriverEnvAnalyzerActivity.class, intent).create();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void logcatListHostsTheLogViewerAndItsUpArrowGoesBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogcatListActivity.class);
        LogcatListActivity activity = Robolectric.buildActivity(LogcatListActivity.class, intent).setup().get();
        assertEquals("TriverTools", activity.getSupportActionBar().getTitle().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(com.alibaba.triver.tools.R.id.container)
                instanceof LogcatViewerFragment);
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    private static String groupText(ExpandableListAdapter adapter, int group, ExpandableListView parent) {
        View view = adapter.getGroupView(group, false, null, parent);
        return ((TextView) view.findViewById(com.alibaba.triver.tools.R.id.content)).getText().toString();
    }

    /** A mini app of the given frame type, with one page. */
    private static Page page(final String frameType, final boolean home) {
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
        return new Page() {
            public TinyApp getApp() { return app; }
            public boolean isHomePage() { return home; }
        };
    }

    @Test
    public void pageLoadProxyKeepsABarOfTheRightKindAndReplacesOthersOnTheSameView() {
        Context context = RuntimeEnvironment.getApplication();
        PageLoadProxyImpl proxy = new PageLoadProxyImpl();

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
        assertSame(pub.getContentView(), tool.getContentView());
        assertNull(tool.getAction(PubHomeAction.class));
    }

    @Test
    public void pageLoadProxyTitleBarHeightIsTheBarPlusTheStatusBar() {
        Context context = RuntimeEnvironment.getApplication();
        PageLoadProxyImpl proxy = new PageLoadProxyImpl();
        int pub = context.getResources().getDimensionPixelSize(com.alibaba.triver.kit.R.dimen.triver_action_bar_height);
        int pri = context.getResources().getDimensionPixelSize(com.alibaba.triver.kit.R.dimen.triver_action_bar_height_pri);
        int statusBar = com.alibaba.triver.kit.api.utils.CommonUtils.getStatusBarHeight(context);

        assertEquals(pub + statusBar, proxy.getDefaultTitleBarHeight(context, page("PUB", true).getApp()));
        assertEquals(pri + statusBar, proxy.getDefaultTitleBarHeight(context, page("PRI", true).getApp()));
        assertEquals(pri + statusBar, proxy.getDefaultTitleBarHeight(context, page("TOOL", true).getApp()));
    }

    @Test
    public void pageLoadProxyErrorViewShowsTheErrorMessage() {
        View view = new PageLoadProxyImpl().getErrorView(RuntimeEnvironment.getApplication(), page("PRI", true),
                new ErrorInfo("NETWORK_ERROR", "网络不给力"));
        assertEquals("网络不给力", ((TextView) ((android.view.ViewGroup) view).getChildAt(0)).getText().toString());
    }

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
        RVProxy.setApplicationContext(RuntimeEnvironment.getApplication());
        RVProxy.set(IEnvProxy.class, env("AliApp", null));
        assertEquals("INNER", proxy.getTBMtopInstance().getInstanceId());
        assertEquals("INNER", proxy.getMtopInstance("OPEN").getInstanceId());
        RVProxy.set(IEnvProxy.class, env("Quanoto", null));
        assertEquals("OPEN", proxy.getTBMtopInstance().getInstanceId());

        // the RPC app key: the host's "rpcAppKey", else the key of the group's gateway
        Mtop.instance("INNER", RuntimeEnvironment.getApplication()).getMtopConfig().appKey = "inner-key";
        Mtop.instance("OPEN", RuntimeEnvironment.getApplication()).getMtopConfig().appKey = "open-key";
        TriverRpcEnvProxy rpcEnv = new TriverRpcEnvProxy();
        assertEquals("open-key", rpcEnv.getAppKey());
        RVProxy.set(IEnvProxy.class, env("AliApp", null));
        assertEquals("inner-key", rpcEnv.getAppKey());
        RVProxy.set(IEnvProxy.class, env("AliApp", "rpc-key"));
        assertEquals("rpc-key", rpcEnv.getAppKey());
    }

    @Test
    public void openLocationShowsThePlaceOnTheMapWithItsNameAndAddress() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlibabaOpenLocationActivity.class)
                .putExtra("latitude", "30.259")
                .putExtra("longitude", "120.13")
                .putExtra("scale", "17")
                .putExtra("name", "西湖")
                .putExtra("address", "杭州市西湖区");
        AlibabaOpenLocationActivity activity = Robolectric.buildActivity(AlibabaOpenLocationActivity.class, intent)
                .setup().get();

        FrameLayout container = activity.findViewById(com.alibaba.triver.alibaba.api.R.id.open_location_map_layout);
        TextureMapView map = (TextureMapView) container.getChildAt(0);
        assertEquals(30.259, map.getMap().getCameraPosition().target.latitude, 1e-9);
        assertEquals(17f, map.getMap().getCameraPosition().zoom, 0f);
        assertTrue(map.getMap().isMyLocationEnabled());
        View window = map.getInfoWindow();
        assertEquals("西湖", ((TextView) window.findViewById(com.alibaba.triver.alibaba.api.R.id.open_location_name)).getText().toString());
        assertEquals("杭州市西湖区", ((TextView) window.findViewById(com.alibaba.triver.alibaba.api.R.id.open_location_address)).getText().toString());
    }

    @Test
    public void openLocationWithoutAUsableCoordinateShowsNoMap() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlibabaOpenLocationActivity.class)
                .putExtra("latitude", "north")
                .putExtra("longitude", "120.13");
        AlibabaOpenLocationActivity activity = Robolectric.buildActivity(AlibabaOpenLocationActivity.class, intent)
                .setup().get();

        FrameLayout container = activity.findViewById(com.alibaba.triver.alibaba.api.R.id.open_location_map_layout);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void detectorsReportVersionsInitialisationAndEngineHints() {
        Context context = RuntimeEnvironment.getApplication();
        LoginSDKDetector login = new LoginSDKDetector();
        login.detect(context);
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
        assertEquals("FAIL_UNINIT", downloader.getResult().code);
        Downloader.init(context);
        downloader.detect(context);
        assertEquals("SUCCESS", downloader.getResult().code);

        InitializerPrinter printer = new InitializerPrinter();
        RVProxy.setPrinter(printer);
        AriverEnvDetector ariver = new AriverEnvDetector();
        ariver.detect(context);
        assertEquals("SUCCESS", ariver.getResult().code);
        printer.print("no appKey");
        printer.print("no ttid");
        ariver.detect(context);
        assertEquals("FAIL_RV_INIT", ariver.getResult().code);
        assertEquals("no appKey|no ttid", ariver.getResult().message);

        // the kit's default share proxy still in place: the host app has not given its own
        TriverDetector triver = new TriverDetector();
        RVProxy.set(IShareProxy.class, new DefaultShareProxyImpl());
        triver.detect(context);
        assertEquals("FAIL_INIT", triver.getResult().code);
        assertEquals("请实现IShareProxy", triver.getResult().message);
    }
}
