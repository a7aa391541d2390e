/*
 * Hooks the tools layer into the app lifecycle: once the host activity finishes creating, it shows
 * the floating tools view over that activity's decor view for the current app. On app exit it
 * stops the analyzer tools if they are open. The start and destroy callbacks and the initialize
 * and finalize hooks do nothing.
 */
package com.alibaba.triver.tools;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.app.api.point.activity.ActivityHelperOnCreateFinishedPoint;
import com.alibaba.ariver.app.api.point.app.AppDestroyPoint;
import com.alibaba.ariver.app.api.point.app.AppExitPoint;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.ariver.kernel.api.annotation.Remote;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.proxy.ITriverToolsProxy;
import com.alibaba.triver.utils.CommonUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Remote
public class TriverToolsLifecycleExtension implements ActivityHelperOnCreateFinishedPoint, AppDestroyPoint, AppExitPoint, AppStartPoint {

    private static final String TAG = "TriverToolsLifecycleExt";

    static {
        ReportUtil.addClassCallTime(1372445198);
        ReportUtil.addClassCallTime(1369898667);
        ReportUtil.addClassCallTime(-1968005700);
        ReportUtil.addClassCallTime(-841647644);
        ReportUtil.addClassCallTime(2033524132);
    }

    @Override
    public void onAppStart(App app) {

    }

    @Override
    public void onAppDestroy(App app) {

    }

    @Remote
    @Override
    public void onAppExit(App app) {
        // Any Throwable from the proxy lookup or its calls is logged as a warning and swallowed,
        // so app exit carries on.
        try {
            if (RVProxy.get(ITriverToolsProxy.class).isToolsOpen()) {
                RVProxy.get(ITriverToolsProxy.class).stopAnalyzerTools();
            }
        } catch (Throwable t) {
            RVLogger.w(TAG, "onAppExit: ", t);
        }
    }

    @Override
    public void onActivityHelperOnCreateFinished(App app, FragmentActivity activity, StartClientBundle activityInfo) {
        //release下可以通过设置打开这个分析工具
        if (CommonUtils.isApkDebug()) {
            // Debug builds always get the float view, and release builds only when the setting
            // checked below is on; both branches pass the activity, its decor view cast to
            // ViewGroup, and the app id.
            RVProxy.get(ITriverToolsProxy.class).showFloatView(activity, (ViewGroup) activity.getWindow().getDecorView(), app.getAppId());
        } else if (CommonUtils.isShowFlowViewForRelease()) {
            RVProxy.get(ITriverToolsProxy.class).showFloatView(activity, (ViewGroup) activity.getWindow().getDecorView(), app.getAppId());
        }
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }
}
