/*
 * Page-load proxy that gives apps embedded in a view a Weex title bar and a Weex-specific default
 * bar height. Every other app falls through to the inherited PageLoadProxyImpl behaviour.
 */
package com.alibaba.triver.triver_weex.impl;

import android.content.Context;
import android.util.TypedValue;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.impl.PageLoadProxyImpl;
import com.alibaba.triver.triver_weex.R;

public class WeexPageLoadProxyImpl extends PageLoadProxyImpl {
    @Override
    public ITitleBar getTitleBar(Context context, TinyApp tinyApp) {
        if (tinyApp.isEmbedView()) {
            return new WeexTitleBar(context, tinyApp);
        }
        return super.getTitleBar(context, tinyApp);
    }


    @Override
    public ITitleBar attachPage(ITitleBar titleBar, Page page) {
        if (page.getApp().isEmbedView()) {
            // For embedded apps the bar attaches itself and the same instance is returned. The
            // parent method may return a different bar.
            titleBar.attachPage(page);
        } else {
            titleBar = super.attachPage(titleBar, page);
        }
        return titleBar;
    }

    @Override
    public int getDefaultTitleBarHeight(Context context, TinyApp tinyApp) {
        // A null tinyApp goes straight to the parent implementation.
        if (tinyApp != null && tinyApp.isEmbedView()) {
            final TypedValue tv = new TypedValue();
            // Uses the fixed dimension resource when the theme has no actionBarSize, or when the
            // app-name check on the env value matches.
            if (!context.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true) || "TB".endsWith(RVProxy.get(IEnvProxy.class).getEnvValue("appName"))) {
                return context.getResources().getDimensionPixelSize(R.dimen.triver_action_bar_height);
            }
            // Converts the theme's complex dimension value into pixels with the display metrics.
            return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return super.getDefaultTitleBarHeight(context, tinyApp);
    }

}
