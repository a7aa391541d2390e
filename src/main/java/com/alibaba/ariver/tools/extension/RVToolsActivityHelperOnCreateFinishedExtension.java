/*
 * Implements the hook called once an activity helper finishes onCreate, which receives the app,
 * activity and start bundle. Loading the class records two call-time markers through ReportUtil.
 */
package com.alibaba.ariver.tools.extension;

import android.support.v4.app.FragmentActivity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.app.api.point.activity.ActivityHelperOnCreateFinishedPoint;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RVToolsActivityHelperOnCreateFinishedExtension implements ActivityHelperOnCreateFinishedPoint {
    static {
        ReportUtil.addClassCallTime(-664775771);
        ReportUtil.addClassCallTime(1369898667);
    }

    @Override
    public void onActivityHelperOnCreateFinished(App app, FragmentActivity activity, StartClientBundle bundle) {
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }
}
