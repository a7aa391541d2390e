/*
 * Serializable holder for a single entranceShow flag, which stays false until it is set;
 * CustomerModel carries a separate flag of the same name.
 */
package com.quanoto.modules.customer.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class EntranceShowInfoView implements Serializable {
    private static final long serialVersionUID = 4596391931974097544L;
    private boolean entranceShow;

    static {
        // Runs once, when the class is loaded.
        ReportUtil.addClassCallTime(1130987878);
    }

    public boolean isEntranceShow() {
        return entranceShow;
    }
    public void setEntranceShow(boolean entranceShow) {
        this.entranceShow = entranceShow;
    }


}
