/*
 * Groups message boxes into three public lists and adds a list of MsgBoxLoopModel scroll entries,
 * all assigned and read directly as fields.
 */
package com.quanoto.modules.message.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class MsgResponseModel implements Serializable {
    private static final long serialVersionUID = -7764686281071931123L;

    /**
     * Each of these lists stays null unless a caller assigns it.
     */
    public List<AppMessageBoxView> stableMessageBoxes;
    public List<AppMessageBoxView> withinAWeekMessageBoxes;
    public List<AppMessageBoxView> aWeekAgoMessageBoxes;
    public List<MsgBoxLoopModel> scrollMessages;

    static {
        ReportUtil.addClassCallTime(1970936876);
    }
}
