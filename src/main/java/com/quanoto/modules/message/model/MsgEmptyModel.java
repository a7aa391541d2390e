package com.quanoto.modules.message.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import common.base.modules.list.adapter.model.SuggestModel;

import java.io.Serializable;

/**
 * Has no fields. Only its class matters to the list that shows it.
 */
public final class MsgEmptyModel implements SuggestModel,Serializable{

    static {
        ReportUtil.addClassCallTime(319946648);
        ReportUtil.addClassCallTime(466277509);
    }

}
