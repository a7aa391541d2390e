/*
 * Implements SplashView for an app embedded in Weex. Loading, update, exit and back handling do
 * nothing. showError wraps the code and message in an ErrorInfo. It asks IAppLoadProxy, on the
 * main thread, to draw the load-error UI into the wrapper's container, and it also sends an error
 * log.
 */
package com.alibaba.triver.triver_weex;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.triver.TriverViewHelper;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.proxy.IAppLoadProxy;

import java.util.Map;

// Splash view of an app embedded in Weex: shows nothing while loading, only reports load errors.
class WeexSplashView implements SplashView {
    final WeexTRViewHelperWrapper wrapper;
    final TriverViewHelper viewHelper;
    final FragmentActivity activity;

    WeexSplashView(WeexTRViewHelperWrapper wrapper, TriverViewHelper viewHelper, FragmentActivity activity) {
        this.wrapper = wrapper;
        this.viewHelper = viewHelper;
        this.activity = activity;
    }

    /**
     * Nothing is drawn while loading, so the Weex container keeps its current content.
     */
    @Override
    public void showLoading(EntryInfo entryInfo) {

    }

    @Override
    public void update(EntryInfo entryInfo) {

    }

    @Override
    public void showError(String errorCode, String errorMsg, Map<String, String> map) {
        final ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.errorCode = errorCode;
        errorInfo.errorMsg = errorMsg;
        // Looked up on the calling thread and captured as final, so the posted runnable can use
        // it.
        final IAppLoadProxy loadProxy = RVProxy.get(IAppLoadProxy.class);
        // runOnMain moves the view work to the main thread whichever thread reported the error.
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                // viewHelper.mApp and wrapper.mContainerView are read when the runnable runs, not
                // when showError was called. A destroyApp in between leaves the container null.
                loadProxy.showAppLoadError(null, viewHelper.mApp, wrapper.mContainerView, new Bundle(), activity, errorInfo);
            }
        });

        // The app id is null when the helper has no app yet.
        RVProxy.get(RVMonitor.class).errorLog(errorCode, errorMsg, "WXAriverComponent", viewHelper.mApp != null ? viewHelper.mApp.getAppId() : null, "", null);
    }

    @Override
    public void exit(ExitListener exitListener) {

    }

    @Override
    public Status getStatus() {
        return null;
    }

    @Override
    public boolean backPressed() {
        // Returning false never consumes the back press, so handling passes on.
        return false;
    }
}
