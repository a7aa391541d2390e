/*
 * A serializable wrapper around a push payload whose only field, updateMessageNum, holds an
 * AppMessageBoxList4Push update; it has just a getter and a setter and is null until set.
 */
package com.quanoto.modules.push.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class AppMessageBoxContent4Push implements Serializable {

    private static final long serialVersionUID = -5763676721759973909L;
    private AppMessageBoxList4Push updateMessageNum;

    static {
        ReportUtil.addClassCallTime(-758804426);
    }

    public AppMessageBoxList4Push getUpdateMessageNum() {
        return updateMessageNum;
    }

    public void setUpdateMessageNum(AppMessageBoxList4Push update) {
        this.updateMessageNum = update;
    }
}
