/*
 * Checks the e-commerce component in two stages. First a marker class must load, otherwise the
 * code is FAIL_EMPTY. Then an IEBizProxy implementation must be obtainable through ExtensionPoint,
 * otherwise the code is FAIL_UNIMPL. The outcome is written into this detector's single Result,
 * which getResult labels as OPTIONSDK.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.triver.kit.api.proxy.IEBizProxy;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class EbizDetector implements Detector{

    private Result result = new Result();

    static {
        ReportUtil.addClassCallTime(-2128975757);
        ReportUtil.addClassCallTime(281076549);
    }

    @Override
    public void detect(Context context) {
        try {
            Class.forName("com.alibaba.triver.ebiz.EbizManifest");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "triver_ebiz未依赖";
            return;
        }
        try {
            // With nullable(), a missing implementation is expected to come back as null. That is
            // reported as FAIL_UNIMPL rather than ending in the catch.
            IEBizProxy proxy = ExtensionPoint.as(IEBizProxy.class).nullable().create();
            if (proxy == null) {
                result.code = "FAIL_UNIMPL";
                result.message = "IEBizProxy未实现";
            } else {
                result.code = "SUCCESS";
            }
        } catch (Throwable e) {
            result.code = "EXCEPTION";
            result.message = e.getMessage();
        }
    }

    @Override
    public Result getResult() {
        result.tag = "电商组件";
        result.type = Type.OPTIONSDK;
        return result;
    }

}
