/*
 * Checked exception whose only constructor is the implicit no-argument one.
 */
package com.quanoto.modules.notification.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class NotificationException extends Exception {
    private static final long serialVersionUID = -99677579920590295L;

    static {
        // Runs once, at class initialization.
        ReportUtil.addClassCallTime(59361849);
    }
}
