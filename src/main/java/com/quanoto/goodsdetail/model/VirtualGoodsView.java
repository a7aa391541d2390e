/*
 * Serializable view data for a virtual goods entry: a type code, the virtual goods id, the button
 * text, the URL the button jumps to and a utScm string.
 */
package com.quanoto.goodsdetail.model;

import java.io.Serializable;

public class VirtualGoodsView implements Serializable {

    private static final long serialVersionUID = 5544151011939425373L;
    public int type;
    /**
     * 虚拟商品id
     */
    public String virtualGoodsId;
    /**
     * 按钮文案
     */
    public String buttonContent;
    /**
     * 按钮的跳转URL
     */
    public String buttonUrl;

    public String utScm;

    /**
     * Accessors exist only for the id, button text and URL; type and utScm are read and written
     * directly as public fields.
     */
    public String getVirtualGoodsId() {
        return virtualGoodsId;
    }

    public void setVirtualGoodsId(String virtualGoodsId) {
        this.virtualGoodsId = virtualGoodsId;
    }

    public String getButtonContent() {
        return buttonContent;
    }

    public void setButtonContent(String buttonContent) {
        this.buttonContent = buttonContent;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }
}
