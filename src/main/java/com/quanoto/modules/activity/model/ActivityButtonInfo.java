/*
 * Serializable holder for a delay in days and an identifier string, read and written only through
 * plain getters and setters.
 */
package com.quanoto.modules.activity.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class ActivityButtonInfo implements Serializable {
    /**
     * A fixed serial version keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 4566727625305763054L;
    private int delayDays;
    private String identifie;

    static {
        ReportUtil.addClassCallTime(1862646366);
    }

    public int getDelayDays() {
        return this.delayDays;
    }

    public String getIdentifie() {
        return this.identifie;
    }

    public void setDelayDays(int delayDays) {
        this.delayDays = delayDays;
    }

    public void setIdentifie(String identifie) {
        this.identifie = identifie;
    }
}
