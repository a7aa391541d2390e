/*
 * Turns a mini-program color string into an Android color int, falling back to white for anything
 * it cannot read.
 */
package com.alibaba.triver.map.wrap;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MiniAppMapColorParser {
    static {
        ReportUtil.addClassCallTime(818095636);
    }

    /**
     * 默认颜色色值
     */
    private static final int DEFAULT_COLOR = Color.parseColor("#FFFFFF");

    /**
     * Accepts 6 hex digits or 8, with or without a leading #; 3-digit shorthand and color names
     * fall back to the default.
     */
    private static final Pattern HEX_PATTERN = Pattern.compile("^#?([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$");

    private MiniAppMapColorParser(){}

    public static int parse(String color) {
        if (!isValid(color)) {
            return DEFAULT_COLOR;
        }
        // 防止小程序传的颜色值之前没有'#'的情况存在，此处统一补全，规避错误
        if (!color.startsWith("#")){
            color = "#" + color;
        }

        try {
            // For example ff0000 gains its # and parses to opaque red; Color.parseColor reads an
            // 8-digit value with alpha first.
            return Color.parseColor(color);
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            return DEFAULT_COLOR;
        }
    }

    private static boolean isValid(String input) {
        return !TextUtils.isEmpty(input) && isHexadecimal(input);
    }

    /**
     * 含前缀是否16进制
     */
    private static boolean isHexadecimal(final String input) {
        final Matcher matcher = HEX_PATTERN.matcher(input);
        return matcher.matches();
    }

}
