/*
 * Holds, as a serializable value object, what a virtual goods item shows: a button label, the
 * address the button leads to, the item's id and a type code.
 */
package com.quanoto.modules.goodsdetail.model;

import java.io.Serializable;

/**
 * 虚拟商品信息
 */

public class VirtualGoodsView implements Serializable {
    private static final long serialVersionUID = 5544151011939425373L;

    //按钮文字
    private String buttonContent;
    //按钮跳转地址
    private String buttonUrl;
    //虚拟商品Id
    private String virtualGoodsId;
    /**
     * Public and without accessors, so it is read and written directly; none of its codes are
     * defined in this class.
     */
    public int type;

    public String getButtonContent() {
        return buttonContent;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public String getVirtualGoodsId() {
        return virtualGoodsId;
    }

    public void setButtonContent(String buttonContent) {
        this.buttonContent = buttonContent;
    }

    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }

    public void setVirtualGoodsId(String virtualGoodsId) {
        this.virtualGoodsId = virtualGoodsId;
    }
}
