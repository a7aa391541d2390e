/*
 * Decides whether the tracking SDK is new enough by looking up the public startExpoTrack(Activity)
 * method on UTTeamWork. Finding it gives SUCCESS, and a missing method gives FAIL_OLD. Any other
 * throwable, such as the class not resolving, is treated as not integrated (FAIL_EMPTY).
 */
package com.alibaba.triver.tools.detector;

import android.app.Activity;
import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ut.mini.internal.UTTeamWork;

/**
 * Description：检测UT是否升级到无线保镖版
 */

public class UserTrackDetector implements Detector {

    private Result result = new Result();

    static {
        ReportUtil.addClassCallTime(1628679047);
        ReportUtil.addClassCallTime(281076549);
    }

    @Override
    public void detect(Context context) {
        try {
            UTTeamWork.class.getMethod("startExpoTrack", Activity.class);
            result.code = "SUCCESS";
        } catch (NoSuchMethodException e) {
            result.code = "FAIL_OLD";
            result.message = "无线保镖版本过旧";
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "无线保镖未接入";
        }
    }

    @Override
    public Result getResult() {
        result.tag = "ut-analtics";
        result.type = Type.CORESDK;
        return result;
    }
}
