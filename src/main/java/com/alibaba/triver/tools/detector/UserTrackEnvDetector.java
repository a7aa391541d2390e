/*
 * Reads the static boolean mInit of the analytics class by reflection, mapping true to SUCCESS and
 * false to FAIL_INIT. A missing class or field, or a failed read, produces Exception with the
 * throwable's message instead.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Field;

/**
 * Description：检测UT SDK是否初始化
 */

public class UserTrackEnvDetector implements Detector {

    private Result result = new Result();

    static {
        ReportUtil.addClassCallTime(1228673138);
        ReportUtil.addClassCallTime(281076549);
    }

    @Override
    public void detect(Context context) {
        try {
            Class cls = Class.forName("com.ut.mini.UTAnalytics");
            Field mInit = cls.getDeclaredField("mInit");
            mInit.setAccessible(true);
            // For a static field, getBoolean ignores its argument, so passing the Class works; if
            // mInit were an instance field, the call would throw and land in the catch.
            boolean isInit = mInit.getBoolean(cls);
            if (isInit) {
                result.code = "SUCCESS";
            } else {
                result.code = "FAIL_INIT";
                result.message = "UT未正常初始化";
            }
        } catch (Throwable e) {
            result.code = "Exception";
            result.message = e.getMessage();
        }
    }

    @Override
    public Result getResult() {
        result.tag = "ut-analytics";
        result.type = Type.COREENV;
        return result;
    }
}
