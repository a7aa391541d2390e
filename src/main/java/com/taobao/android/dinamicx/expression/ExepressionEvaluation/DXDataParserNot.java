/*
 * Logical NOT over a single argument. The argument is converted with DXNumberUtil.parseBoolean and
 * the result is returned as a boxed Boolean.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.DXNumberUtil;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 非逻辑运算符
 *
 */
public class DXDataParserNot extends DXAbsDinamicDataParser {
    static {
        ReportUtil.addClassCallTime(-191206794);
    }

    public DXDataParserNot(){
    }

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        // A missing argument array, or a count other than one, gives null rather than false, so
        // callers must handle three possible results.
        if(args == null || args.length !=1){
            return null;
        }

        return !DXNumberUtil.parseBoolean(args[0]);
    }
}
