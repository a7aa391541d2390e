/*
 * Reports whether the mtop SDK is present and recent enough. A missing core class gives
 * FAIL_EMPTY, and a missing marker method gives FAIL_OLD. getResult labels the result as CORESDK.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.MtopBusiness;

public class MTOPSDKDetector implements Detector {

    private Result result = new Result();

    static {
        ReportUtil.addClassCallTime(1519660793);
        ReportUtil.addClassCallTime(281076549);
    }

    @Override
    public void detect(Context context) {
        try {
            Class.forName("mtopsdk.mtop.intf.Mtop");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "mtop未接入";
            return;
        }

        try {
            // getMethod throws NoSuchMethodException when MtopBusiness has no setOpenBiz(String).
            // The presence of that method is used as the sign of a new enough version.
            MtopBusiness.class.getMethod("setOpenBiz", String.class);
            result.code = "SUCCESS";
        } catch (Throwable e) {
            result.code = "FAIL_OLD";
            result.message = "mtop版本过旧，请升级到3.1.1.12以上";
            return;
        }
        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "mtopSDK";
        result.type = Type.CORESDK;
        return result;
    }

}
