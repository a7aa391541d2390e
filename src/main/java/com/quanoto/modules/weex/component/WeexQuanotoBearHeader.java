package com.quanoto.modules.weex.component;

import android.content.Context;
import android.view.View;

import com.bradelor.refresh.header.QuanotoBearHeader;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * Weex中调用KaolaBearHeader 的 Component
 */
public class WeexQuanotoBearHeader extends WXComponent {
    static {
        ReportUtil.addClassCallTime(641329413);
    }

    public WeexQuanotoBearHeader(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public View initComponentHostView(Context context) {
        // Weex calls this to create the native view. No props are handled here, so the
        // QuanotoBearHeader always renders with its own defaults.
        return new QuanotoBearHeader(context);
    }

    public WeexQuanotoBearHeader(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }
}
