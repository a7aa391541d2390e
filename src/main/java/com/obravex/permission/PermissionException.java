/*
 * Checked exception that carries only a detail message; it has no constructor that takes a cause.
 */
package com.obravex.permission;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PermissionException extends Exception {

    static {
        ReportUtil.addClassCallTime(-798859378);
    }

    public PermissionException(String detailMessage) {
        super(detailMessage);
    }
}
