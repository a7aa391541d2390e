/*
 * Turns the first DinamicX expression argument into a color string, adding a leading "#" when it
 * lacks one, or returns the second argument as the default. The private delegate validates and may
 * throw, and evalWithArgs catches what it throws.
 */
package com.alibaba.android.ultron.trade.dinamicx3.parser;

import android.text.TextUtils;

import com.alibaba.android.ultron.trade.dinamicx3.tools.ParserExceptionTools;
import com.quanoto.base.util.ColorUtils;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.android.ultron.common.utils.UnifyLog;

/**
 * 取色逻辑<br>
 * 参数说明：<br>
 * 1. 色值<br>
 * 2. 默认值<br><br>
 *
 * 返回值说明：<br>
 * 色值
 *
 */

public class TDColor extends DXAbsDinamicDataParser {

    private Object delegateEvalWithArgs(Object[] args, DXRuntimeContext context) throws Exception {
        // At least two arguments are needed; a non-null first argument ends the type check, so the
        // default's type is enforced only by the cast below.
        String errorTips = ParserExceptionTools.dealOperationList(args, 2, new Class[]{null, String.class});
        if (!TextUtils.isEmpty(errorTips)) throw new RuntimeException(errorTips);
        Object colorStr = args[0];
        String defaultValue = (String) args[1];
        if (colorStr != null) {
            String originValue = colorStr.toString();
            // A parse result of 0 counts as not a color and yields the default; otherwise a value
            // like "ff0000" becomes "#ff0000".
            if (ColorUtils.parseColor(originValue, 0) == 0) return defaultValue;
            else return originValue.startsWith("#") ? originValue : "#" + originValue;
        } else {
            return defaultValue;
        }
    }

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        Object textColor = null;
        // Any exception from the delegate is logged and null is returned, not the default.
        try { textColor = delegateEvalWithArgs(args, context); } catch (Exception e) { UnifyLog.e("tdcolor", String.valueOf(args), e.toString(), String.valueOf(context)); }
        return textColor;
    }

}
