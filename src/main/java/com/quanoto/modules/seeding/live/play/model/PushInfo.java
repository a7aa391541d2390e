/*
 * Serializable push payload with a PopupVipCardModel, a PopupGoodsModel, an int type and a utScm
 * string. The fields are public and also have getters and setters, and setType alone returns this
 * for chaining.
 */
package com.quanoto.modules.seeding.live.play.model;

import com.quanoto.modules.seeding.live.play.goodslist.model.PopupGoodsModel;
import com.quanoto.modules.seeding.live.play.goodslist.model.PopupVipCardModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class PushInfo implements Serializable {
    private static final long serialVersionUID = -5871155911798047059L;

    public PopupVipCardModel blackCardInfo;
    public PopupGoodsModel goodsInfo;
    /**
     * Plain int with no range enforced. Nothing in this class ties it to which of the two models
     * is set, so both may be set at once or both left null.
     */
    public int type;
    public String utScm;

    static {
        ReportUtil.addClassCallTime(-249551365);
    }

    public PopupVipCardModel getBlackCardInfo() {
        return blackCardInfo;
    }

    public PopupGoodsModel getGoodsInfo() {
        return goodsInfo;
    }

    public int getType() {
        return type;
    }

    public String getUtScm() {
        return utScm;
    }

    public void setBlackCardInfo(PopupVipCardModel blackCardInfo) {
        this.blackCardInfo = blackCardInfo;
    }

    public void setGoodsInfo(PopupGoodsModel goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public PushInfo setType(int type) {
        this.type = type;
        return this;
    }

    public void setUtScm(String utScm) {
        this.utScm = utScm;
    }
}
