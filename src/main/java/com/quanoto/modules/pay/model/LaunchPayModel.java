/*
 * Holds the submit page's launch data in one serializable object. The two-argument constructor
 * fills the goods lines and the origin. The other private fields go through plain getters and
 * setters, and the public fields are read and written directly. No value is checked or copied
 * here.
 */
package com.quanoto.modules.pay.model;

import com.quanoto.modules.track.SkipAction;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * What opens the order submit page: the goods lines, where the purchase comes from
 * (0 deposit order, 1 cart or order, 2 goods detail), and the extras the submit request sends
 * (deposit, redeem code, VIP and black-card choices, order-form extension).
 */
public class LaunchPayModel implements Serializable {
    /**
     * Fixed serialVersionUID; changing it breaks reading instances serialized earlier.
     */
    private static final long serialVersionUID = 1L;

    private List<GoodEntity> goods;
    private int from;
    private String depositId;
    /**
     * Starts at -1 instead of Java's default 0, so a model whose status was never set differs from
     * one set to 0.
     */
    private int depositStatus = -1;
    private String gorderId;
    private String specialDomain;
    private Map<String, Object> orderFormExt;

    public boolean isH5;
    public int relatedBuyVipType;
    public int fromDetailPagesForceBuyVipBar;
    public int depositOrderType;
    public String redeemCode;
    public String extraString;
    public long blackCardAllowanceId;
    public String blackCardAllowanceChannelId;
    public int blackCardAllowanceHasTaken;
    public BaiTiaoInfoForOrder baiTiaoInfo;
    public AntCheckLaterModel antCheckLater;
    public SkipAction skipAction;

    /**
     * Leaves goods null and from at 0 until the setters run.
     */
    public LaunchPayModel() {
    }

    public LaunchPayModel(List<GoodEntity> goods, int from) {
        // The list is kept as passed, not copied, so later changes to the caller's list show
        // through getGoods.
        this.goods = goods;
        this.from = from;
    }

    public List<GoodEntity> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodEntity> goods) {
        this.goods = goods;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getDepositId() {
        return depositId;
    }

    public void setDepositId(String depositId) {
        this.depositId = depositId;
    }

    public int getDepositStatus() {
        return depositStatus;
    }

    public void setDepositStatus(int depositStatus) {
        this.depositStatus = depositStatus;
    }

    public String getGorderId() {
        return gorderId;
    }

    public void setGorderId(String gorderId) {
        this.gorderId = gorderId;
    }

    public String getSpecialDomain() {
        return specialDomain;
    }

    public void setSpecialDomain(String specialDomain) {
        this.specialDomain = specialDomain;
    }

    public Map<String, Object> getOrderFormExt() {
        return orderFormExt;
    }

    public void setOrderFormExt(Map<String, Object> orderFormExt) {
        this.orderFormExt = orderFormExt;
    }
}
