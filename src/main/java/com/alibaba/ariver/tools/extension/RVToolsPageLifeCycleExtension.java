/*
 * Tracks page enter, pause and exit for the tools. Entering a page records it as the manager's
 * current page. Pausing reports T2, asks the render for resource timings, then notifies the server
 * that the page was hidden. Exiting uninstalls the tools when the exit flag from the app lifecycle
 * extension is set and this is the last page; otherwise it fetches resources and tells the server
 * the page left.
 */
package com.alibaba.ariver.tools.extension;

import android.support.annotation.Keep;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.page.PageEnterPoint;
import com.alibaba.ariver.app.api.point.page.PageExitPoint;
import com.alibaba.ariver.app.api.point.page.PagePausePoint;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.biz.common.RVToolsCommonMsgHelper;
import com.alibaba.ariver.tools.biz.performance.RVToolsPerformance;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

@Keep
public class RVToolsPageLifeCycleExtension implements PageEnterPoint, PageExitPoint, PagePausePoint, NodeAware<Page> {
    private static final String LOG_TAG = "RVTools_RVToolsPageLifeCycleExtension";

    static {
        ReportUtil.addClassCallTime(1362081716);
        ReportUtil.addClassCallTime(-164479224);
        ReportUtil.addClassCallTime(-1695853470);
        ReportUtil.addClassCallTime(-924649468);
        ReportUtil.addClassCallTime(764130195);
    }

    @Override
    public void onPageExit(Page page) {
        // Pages detached from an app are ignored, which also keeps the later getApp calls from
        // failing.
        if (page == null || page.getApp() == null) {
            return;
        }

        if (!RVTools.hasRun()) {
            RVLogger.d(LOG_TAG, "tools not run");
            return;
        }

        RVToolsManager rvToolsKernelManager = RVProxy.get(RVToolsManager.class);

        // 首页退出或者已没有存活页面时, 视为最后一个页面
        boolean isLastPage = RVToolsCommonUtil.isFirstPage(page) || page.getApp().getAlivePageCount() <= 0;
        // Both conditions must hold. Closing a non-first page while other pages are still alive
        // takes the else branch, even when the exit flag is set.
        boolean isAppExit =   RVToolsAppLifeCycleExtension.isAppExit() && isLastPage;
        RVLogger.d(LOG_TAG, "isAppExit=" + isAppExit + ", isLastPage=" + isLastPage);
        if (isAppExit) {
            // 退出APP时卸载工具
            if (rvToolsKernelManager != null) {
                rvToolsKernelManager.uninstall();
                // Clearing the run status makes the hasRun guards in these extensions skip later
                // events.
                RVTools.markRunStatus(false);
            }
        } else {
            // 发出rvToolsFetchResourceEvent事件
            RVToolsCommonUtil.sendToRender(page, "rvToolsFetchResourceEvent", null);
            RVToolsCommonMsgHelper.notifyServerWhenPageExit(false);
        }
    }

    @Override
    public void setNode(WeakReference<Page> nodeWeakReference) {

    }

    @Override
    public Class<Page> getNodeType() {
        return Page.class;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onPageEnter(Page page) {
        RVToolsManager rvToolsKernelManager = RVProxy.get(RVToolsManager.class);
        // This has no hasRun guard, so the current page is tracked even before tools start. The
        // manager from RVProxy is assumed to be registered.
        rvToolsKernelManager.setPage(page);
    }

    @Override
    public void onPagePause(Page page) {
        if (!RVTools.hasRun()) {
            RVLogger.d(LOG_TAG, "tools not run");
            return;
        }
        // Uses the no-argument overload, unlike the back-key path in the app lifecycle extension.
        RVToolsPerformance.reportT2IfNeeded();
        RVToolsCommonUtil.sendToRender(page, "rvToolsFetchResourceEvent", null);
        RVToolsCommonMsgHelper.notifyServerWhenPageHide();
    }
}
