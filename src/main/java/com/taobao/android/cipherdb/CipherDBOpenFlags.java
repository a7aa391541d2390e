/*
 * Declares no members; loading it only runs the static block.
 */
package com.taobao.android.cipherdb;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CipherDBOpenFlags {
    static {
        ReportUtil.addClassCallTime(-1624595263);
    }
}
