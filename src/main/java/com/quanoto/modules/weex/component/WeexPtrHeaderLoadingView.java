/*
 * Wraps a LoadingAnimationView for Weex and drives its animation from the "start" property, so the
 * script can run or halt the animation without touching the view directly.
 */
package com.quanoto.modules.weex.component;

import android.content.Context;
import android.view.View;

import com.quanoto.base.ui.loading.LoadingAnimationView;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * quanoto 中调用animation loading 的 Component
 */
public class WeexPtrHeaderLoadingView extends WXComponent {
    static {
        ReportUtil.addClassCallTime(667638704);
    }

    public WeexPtrHeaderLoadingView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public View initComponentHostView(Context context) {
        return new LoadingAnimationView(context);
    }


    @Override
    public View getHostView() {
        return super.getHostView();
    }

    @WXComponentProp(name = "start")
    public void startAnimation(String start) {
        // The instanceof test also fails when the host view has not been created yet, so a "start"
        // value arriving then is ignored instead of being cast.
        if(getHostView() instanceof LoadingAnimationView){
            // The comparison is case-sensitive: "true" starts the animation, while "True", "1" or
            // "false" all stop it.
            if (start.equals("true")) {
                ((LoadingAnimationView)getHostView()).startAnimation();
            }else{
                ((LoadingAnimationView)getHostView()).stopAnimation();
            }
        }
    }

}
