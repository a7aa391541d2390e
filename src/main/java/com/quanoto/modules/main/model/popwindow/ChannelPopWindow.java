/*
 * A home pop window variant that carries a MomInfantModel. The constructor stamps the inherited
 * quanotoType so that code handling HomePopWindow can tell this kind apart.
 */
package com.quanoto.modules.main.model.popwindow;

import com.quanoto.modules.main.model.spring.MomInfantModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 频道弹层
 */

public class ChannelPopWindow extends HomePopWindow implements Serializable{

    private static final long serialVersionUID = 2515204018896762666L;

    /**
     * Null until setMomInfant is called. The accessors use the name momInfant rather than the
     * field's name.
     */
    private MomInfantModel mMomInfantModel;

    static {
        ReportUtil.addClassCallTime(1606361521);
    }

    public ChannelPopWindow() {
        // Every instance starts with quanotoType 112, which marks this as the channel pop window
        // kind.
        quanotoType = 112;
    }

    public MomInfantModel getMomInfant() {
        return mMomInfantModel;
    }

    public void setMomInfant(MomInfantModel momInfant) {
        this.mMomInfantModel = momInfant;
    }
}
