/*
 * Checks the underlying framework in two steps. The version step only confirms that the
 * integration BuildConfig class can be loaded. The environment step reads initialization hints
 * from the global RVProxy printer. Both steps write into one Result, which getResult labels and
 * returns, and any throwable becomes an "Exception" code carrying its message.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.impl.InitializerPrinter;

import java.util.List;

public class AriverDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detectVersion(Context context) {
        try {
            Class.forName("com.alibaba.ariver.integration.BuildConfig");
            result.versionCode = "SUCCESS";
        } catch (Throwable e) {
            result.versionCode = "Exception";
            result.versionMessage = e.getMessage();
        }
    }

    @Override
    public void detectEnviroment(Context context) {
        try {
            List<String> hints = null;
            RVProxy.Printer printer = RVProxy.getPrinter();
            // Hints are only read when the installed printer is an InitializerPrinter; any other
            // printer leaves hints null, which counts as success.
            if (printer instanceof InitializerPrinter) {
                hints = ((InitializerPrinter)printer).getHint();
            }

            if (hints != null && !hints.isEmpty()) {
                result.enviromentCode = "FAIL_RV_INIT";
                // Every hint is joined with "|", so two hints come out as one message like "a|b".
                result.enviromentMessage = TextUtils.join("|", hints);
            } else {
                result.enviromentCode = "SUCCESS";
            }
        } catch (Throwable e) {
            result.enviromentCode = "Exception";
            result.enviromentMessage = e.getMessage();
        }
    }

    @Override
    public Result getResult() {
        result.tag = "底层框架";
        return result;
    }
}
