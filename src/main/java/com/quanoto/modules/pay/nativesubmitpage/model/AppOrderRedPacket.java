/*
 * Serializable red-packet state for an order preview: two BigDecimal amounts that start at zero,
 * one FrontPromotionParam.Param plus a list of them, a status code, and several description, tip
 * and link strings. Setters store values as given, and the class does no arithmetic with the
 * amounts.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import com.quanoto.modules.pay.nativesubmitpage.model.param.FrontPromotionParam;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class AppOrderRedPacket implements Serializable {

    private static final long serialVersionUID = 1669833242930472944L;

    /**
     * Set to BigDecimal.ZERO so a fresh instance reports zero rather than null, but
     * setOrderReduceAmount accepts null and the getter then returns null.
     */
    private BigDecimal orderReduceAmount = BigDecimal.ZERO;
    private FrontPromotionParam.Param param;
    /**
     * param and paramList are held separately; setting one neither adds to nor replaces the other.
     */
    private List<FrontPromotionParam.Param> paramList;
    private String redPacketDesc;
    private String redPacketDescDetail;
    private String redPacketH5Url;
    /**
     * redPacketStatus is an Integer and stays null until set, so compare it with equals or check
     * for null before unboxing.
     */
    private Integer redPacketStatus;
    private String redPacketTips;
    private String tips4OpenCardRedPackage;
    private BigDecimal vipOrderUsableAmount = BigDecimal.ZERO;//本次下单vip身份可用金额

    public BigDecimal getOrderReduceAmount() {
        return orderReduceAmount;
    }

    public FrontPromotionParam.Param getParam() {
        return param;
    }

    public List<FrontPromotionParam.Param> getParamList() {
        return paramList;
    }

    public String getRedPacketDesc() {
        return redPacketDesc;
    }

    public String getRedPacketDescDetail() {
        return redPacketDescDetail;
    }

    public String getRedPacketH5Url() {
        return redPacketH5Url;
    }

    public Integer getRedPacketStatus() {
        return redPacketStatus;
    }

    public String getRedPacketTips() {
        return redPacketTips;
    }

    public String getTips4OpenCardRedPackage() {
        return tips4OpenCardRedPackage;
    }

    public BigDecimal getVipOrderUsableAmount() {
        return vipOrderUsableAmount;
    }

    public void setOrderReduceAmount(BigDecimal orderReduceAmount) {
        this.orderReduceAmount = orderReduceAmount;
    }

    public void setParam(FrontPromotionParam.Param param) {
        this.param = param;
    }

    public void setParamList(List<FrontPromotionParam.Param> paramList) {
        this.paramList = paramList;
    }

    public void setRedPacketDesc(String redPacketDesc) {
        this.redPacketDesc = redPacketDesc;
    }

    public void setRedPacketDescDetail(String redPacketDescDetail) {
        this.redPacketDescDetail = redPacketDescDetail;
    }

    public void setRedPacketH5Url(String redPacketH5Url) {
        this.redPacketH5Url = redPacketH5Url;
    }

    public void setRedPacketStatus(Integer redPacketStatus) {
        this.redPacketStatus = redPacketStatus;
    }

    public void setRedPacketTips(String redPacketTips) {
        this.redPacketTips = redPacketTips;
    }

    public void setTips4OpenCardRedPackage(String tips4OpenCardRedPackage) {
        this.tips4OpenCardRedPackage = tips4OpenCardRedPackage;
    }

    /**
     * Like the other amount, this replaces the zero default with whatever is passed, null
     * included; BigDecimal.equals also compares scale, so checks against zero should use
     * compareTo.
     */
    public void setVipOrderUsableAmount(BigDecimal vipOrderUsableAmount) {
        this.vipOrderUsableAmount = vipOrderUsableAmount;
    }
}
