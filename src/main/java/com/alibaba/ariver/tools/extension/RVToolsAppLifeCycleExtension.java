/*
 * Forwards app-level exit and pause events to the tools' app lifecycle manager, and reacts to the
 * back key on the first page. Each handler first checks that RVTools has run, and the exit and
 * pause handlers also require a tools manager registered with RVProxy. Exit sets a shared static
 * flag, which the page lifecycle extension reads to decide whether the last page exiting should
 * uninstall the tools. Listeners are dispatched only when the manager is the concrete
 * RVToolsAppLifeCycleManagerImpl, because the run methods are called on that type.
 */
package com.alibaba.ariver.tools.extension;

import android.support.annotation.Keep;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.point.app.AppExitPoint;
import com.alibaba.ariver.app.api.point.app.AppPausePoint;
import com.alibaba.ariver.app.api.point.app.BackKeyDownPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.biz.performance.RVToolsPerformance;
import com.alibaba.ariver.tools.core.RVToolsAppLifeCycleManager;
import com.alibaba.ariver.tools.core.RVToolsAppLifeCycleManagerImpl;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public class RVToolsAppLifeCycleExtension implements AppExitPoint, AppPausePoint, BackKeyDownPoint {
    private static final String TAG = "RVTools_RVToolsAppLifeCycle";

    static {
        ReportUtil.addClassCallTime(-495326362);
        ReportUtil.addClassCallTime(-841647644);
        ReportUtil.addClassCallTime(-442034008);
        ReportUtil.addClassCallTime(622946153);
    }

    //标记是否走进过onAppExit,页面生命周期的Extension也要用
    private static final AtomicBoolean sAppExit = new AtomicBoolean(false);

    public static boolean isAppExit() {
        return sAppExit.get();
    }

    /**
     * Overwrites the flag unconditionally; in this class only onAppExit writes it, always with
     * true.
     */
    public static void resetAppExitStatus(boolean b) {
        sAppExit.set(b);
    }

    @Override
    public void onAppExit(App app) {
        RVToolsManager rvToolsKernelManager = RVProxy.get(RVToolsManager.class);
        if (rvToolsKernelManager != null && RVTools.hasRun()) {
            // Set before dispatch, so the flag is already true even if a listener throws. Page
            // exits that follow then see the app as exiting.
            resetAppExitStatus(true);

            // The outer catch guards the call to getAppLifeCycleManager; the inner one keeps a
            // failing listener from escaping into the host's exit path.
            try {
                RVToolsAppLifeCycleManager appLifeCycleManager = rvToolsKernelManager.getAppLifeCycleManager();
                if (appLifeCycleManager instanceof RVToolsAppLifeCycleManagerImpl) {
                    try {
                        RVLogger.d(TAG, "runListenersOnAppExit");
                        ((RVToolsAppLifeCycleManagerImpl)appLifeCycleManager).runListenersOnAppExit(app);
                    } catch (Throwable t) {
                        RVLogger.e(TAG, "runListenersOnAppExit found error: ", t);
                    }
                }
            } catch (Throwable t) {
                RVLogger.e(TAG, "uninstall found error: ", t);
            }

        }
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onAppPause(App app) {
        RVToolsManager rvToolsKernelManager = RVProxy.get(RVToolsManager.class);
        if (rvToolsKernelManager != null && RVTools.hasRun()) {
            // Unlike in onAppExit, this call is not wrapped in a try, so an exception from it
            // reaches the caller.
            RVToolsAppLifeCycleManager appLifeCycleManager = rvToolsKernelManager.getAppLifeCycleManager();
            if (appLifeCycleManager instanceof RVToolsAppLifeCycleManagerImpl) {
                try {
                    RVLogger.d(TAG, "runListenersOnAppHide");
                    ((RVToolsAppLifeCycleManagerImpl)appLifeCycleManager).runListenersOnAppHide(app);
                } catch (Throwable t) {
                    RVLogger.e(TAG, "runListenersOnAppHide found error: ", t);
                }
            }
        }
    }

    /**
     * 如果return true，android系统的返回不起作用
     */
    @Override
    public Boolean intercept(App app) {
        // Every path returns false, so the system back action is never blocked; the method serves
        // only as a hook for flushing data.
        if (!RVTools.hasRun()) {
            RVLogger.d(TAG, "tools not run");
            return false;
        }

        // On the first page, the render is asked to send its resource timings and T2 is reported
        // with the argument true. The page pause path uses the no-argument overload instead.
        if (app != null && app.isFirstPage()) {
            RVToolsCommonUtil.sendToRender(RVProxy.get(RVToolsManager.class).getCurrentPage(),
                    "rvToolsFetchResourceEvent", null);
            RVToolsPerformance.reportT2IfNeeded(true);
        }
        return false;
    }
}
