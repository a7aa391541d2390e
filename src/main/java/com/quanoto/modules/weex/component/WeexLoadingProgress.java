/*
 * Supplies a Weex component whose native view is inflated from the as_loading_bg layout; it reads
 * no properties and fires no events, so it only displays that layout.
 */
package com.quanoto.modules.weex.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * Weex中调用LoadingView Progress 的 Component
 */
public class WeexLoadingProgress extends WXComponent {
    static {
        ReportUtil.addClassCallTime(-1165382273);
    }

    public WeexLoadingProgress(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public View initComponentHostView(Context context) {
        // Inflating with a null root drops the layout root's own layout parameters, leaving size
        // and position to Weex's layout.
        return LayoutInflater.from(context).inflate(R.layout.as_loading_bg, null);
    }
}
