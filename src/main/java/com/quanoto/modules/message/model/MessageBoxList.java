/*
 * Wraps a list of AppMessageBoxView entries in a Serializable holder, and reports the class to
 * ReportUtil once when it loads.
 */
package com.quanoto.modules.message.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class MessageBoxList implements Serializable {
    private static final long serialVersionUID = -2654598632806573923L;

    /**
     * Stays null until the setter runs, and the setter keeps the given list reference rather than
     * a copy.
     */
    private List<AppMessageBoxView> messageBoxList;

    static {
        ReportUtil.addClassCallTime(2120656647);
    }

    public List<AppMessageBoxView> getMessageBoxList() {
        return messageBoxList;
    }

    public void setMessageBoxList(List<AppMessageBoxView> messageBoxList) {
        this.messageBoxList = messageBoxList;
    }
}
