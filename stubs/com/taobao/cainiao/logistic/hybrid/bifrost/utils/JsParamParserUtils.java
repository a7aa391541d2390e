// Stand-in for the Cainiao logistics SDK's parameter parser of its JS and H5 calls: JSON text to a model
// (null when the text is empty or no JSON), and a text made safe inside a quoted JS string.
package com.taobao.cainiao.logistic.hybrid.bifrost.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

public final class JsParamParserUtils {
    private JsParamParserUtils() {
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json) || clazz == null) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /** Escapes backslashes, quotes and line breaks; singleQuote also escapes the ' quote. */
    public static String stringToJson(String text, boolean singleQuote) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\'':
                    sb.append(singleQuote ? "\\'" : "'");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }
}
