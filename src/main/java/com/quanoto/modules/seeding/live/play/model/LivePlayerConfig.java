/*
 * Serializable player settings with defaults. On a newly constructed instance, openTbPlayer starts
 * false and scenarioType starts at 2.
 */
package com.quanoto.modules.seeding.live.play.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure, and
 * any change to the class changes that id.
 */
public class LivePlayerConfig implements Serializable {
    private String businessId;
    private boolean openTbPlayer = false;
    private int scenarioType = 2;//业务场景类型

    static {
        ReportUtil.addClassCallTime(1175754914);
    }

    public String getBusinessId() {
        return businessId;
    }

    public int getScenarioType() {
        return scenarioType;
    }

    public boolean isOpenTbPlayer() {
        return openTbPlayer;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setOpenTbPlayer(boolean openTbPlayer) {
        this.openTbPlayer = openTbPlayer;
    }

    public void setScenarioType(int scenarioType) {
        this.scenarioType = scenarioType;
    }
}
