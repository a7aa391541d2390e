/*
 * Forwards a page's real show and hide events to the ITriverMonitorProxy as appear and disappear
 * reports, skipping pages whose app TRiverUrlUtils.isShop reports as a shop.
 */
package com.alibaba.triver.monitor;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.page.PageRealShowHidePoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.proxy.ITriverMonitorProxy;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PageRealShowHidePointImpl implements PageRealShowHidePoint {
    static {
        ReportUtil.addClassCallTime(-529242951);
        ReportUtil.addClassCallTime(-1094388759);
    }

    @Override
    public void onPageRealShow(Page page) {
        // Null pages are ignored, and the same shop filter guards the hide path, so shop pages
        // produce neither report.
        if (page != null && !TRiverUrlUtils.isShop(page.getApp())) {
            RVProxy.get(ITriverMonitorProxy.class).pageAppear(page);
        }
    }

    @Override
    public void onPageRealHide(Page page) {
        if (page != null && !TRiverUrlUtils.isShop(page.getApp())) {
            RVProxy.get(ITriverMonitorProxy.class).pageDisappear(page);
        }
    }

    /**
     * No setup or teardown is needed, since the class holds no state.
     */
    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }
}
