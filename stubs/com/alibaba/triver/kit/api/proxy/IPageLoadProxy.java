// Stand-in for part of the Triver mini-app kit API (com.alibaba.triver.kit.api), the kit of the mini-app
// engine, which is not in this build: plain types only, no mini-app runs here.
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;
import android.view.View;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.widget.ILoadingView;
import com.alibaba.triver.kit.api.widget.ITitleBar;

/** Builds the title bar, loading view and error view of a mini-app page. */
public interface IPageLoadProxy extends Proxiable {
    ITitleBar getTitleBar(Context context, TinyApp app);

    ITitleBar attachPage(ITitleBar titleBar, Page page);

    int getDefaultTitleBarHeight(Context context, TinyApp app);

    ILoadingView getLoadingView(Context context, Page page);

    View getErrorView(Context context, Page page, ErrorInfo errorInfo);
}
