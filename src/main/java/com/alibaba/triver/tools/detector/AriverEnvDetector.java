/*
 * Checks whether mini-program initialization recorded any problems. detect reads a hint list from
 * the globally installed printer and encodes the outcome into the one Result this detector owns.
 * getResult then labels that Result as a COREENV check.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.impl.InitializerPrinter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class AriverEnvDetector implements Detector {

    private Result result = new Result();

    static {
        ReportUtil.addClassCallTime(-1930835991);
        ReportUtil.addClassCallTime(281076549);
    }

    @Override
    public void detect(Context context) {
        try {
            RVProxy.Printer printer = RVProxy.getPrinter();
            List<String> hint = null;
            // Only an InitializerPrinter supplies hints, so any other printer, or no printer,
            // leaves hint null, which counts as success.
            if (printer instanceof InitializerPrinter) {
                hint = ((InitializerPrinter) printer).getHint();
            }
            if (hint == null || hint.isEmpty()) {
                result.code = "SUCCESS";
            } else {
                result.code = "FAIL_RV_INIT";
                // Hints are joined with a pipe, so the hints a and b become the message a|b.
                result.message = TextUtils.join("|", hint);
            }
        } catch (Throwable e) {
            result.code = "Exception";
            result.message = e.getMessage();
        }
    }

    @Override
    public Result getResult() {
        result.tag = "小程序初始化";
        result.type = Type.COREENV;
        return result;
    }

}
