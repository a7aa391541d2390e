/*
 * Exposes a LoadingView to Weex that switches between a loading state and a no-network state from
 * the "nonet" property. The view's reload action becomes a "refresh" event for the script to
 * handle.
 */
package com.quanoto.modules.weex.component;

import android.content.Context;
import android.view.View;

import com.quanoto.modules.net.LoadingView;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * quanoto 中调用animation loading 的 Component
 */
public class WeexLoadingView extends WXComponent {
    static {
        ReportUtil.addClassCallTime(708484855);
    }

    public WeexLoadingView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public View initComponentHostView(Context context) {
        LoadingView loadingView = new LoadingView(context);
        // When the user asks to reload from the no-network state, the component fires "refresh" to
        // its Weex listeners instead of reloading anything itself.
        loadingView.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {
            @Override
            public void onReloading() {
                fireEvent("refresh");
            }
        });
        return loadingView;
    }


    @Override
    public View getHostView() {
        return super.getHostView();
    }

    @WXComponentProp(name = "nonet")
    public void noNetVisible(String nonet) {
        // Only the exact string "1" shows the no-network state; any other value, such as "0" or
        // "true", shows the loading state.
        if (nonet.equals("1")) {
            ((LoadingView)getHostView()).noNetworkShow();
        }else{
            ((LoadingView)getHostView()).loadingShow();
        }

    }

}
