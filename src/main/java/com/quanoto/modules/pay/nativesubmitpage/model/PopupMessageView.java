/*
 * Describes a popup shown to the user: a code, message text, close-button and left/right button
 * texts, a target page and a list of goods. Every setter returns this, so a popup can be built in
 * one chained expression, for example new PopupMessageView().setCode(1).setContent(text).
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the default derived from the class shape changes with any
 * field edit.
 */
public class PopupMessageView implements Serializable {

    /**
     * 弹框的code
     */
    private Integer code;

    /**
     * 弹框的文案
     */
    private String content;

    /**
     * 关闭按钮文案
     */
    private String layerText;

    /**
     * 左按钮文案
     */
    private String leftButton;

    /**
     * 右按钮文案
     */
    private String rightButton;

    /**
     * 跳转的页面
     */
    private String url;

    /**
     * 具体的商品的集合
     */
    private List<AppBriefGoodsView> goodsList;

    public Integer getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public List<AppBriefGoodsView> getGoodsList() {
        return goodsList;
    }

    public String getLayerText() {
        return layerText;
    }

    public String getLeftButton() {
        return leftButton;
    }

    public String getRightButton() {
        return rightButton;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns this for chaining; because it is not void, the standard java.beans introspector does
     * not treat it as a setter, so tools that rely on it see code as read-only.
     */
    public PopupMessageView setCode(Integer code) {
        this.code = code;

        return this;
    }

    public PopupMessageView setContent(String content) {
        this.content = content;

        return this;
    }

    public PopupMessageView setGoodsList(List<AppBriefGoodsView> goodsList) {
        this.goodsList = goodsList;

        return this;
    }

    public PopupMessageView setLayerText(String layerText) {
        this.layerText = layerText;

        return this;
    }

    public PopupMessageView setLeftButton(String leftButton) {
        this.leftButton = leftButton;

        return this;
    }

    public PopupMessageView setRightButton(String rightButton) {
        this.rightButton = rightButton;

        return this;
    }

    public PopupMessageView setUrl(String url) {
        this.url = url;

        return this;
    }
}
