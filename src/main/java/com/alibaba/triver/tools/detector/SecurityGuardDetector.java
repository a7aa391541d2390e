/*
 * Verifies three layers of the security SDK in a fixed order and reports the first missing one as
 * FAIL_EMPTY with its own message, so each run names at most one gap. The manager class may come
 * from either the com.taobao or the com.alibaba package. Only when all three classes load is the
 * code set to SUCCESS.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Description：检测无线保镖是否正确依赖
 */

public class SecurityGuardDetector implements Detector {

    private Result result = new Result();

    static {
        ReportUtil.addClassCallTime(294699276);
        ReportUtil.addClassCallTime(281076549);
    }

    @Override
    public void detect(Context context) {
        try {
            Class.forName("com.taobao.wireless.security.sdk.SecurityGuardManager");
        } catch (Throwable e) {
            // The open-package manager is accepted when the com.taobao one is absent; the check
            // stops here only if both fail to load.
            try {
                Class.forName("com.alibaba.wireless.security.open.SecurityGuardManager");
            } catch (Throwable throwable) {
                result.code = "FAIL_EMPTY";
                result.message = "无线保镖未接入";
                return;
            }
        }

        // Reached only once a manager class has loaded; for example, with the manager present but
        // the body-check SDK missing, the result is FAIL_EMPTY with that message and the avmp
        // check never runs.
        try {
            Class.forName("com.alibaba.wireless.security.open.securitybodysdk.ISecurityBodyPageTrack");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "核身SDK未接入";
            return;
        }

        try {
            Class.forName("com.alibaba.wireless.security.open.avmp.IAVMPSoftCertComponent");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "avmp未接入";
            return;
        }

        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "无线保镖";
        result.type = Type.CORESDK;
        return result;
    }
}
