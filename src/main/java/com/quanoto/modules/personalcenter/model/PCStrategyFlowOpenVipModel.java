/*
 * Subtype of PCStrategyFlowModel built from an existing instance by copying its thirteen fields
 * through the inherited setters.
 */
package com.quanoto.modules.personalcenter.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.ListItem;
import java.io.Serializable;

public final class PCStrategyFlowOpenVipModel extends PCStrategyFlowModel implements ListItem, Serializable {
    static {
        ReportUtil.addClassCallTime(-995513677);
        ReportUtil.addClassCallTime(466277509);
    }

    public PCStrategyFlowOpenVipModel(PCStrategyFlowModel pcStrategyFlowModel){
        // super() first fills in the masked defaults, but every field is then overwritten, so a
        // null couponType in the source stays null rather than -999; a null source throws
        // NullPointerException at the first getter.
        super();
        setCouponType(pcStrategyFlowModel.getCouponType());
        setActionType(pcStrategyFlowModel.getActionType());
        setUserType(pcStrategyFlowModel.getUserType());
        setTitle(pcStrategyFlowModel.getTitle());
        setMainTitle(pcStrategyFlowModel.getMainTitle());
        setSubTitle(pcStrategyFlowModel.getSubTitle());
        setButtonTitle(pcStrategyFlowModel.getButtonTitle());
        setLinkUrl(pcStrategyFlowModel.getLinkUrl());
        // Only the references are copied, so goodsList and trackInfo are the same objects as in
        // the source model.
        setGoodsList(pcStrategyFlowModel.getGoodsList());
        setBgImgUrl(pcStrategyFlowModel.getBgImgUrl());
        setScm(pcStrategyFlowModel.getScm());
        setTrackInfo(pcStrategyFlowModel.getTrackInfo());
        setStrategyId(pcStrategyFlowModel.getStrategyId());
    }
}
