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
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.inside.impl.MultiMtopProxyImpl;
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
import com.alibaba.triver.tools.TriverEnvAnalyzerActivity;
import com.alibaba.triver.tools.detector.Detector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TriverKitTest {

    @After
    public void tearDown() {
        RVProxy.set(IEnvProxy.class, null);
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

    @Test
    public void multiMtopProxyUsesTheInnerGatewayOnlyForTheAliAppGroup() {
        MultiMtopProxyImpl proxy = new MultiMtopProxyImpl();
        RVProxy.setApplicationContext(RuntimeEnvironment.getApplication());
        RVProxy.set(IEnvProxy.class, () -> "AliApp");
        assertEquals("INNER", proxy.getTBMtopInstance().getInstanceId());
        assertEquals("INNER", proxy.getMtopInstance("OPEN").getInstanceId());
        RVProxy.set(IEnvProxy.class, () -> "Quanoto");
        assertEquals("OPEN", proxy.getTBMtopInstance().getInstanceId());
    }
}
