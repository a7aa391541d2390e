// Stand-in for the text helper of Alibaba's analytics (UT) SDK (com.alibaba.analytics.utils).
package com.alibaba.analytics.utils;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
