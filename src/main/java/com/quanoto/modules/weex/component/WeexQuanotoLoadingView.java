/*
 * Shows a LoadingView in its loading state as soon as Weex creates the component; no properties
 * are read, so the script cannot switch it to another state through this component.
 */
package com.quanoto.modules.weex.component;

import android.content.Context;
import android.view.View;

import com.quanoto.modules.net.LoadingView;
import com.bradelor.loading.KLLoadingView;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * Weex中调用LoadingView 的 Component
 */
public class WeexQuanotoLoadingView extends WXComponent {
    static {
        ReportUtil.addClassCallTime(802662621);
    }

    public WeexQuanotoLoadingView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public View initComponentHostView(Context context) {
        // The view is held through its KLLoadingView type, and the two setup calls below come from
        // that type.
        KLLoadingView loadingView = new LoadingView(context);
        loadingView.setLoadingTransLate();
        // Called before returning, so the view is already in its loading state when Weex first
        // receives it.
        loadingView.loadingShow();
        return loadingView;
    }
}
