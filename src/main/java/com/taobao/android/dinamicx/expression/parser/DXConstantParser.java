/*
 * Returns the first argument unchanged, or null when no arguments are given, so a constant in an
 * expression evaluates to itself.
 */
package com.taobao.android.dinamicx.expression.parser;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXConstantParser extends DXAbsDinamicDataParser {

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        if (args == null || args.length == 0 ){
            return null;
        }

        return args[0];
    }

    static {
        ReportUtil.addClassCallTime(-39370973);
    }
}
