// Stand-in for the Cainiao logistics SDK's text helper (com.taobao.cainiao.util): colours every occurrence
// of the given words in a text.
package com.taobao.cainiao.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.List;

public final class StringUtil {
    private StringUtil() {
    }

    public static SpannableStringBuilder highLight(String text, List<String> keywords, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (TextUtils.isEmpty(text) || keywords == null) {
            return builder;
        }
        for (String keyword : keywords) {
            if (TextUtils.isEmpty(keyword)) {
                continue;
            }
            int start = text.indexOf(keyword);
            while (start >= 0) {
                builder.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = text.indexOf(keyword, start + keyword.length());
            }
        }
        return builder;
    }
}
