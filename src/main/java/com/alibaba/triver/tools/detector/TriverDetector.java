/*
 * Checks that the host app has replaced three mini-program proxies with its own implementations.
 * Each proxy is fetched from RVProxy in turn (share, then feedback, then router). The first one
 * that is still the kit's default implementation stops the check with FAIL_INIT naming that
 * interface. Any throwable during lookup gives Exception, and passing all three gives SUCCESS.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.proxy.IFeedbackProxy;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.proxy.IShareProxy;
import com.alibaba.triver.kit.api.proxy.impl.DefaultFeedbackProxyImpl;
import com.alibaba.triver.kit.api.proxy.impl.DefaultRouterProxyImpl;
import com.alibaba.triver.kit.api.proxy.impl.DefaultShareProxyImpl;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Description：检测TriverSDK
 */

public class TriverDetector implements Detector {
    private Result result = new Result();

    static {
        ReportUtil.addClassCallTime(463533629);
        ReportUtil.addClassCallTime(281076549);
    }

    @Override
    public void detect(Context context) {
        try {
            IShareProxy shareProxy = RVProxy.get(IShareProxy.class);
            // instanceof is false for null, so a lookup that returns null is not treated as the
            // default and lets the check continue.
            if (shareProxy instanceof DefaultShareProxyImpl) {
                result.code = "FAIL_INIT";
                result.message = "请实现IShareProxy";
                return;
            }

            IFeedbackProxy feedbackProxy = RVProxy.get(IFeedbackProxy.class);
            if (feedbackProxy instanceof DefaultFeedbackProxyImpl) {
                result.code = "FAIL_INIT";
                result.message = "请实现IFeedbackProxy";
                return;
            }

            // Order decides the report: with both feedback and router left at their defaults, only
            // the feedback message appears, and the router is flagged on a later run once feedback
            // is implemented.
            IRouterProxy routerProxy = RVProxy.get(IRouterProxy.class);
            if (routerProxy instanceof DefaultRouterProxyImpl) {
                result.code = "FAIL_INIT";
                result.message = "请实现IRouterProxy";
                return;
            }
        } catch (Throwable throwable) {
            result.code = "Exception";
            result.message = throwable.getMessage();
            return;
        }

        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "小程序环境";
        result.type = Type.CORESDK;
        return result;
    }
}
