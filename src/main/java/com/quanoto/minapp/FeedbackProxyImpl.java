/*
 * Opens this app's feedback screen when the mini-app container asks for feedback, routing from the
 * given context to "userFeedbackEntryPage"; the page argument is not used.
 */
package com.quanoto.minapp;

import android.content.Context;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.proxy.IFeedbackProxy;
import com.quanoto.core.center.router.ActivityRouter;
import com.taobao.codetrack.sdk.util.ReportUtil;

class FeedbackProxyImpl implements IFeedbackProxy {
    static {
        ReportUtil.addClassCallTime(1006818360);
        ReportUtil.addClassCallTime(-167099483);
    }

    @Override
    public void openFeedback(Context activity, Page page) {
        ActivityRouter.with(activity).route("userFeedbackEntryPage").start();
    }
}
