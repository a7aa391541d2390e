/*
 * Gives Weex a plain Android ProgressBar built with the default style from the context's theme; no
 * properties or events are wired, so only Weex layout changes its size and position.
 */
package com.quanoto.modules.weex.component;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * quanoto 中调用animation loading 的 Component
 */
public class WeexProgressBar extends WXComponent {
    static {
        ReportUtil.addClassCallTime(2071823260);
    }

    public WeexProgressBar(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public View initComponentHostView(Context context) {
       return new ProgressBar(context);
    }
}
