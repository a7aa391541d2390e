/*
 * Page-load proxy that supplies its own title bar and lets that bar attach itself to each page,
 * skipping the parent's setup. It also records a mini-app error whenever an error view is
 * requested.
 */
package com.quanoto.minapp;

import android.content.Context;
import android.view.View;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.impl.PageLoadProxyImpl;
import com.quanoto.minapp.titlebar.TitleBarImpl;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class KLPageLoadProxyImpl2 extends PageLoadProxyImpl {
    static {
        ReportUtil.addClassCallTime(868702827);
    }

    @Override
    public ITitleBar getTitleBar(Context context, TinyApp tinyApp) {
        return new TitleBarImpl(context);
    }

    @Override
    public ITitleBar attachPage(ITitleBar iTitleBar, Page page) {
        iTitleBar.attachPage(page);
        return iTitleBar;
    }

    @Override
    public View getErrorView(Context context, Page page, ErrorInfo errorInfo) {
        // The recorded error is read by MiniLBSActivity, which then opens the H5 link when its
        // remote switch is on.
        MiniAppErrorState.setMiniAppError();
        return super.getErrorView(context, page, errorInfo);
    }
}
