/*
 * Stateless ListItem with no fields; only its class tells this row apart from other list models.
 */
package com.quanoto.modules.message.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.ListItem;

import java.io.Serializable;

public final class MsgEmptyModel implements ListItem,Serializable{

    static {
        ReportUtil.addClassCallTime(319946648);
        ReportUtil.addClassCallTime(466277509);
    }

}
