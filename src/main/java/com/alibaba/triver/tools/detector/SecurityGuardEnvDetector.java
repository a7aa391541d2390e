/*
 * Decides whether the security SDK has been initialized by scanning each candidate manager class
 * for a field typed as its initialize component and checking that the field holds a value. The
 * com.taobao manager is tried first, then the com.alibaba open manager, and the first non-null
 * component returns SUCCESS. If neither yields one, the method ends with FAIL_INIT, which replaces
 * any Exception code and message written by the catch blocks.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.wireless.security.sdk.initialize.IInitializeComponent;

import java.lang.reflect.Field;

/**
 * Description：检测无线保镖是否初始化
 */

public class SecurityGuardEnvDetector implements Detector {

    private Result result = new Result();

    static {
        ReportUtil.addClassCallTime(1969705165);
        ReportUtil.addClassCallTime(281076549);
    }

    @Override
    public void detect(Context context) {

        try {
            Class secManagerClass = Class.forName("com.taobao.wireless.security.sdk.SecurityGuardManager");
            // getDeclaredFields returns the class's own fields of every visibility, so a private
            // component field is found here; the match is made on the field type's fully qualified
            // name, not on the field name.
            Field[] fields = secManagerClass.getDeclaredFields();
            if (fields != null) {
                for (Field field : fields) {
                    if ("com.taobao.wireless.security.sdk.initialize.IInitializeComponent".equals(field.getType().getName())) {
                        field.setAccessible(true);
                        // Field.get ignores its argument for a static field, so passing the Class
                        // object reads the static value; a matching instance field would throw
                        // here and end this block in the catch.
                        IInitializeComponent component = (IInitializeComponent)field.get(secManagerClass);
                        if (component != null) {
                            result.code = "SUCCESS";
                            return;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // This code is provisional: execution goes on to the second manager, and if that also
            // fails, the final FAIL_INIT overwrites both code and message.
            result.code = "Exception";
            result.message = e.getMessage();
        }

        try {
            Class secManagerClass = Class.forName("com.alibaba.wireless.security.open.SecurityGuardManager");
            Field[] fields = secManagerClass.getDeclaredFields();
            if (fields != null) {
                for (Field field : fields) {
                    if ("com.alibaba.wireless.security.open.initialize.IInitializeComponent".equals(field.getType().getName())) {
                        field.setAccessible(true);
                        com.alibaba.wireless.security.open.initialize.IInitializeComponent component = (com.alibaba.wireless.security.open.initialize.IInitializeComponent)field.get(secManagerClass);
                        if (component != null) {
                            result.code = "SUCCESS";
                            return;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            result.code = "Exception";
            result.message = e.getMessage();
        }

        result.code = "FAIL_INIT";
        result.message = "无线保镖未正常初始化";
    }

    @Override
    public Result getResult() {
        result.tag = "无线保镖";
        result.type = Type.COREENV;
        return result;
    }
}
