/*
 * Reports whether the downloader library is present by loading its main class, mapping any
 * throwable to FAIL_EMPTY. getResult labels the result as a CORESDK check.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DownloaderSDKDetector implements Detector {

    private Result result = new Result();

    static {
        ReportUtil.addClassCallTime(-1659394420);
        ReportUtil.addClassCallTime(281076549);
    }

    @Override
    public void detect(Context context) {
        try {
            Class.forName("com.taobao.downloader.Downloader");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "downloader未接入";
            return;
        }
        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "downloader";
        result.type = Type.CORESDK;
        return result;
    }

}
