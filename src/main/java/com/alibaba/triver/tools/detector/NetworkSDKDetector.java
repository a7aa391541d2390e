/*
 * Reports whether the network library's degradable-network class can be loaded, writing SUCCESS or
 * FAIL_EMPTY into one Result that getResult then labels with its tag and the CORESDK type.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Description：检测网络库是否引用
 */

public class NetworkSDKDetector implements Detector {

    /**
     * One Result per detector: detect fills code and message, and getResult adds tag and type and
     * returns this same object.
     */
    private Result result = new Result();

    static {
        ReportUtil.addClassCallTime(886101969);
        ReportUtil.addClassCallTime(281076549);
    }

    @Override
    public void detect(Context context) {
        try {
            Class.forName("anetwork.channel.degrade.DegradableNetwork");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "networksdk未接入";
            return;
        }

        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "networkSDK";
        result.type = Type.CORESDK;
        return result;
    }
}
