/*
 * Serializable holder for a rebinding response: a bind flag, an integer alert, an info string and
 * the ydAccount string, all public fields with no logic of their own.
 */
package com.quanoto.modules.account.rebind.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class RebindingResult implements Serializable {
    private static final long serialVersionUID = -4831050528430663263L;
    public boolean bind;
    public int alert;
    public String info;
    public String ydAccount;

    static {
        ReportUtil.addClassCallTime(1624402339);
    }
}
