/*
 * Holds a static on/off switch for data-board logging, which open and close toggle.
 */
package com.taobao.databoard.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Description:data-board log
 */

public class DataboardLog {

    static {
        ReportUtil.addClassCallTime(-627911668);
    }

    /**
     * Off until open is called.
     */
    private static boolean sOpen = false;

    public static void open() {
        sOpen = true;
    }

    public static void close() {
        sOpen = false;
    }

    public static void data(String message) {
    }
}
