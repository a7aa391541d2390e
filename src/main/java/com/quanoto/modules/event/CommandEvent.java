/*
 * Wraps one CommandsModel in a BaseEvent subclass; the payload starts null until setCommendsModel
 * stores the reference given.
 */
package com.quanoto.modules.event;

import com.quanoto.modules.activity.model.CommandsModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CommandEvent extends BaseEvent {
    private static final long serialVersionUID = 1095388213116307979L;
    private CommandsModel mCommendsModel;

    static {
        // Runs once at class initialization, handing ReportUtil a fixed id.
        ReportUtil.addClassCallTime(-162871429);
    }

    public CommandsModel getCommendsModel() {
        return mCommendsModel;
    }

    public void setCommendsModel(CommandsModel commendsModel) {
        this.mCommendsModel = commendsModel;
    }
}
