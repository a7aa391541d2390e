/*
 * Lowercases a single string argument. Any other count or type of argument gives null.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 字符串小写
 */
public class DXDataParserStringLowercase extends DXAbsDinamicDataParser {
    static {
        ReportUtil.addClassCallTime(549315523);
    }

    public DXDataParserStringLowercase(){

    }


    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        if(args==null || args.length!=1){
            return null;
        }
        Object arg0 = args[0];
        if(arg0 instanceof String){
            return ((String) arg0).toLowerCase();
        }else {
            return null;
        }
    }
}
