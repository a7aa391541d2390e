package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

/**
 * Popup that the order form asks the page to show on load: codes -1708 and -6601 give a
 * continue/back choice, any other code a single confirm with msg.
 */
public class PopupInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
