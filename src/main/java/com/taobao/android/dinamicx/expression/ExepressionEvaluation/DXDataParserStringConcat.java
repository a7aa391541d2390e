/*
 * Joins its string arguments, in order, into one string.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 字符串拼接
 */
public class DXDataParserStringConcat extends DXAbsDinamicDataParser {
    static {
        ReportUtil.addClassCallTime(-171124158);
    }

    public DXDataParserStringConcat(){

    }

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        // At least two arguments are required. A single string gives null, not the string itself.
        if(args==null || args.length<2){
            return null;
        }

        StringBuilder builder = new StringBuilder();

        for(Object i: args){
            // Arguments that are not strings, such as numbers or nulls, are skipped without an
            // error: ("a", 5, "b") gives "ab". If no argument is a string, the result is "".
            if(i instanceof String){
                builder.append(i);
            }
        }

        String result = builder.toString();

        return result;
    }
}
