/*
 * A bot action whose label and numeric action code both come from the caller, unlike the sibling
 * actions, which fix both values.
 */
package com.quanoto.modules.qiyu.action;

import com.qiyukf.unicorn.protocol.attach.model.BotAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ContactCustomerAction extends BotAction {
    private static final long serialVersionUID = 2454725312506102991L;

    static {
        ReportUtil.addClassCallTime(-1315773217);
    }

    public ContactCustomerAction(String label,int action) {
        setLabel(label);
        setAction(action);
    }
}
