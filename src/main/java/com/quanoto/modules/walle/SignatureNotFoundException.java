/*
 * Checked exception that carries a message and, optionally, an underlying cause; loading the class
 * records a ReportUtil call-time report.
 */
package com.quanoto.modules.walle;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SignatureNotFoundException extends Exception {

    private static final long serialVersionUID = 1L;

    static {
        ReportUtil.addClassCallTime(315837779);
    }

    public SignatureNotFoundException(String message){
        super(message);
    }



    public SignatureNotFoundException(String message, Throwable cause){
        super(message, cause);
    }

}
