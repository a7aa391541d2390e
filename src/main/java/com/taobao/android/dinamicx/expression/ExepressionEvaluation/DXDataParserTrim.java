/*
 * Trims a single string argument. Any other count or type of argument gives null.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 字符串去除首尾空格
 */
public class DXDataParserTrim extends DXAbsDinamicDataParser {
    static {
        ReportUtil.addClassCallTime(-1632261921);
    }

    public DXDataParserTrim(){
    }

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        if(args==null || args.length!=1){
            return null;
        }
        Object arg0 = args[0];
        if(arg0 instanceof String){
            // String.trim removes only leading and trailing characters at or below U+0020. Other
            // Unicode spaces, such as a full-width space, are kept.
            return ((String) arg0).trim();
        }else {
            return null;
        }
    }
}
