/*
 * Serializable holder for a single public token string; its static block makes one ReportUtil call
 * when the class is initialized.
 */
package com.quanoto.modules.account.rebind.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class PreBindingResult implements Serializable {
    private static final long serialVersionUID = -4453595703274694646L;
    public String token;

    static {
        ReportUtil.addClassCallTime(-492231253);
    }
}
