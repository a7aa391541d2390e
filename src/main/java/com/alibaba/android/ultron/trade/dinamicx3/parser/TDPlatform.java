/*
 * DinamicX expression that returns Boolean.TRUE when its first argument, trimmed, equals "Android"
 * ignoring case, and Boolean.FALSE for any other string.
 */
package com.alibaba.android.ultron.trade.dinamicx3.parser;

import android.text.TextUtils;

import com.alibaba.android.ultron.trade.dinamicx3.ParserExceptionHelp;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

/**
 * 判断是否Android平台
 *
 */

public class TDPlatform extends DXAbsDinamicDataParser {

    private Object delegateEvalWithArgs(Object[] args, DXRuntimeContext context) throws Exception {

        String errorTips = ParserExceptionHelp.dealOperationList(args, 1, new Class[]{String.class});
        if (!TextUtils.isEmpty(errorTips)) throw new RuntimeException(errorTips);
        String platformStr = (String) args[0];
        // Whitespace and case are ignored, so " android " gives TRUE.
        return "Android".equalsIgnoreCase(platformStr.trim()) ? Boolean.TRUE : Boolean.FALSE;
    }

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        Object isAndroid = null;
        // A failed argument check or any other exception is swallowed, so the result is null
        // rather than FALSE.
        try { isAndroid = delegateEvalWithArgs(args, context); } catch (Exception ignore) { }
        return isAndroid;
    }

}
