/*
 * Reports the framework image-loading capability: the version step succeeds only when both the
 * Phenix class and the AlibabaManifest class load, and the environment step always reports
 * success.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

public class PhenixDetector implements Detector {

    private Result result = new Result();
    @Override
    public void detectVersion(Context context) {
        try {
            // The first class that fails to load stops the check, so the message describes that
            // class.
            Class.forName("com.taobao.phenix.intf.Phenix");
            Class.forName("com.alibaba.triver.kit.alibaba.AlibabaManifest");
            result.versionCode = "SUCCESS";
        } catch (Throwable e) {
            result.versionCode = "Exception";
            result.versionMessage = e.getMessage();
            return;
        }
    }

    @Override
    public void detectEnviroment(Context context) {
        result.enviromentCode = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "框架图片加载能力";
        return result;
    }

}
