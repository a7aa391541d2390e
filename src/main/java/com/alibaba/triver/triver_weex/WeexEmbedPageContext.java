/*
 * Embeds an Ariver page inside a Weex component, using the shared WeexTRViewHelperWrapper as the
 * holder of the Weex instance and the container view. attachPage marks the app and page as
 * embedded and builds feedback info. It stores that info on the wrapper and, for an
 * AliWXSDKInstance, on the instance as extras. addRenderView then puts the rendered page into the
 * same container and records the stage.
 */
package com.alibaba.triver.triver_weex;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.aliweex.AliWXSDKInstance;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.view.EmbedPageContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.TriverViewHelper;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.kit.api.proxy.ITriverMonitorProxy;

class WeexEmbedPageContext extends EmbedPageContext {
    /**
     * Shared with WeexSplashView and the Weex component. It supplies the container view and the
     * Weex instance, and receives the feedback info.
     */
    final WeexTRViewHelperWrapper wrapper;
    /**
     * Its mApp is the app passed to the stage-performance monitor.
     */
    final TriverViewHelper viewHelper;

    WeexEmbedPageContext(WeexTRViewHelperWrapper wrapper, TriverViewHelper viewHelper, FragmentActivity activity) {
        super(activity);
        this.wrapper = wrapper;
        this.viewHelper = viewHelper;
    }

    @Override
    public ViewGroup getContentView() {
        return this.wrapper.mContainerView;
    }

    @Override
    public void attachPage(Page embedPage) {
        // These flags go on the app's scene and start params. The embedded app can tell it runs
        // inside Weex and which Weex instance holds it.
        embedPage.getApp().getSceneParams().putBoolean("embedInWeex", true);
        embedPage.getApp().getStartParams().putString("embedWeexId", this.wrapper.mWeexInstance.getInstanceId());
        // The session id joins the app id and the app object's hash code. For example, app id
        // "123" and hash 456 give "session_123_456".
        embedPage.getStartParams().putString("sessionId", "session_" + embedPage.getApp().getAppId() + '_' + embedPage.getApp().hashCode());
        embedPage.getStartParams().putBoolean("isTinyApp", true);
        TriverAppWrapper appWrapper = new TriverAppWrapper(embedPage.getApp());
        JSONObject args = new JSONObject();
        args.put("appId", appWrapper.getAppId());
        args.put("appName", appWrapper.getAppName());
        args.put("appLogo", appWrapper.getAppLogo());
        args.put("appVersion", appWrapper.getAppVersion());
        args.put("frameType", appWrapper.getAppFrameType());
        args.put("appType", "rv");
        args.put("templateId", appWrapper.getTemplateId());
        args.put("isEmbedInWeex", "true");

        // Kept on the wrapper as well as pushed to the instance, so that onVisible can apply them
        // again after onHidden has cleared them.
        this.wrapper.mFeedbackUrl = "https://market.example/markets/client/feedback_home?wh_weex=true";
        this.wrapper.mExtraInfo = args;
        if (this.wrapper.mWeexInstance != null && this.wrapper.mWeexInstance instanceof AliWXSDKInstance) {
            ((AliWXSDKInstance) wrapper.mWeexInstance).putExtra("miniAppFeedBackUri", wrapper.mFeedbackUrl);
            ((AliWXSDKInstance) wrapper.mWeexInstance).putExtra("miniAppFeedBackExtraInfo", wrapper.mExtraInfo);
        }
    }

    @Override
    public void addRenderView(View renderView) {
        ViewGroup renderParent = this.wrapper.mContainerView;
        // -1 is MATCH_PARENT for both width and height, so the render view fills the Weex
        // container.
        renderView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // Clearing first keeps the container at a single render view. A repeated call replaces the
        // view instead of stacking another one.
        renderParent.removeAllViews();
        renderParent.addView(renderView);
        RVProxy.get(ITriverMonitorProxy.class).addStagePerformance(viewHelper.mApp, "viewShow");
        RVProxy.get(RVMonitor.class).flowLog("100003", "WXAriverComponent renderview added", "WXAriverComponent", "", "", new JSONObject());
    }
}
