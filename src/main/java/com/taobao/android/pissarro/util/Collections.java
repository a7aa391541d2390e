/*
 * Checks whether a collection is empty while treating null as empty, so callers need not test for
 * null first.
 */
package com.taobao.android.pissarro.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Collection;

/**
 * 集合辅助工具类：
 */

public class Collections {
    static {
        ReportUtil.addClassCallTime(-593515331);
    }

    // 判断集合是否为空
    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }
}
