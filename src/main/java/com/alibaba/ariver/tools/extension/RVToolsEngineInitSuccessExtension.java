/*
 * Starts the tools once the engine finishes initializing, using launch details captured earlier.
 * setNode must run first: it takes the owning app and copies its id, type, start token, start
 * params and scene params into a StartClientBundle. It also keeps the activity when the app
 * context is one. onInitSuccess then passes the app, activity and bundle to RVTools.runIfNeeded.
 * If setNode has not been called, all three are null.
 */
package com.alibaba.ariver.tools.extension;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.app.api.point.engine.EngineInitSuccessPoint;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.tools.RVTools;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

/**
 * 引擎初始化成功后按需启动工具
 */
public class RVToolsEngineInitSuccessExtension implements EngineInitSuccessPoint, NodeAware<App> {

    private App mApp;
    private StartClientBundle mStartClientBundle;
    private Activity mActivity;

    static {
        ReportUtil.addClassCallTime(1044914366);
        ReportUtil.addClassCallTime(-1668422937);
        ReportUtil.addClassCallTime(764130195);
    }

    @Override
    public void onInitSuccess() {
        RVTools.runIfNeeded(mApp, mActivity, mStartClientBundle);
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void setNode(WeakReference<App> nodeWeakReference) {
        // The weak reference is dereferenced once and the app is then held strongly. A cleared
        // reference yields null, and the next line throws.
        mApp = nodeWeakReference.get();

        String appId = mApp.getAppId();
        String appType = mApp.getAppType();
        long startToken = mApp.getStartToken();
        Bundle startParams = mApp.getStartParams();
        Bundle sceneParams = mApp.getSceneParams();

        mStartClientBundle = new StartClientBundle();
        mStartClientBundle.appId = appId;
        mStartClientBundle.appType = appType;
        mStartClientBundle.startToken = startToken;
        mStartClientBundle.startParams = startParams;
        mStartClientBundle.sceneParams = sceneParams;

        Context context = mApp.getAppContext().getContext();
        // A non-activity context leaves mActivity null, and runIfNeeded receives null for it.
        if (context instanceof Activity) {
            mActivity = ((Activity)context);
        }
    }

    @Override
    public Class<App> getNodeType() {
        return App.class;
    }
}
