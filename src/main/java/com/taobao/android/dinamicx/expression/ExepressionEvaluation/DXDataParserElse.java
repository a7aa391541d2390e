/*
 * Else branch of the ternary operator, which returns its single argument unchanged.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 三目运算符else分支
 *
 */
public class DXDataParserElse extends DXAbsDinamicDataParser {
    static {
        ReportUtil.addClassCallTime(-1632714250);
    }

    public DXDataParserElse(){
    }

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        // Exactly one argument is required. A null array or any other count gives null, the same
        // result as a single null argument.
        if(args != null && args.length == 1){
            return args[0];
        }
        return null;
    }
}
