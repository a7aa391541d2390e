/*
 * Middle level of a purchase check result, sitting between AppCheckLimitRegion and
 * AppCheckLimitResultItem. It groups item-level limit details under one warehouse, which is named
 * by both a display name and a real name. It also carries a group error message, a popup icon and
 * a self-operated flag.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.util.List;

/**
 * 购买校验结果内商品信息
 *
 */
public class AppCheckLimitResult implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 商品限制明细
     */
    private List<AppCheckLimitResultItem> checkLimitResultItemList;

    /**
     * 错误提示文案
     */
    private String errMsg;
    /**
     * 是否自营仓
     */
    private Integer isSelf;
    /**
     * 购买提示弹框指示图标
     */
    private String popIcon;
    /**
     * 真实仓库名称
     */
    private String realWarehouseName;
    /**
     * 仓库名称
     */
    private String warehouseName;

    public List<AppCheckLimitResultItem> getCheckLimitResultItemList() {
        return checkLimitResultItemList;
    }

    public String getErrMsg() {
        return errMsg;
    }

    /**
     * An Integer rather than a boolean, so it can be null when unset. The codes it holds are not
     * interpreted here.
     */
    public Integer getIsSelf() {
        return isSelf;
    }

    public String getPopIcon() {
        return popIcon;
    }

    public String getRealWarehouseName() {
        return realWarehouseName;
    }

    /**
     * Stored independently of getRealWarehouseName, so either name can be set without the other.
     */
    public String getWarehouseName() {
        return warehouseName;
    }

    public void setCheckLimitResultItemList(List<AppCheckLimitResultItem> checkLimitResultItemList) {
        this.checkLimitResultItemList = checkLimitResultItemList;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setIsSelf(Integer isSelf) {
        this.isSelf = isSelf;
    }

    public void setPopIcon(String popIcon) {
        this.popIcon = popIcon;
    }

    public void setRealWarehouseName(String realWarehouseName) {
        this.realWarehouseName = realWarehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }
}
