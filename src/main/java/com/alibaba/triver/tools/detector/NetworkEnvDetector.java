/*
 * Checks that the network SDK finished initializing by reflectively reading a private static
 * boolean flag. A true flag gives SUCCESS, a false one gives FAIL_INIT, and any throwable gives
 * FAIL_EMPTY.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Field;

public class NetworkEnvDetector implements Detector {

    private Result result = new Result();

    static {
        ReportUtil.addClassCallTime(198854020);
        ReportUtil.addClassCallTime(281076549);
    }

    @Override
    public void detect(Context context) {
        try {
            Class cls = Class.forName("anet.channel.SessionCenter");
            Field field = cls.getDeclaredField("mInit");
            field.setAccessible(true);
            // A missing class, a missing or renamed field, or a field that is not boolean all
            // throw into the catch. Each of those cases is therefore reported the same way as an
            // absent SDK.
            boolean isInit = field.getBoolean(cls);
            if (isInit) {
                result.code = "SUCCESS";
            } else {
                result.code = "FAIL_INIT";
                result.message = "networksdk未正常初始化";
            }
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "networksdk未接入";
        }
    }

    @Override
    public Result getResult() {
        result.type = Type.COREENV;
        result.tag = "networkSDK";
        return result;
    }

}
