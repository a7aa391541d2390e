/*
 * Checks that the login SDK has an active session object. It reads a public static field first
 * and, only if that is null, reads a session field by reflection. FAIL_UNINIT is reported when
 * both are null, FAIL_EXCEPTION for any throwable, and otherwise SUCCESS.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.login4android.Login;
import com.taobao.login4android.session.ISession;

import java.lang.reflect.Field;

public class LoginEnvDetector implements Detector {

    private Result result = new Result();

    static {
        ReportUtil.addClassCallTime(1682755881);
        ReportUtil.addClassCallTime(281076549);
    }

    @Override
    public void detect(Context context) {
        try {
            if (Login.session == null) {
                // The reflective read targets the api Login class, which is a different class from
                // the imported Login. A non-null session found there still counts as success.
                Class cls = Class.forName("com.taobao.login4android.api.Login");
                Field field = cls.getDeclaredField("session");
                field.setAccessible(true);
                ISession session = (ISession) field.get(cls);
                if (session == null) {
                    result.code = "FAIL_UNINIT";
                    result.message = "统一登录sdk未正常初始化";
                    return;
                }
            }
        } catch (Throwable e) {
            result.code = "FAIL_EXCEPTION";
            result.message = e.getMessage();
            return;
        }
        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "统一登录SDK";
        result.type = Type.COREENV;
        return result;
    }

}
