/*
 * Checks whether its single argument names the Android platform and returns a Boolean, or null
 * when the input cannot be checked.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 判断平台类型是否为android
 */
public class DXDataParserPlatform extends DXAbsDinamicDataParser {
    static {
        ReportUtil.addClassCallTime(-1645611344);
    }

    public DXDataParserPlatform(){

    }

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        if(args == null || args.length !=1){
            return null;
        }
        Object arg0 = args[0];         /// 只有一个参数
        if(arg0 instanceof String){
            return ((String)arg0).equalsIgnoreCase("android");   /// 判断字符串是否相同，不区分大小写
        }
        // A non-string argument, including null or a number, gives null rather than false.
        return null;
    }
}
