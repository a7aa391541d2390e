/*
 * Substring with a start index and an optional length, both passed as strings and parsed with
 * DXNumberUtil.parseInt. An out-of-range start gives "", a negative start is treated as 0, and a
 * length that runs past the end is cut short at the end.
 */
package com.taobao.android.dinamicx.expression.ExepressionEvaluation;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.DXNumberUtil;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 字符串截取
 */
public class DXDataParserStringSubstr extends DXAbsDinamicDataParser {
    static {
        ReportUtil.addClassCallTime(292141855);
    }

    public DXDataParserStringSubstr(){
    }


    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        // Only two or three arguments are accepted. Any other count gives null.
        if(args==null || args.length>3 || args.length<2){
            return null;
        }

        Object arg0 = args[0];
        if(arg0 instanceof String == false){
            return null;
        }
        String str = (String)arg0;

        String result = null;
        int start1;
        Object arg1 = args[1];
        if(arg1 instanceof String){
            // The start index must be a string. An Integer argument, for example, gives null
            // rather than being used directly.
            start1 = DXNumberUtil.parseInt((String) arg1);
        }else {
            return null;
        }
        int len1;

        if(args.length==3){
            Object arg2 = args[2];
            if(arg2 instanceof String){
                len1 = DXNumberUtil.parseInt((String) arg2);
            }else {
                return null;
            }
            // A start at or past the end, or a negative length, gives "". For "hello", start "5"
            // gives "" even though substring(5) would also succeed.
            if(start1+1>str.length() || len1<0){
                return "";
            }else {
                // The clamp runs after the range check, so the length then counts from 0: "hello",
                // "-2", "3" gives "hel".
                if(start1<0){
                    start1 = 0;
                }
                // These two conditions exclude each other. "hello", "3", "10" gives 3+10-1=12 ≥ 5,
                // so the result is "lo", while "hello", "1", "3" gives 3 < 5, so the result is
                // "ell".
                if(start1+len1-1>=str.length()){
                    result = str.substring(start1);
                }
                if (start1+len1-1<str.length()){
                    result = ((String) arg0).substring(start1, start1+len1);
                }

            }
        }else {
            // With no length, the same start rules apply, and the rest of the string is returned:
            // "hello", "2" gives "llo".
            if(start1+1>str.length()){
                return "";
            }
            if(start1<0){
                start1 = 0;
            }
            result = str.substring(start1);
        }

        return result;
    }
}
