/*
 * Answers whether the data board is active, always returning false.
 */
package com.taobao.tao.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DataBoardConfig {

    static {
        ReportUtil.addClassCallTime(-565618415);
    }

    public static boolean isDataBoardActive() {
        return false;
    }
}
