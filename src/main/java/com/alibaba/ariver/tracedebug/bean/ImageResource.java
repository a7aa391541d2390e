/*
 * A mutable holder for one image entry: its source, a ClientRect, several height and width pairs,
 * and four boolean flags. It uses plain getters and setters and has no checks.
 */
package com.alibaba.ariver.tracedebug.bean;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ImageResource {
    private String src;
    private ClientRect clientRect;
    private int clientHeight;

    private int clientWidth;
    private int naturalHeight;
    private int naturalWidth;
    private int height;

    private int width;
    private boolean isCss;
    private boolean isPicture;
    private boolean usesObjectFit;

    private boolean isOffScreen;

    static {
        ReportUtil.addClassCallTime(529405352);
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public ClientRect getClientRect() {
        return clientRect;
    }

    public void setClientRect(ClientRect clientRect) {
        this.clientRect = clientRect;
    }

    public int getClientHeight() {
        return clientHeight;
    }

    public void setClientHeight(int clientHeight) {
        this.clientHeight = clientHeight;
    }

    public int getClientWidth() {
        return clientWidth;
    }

    public void setClientWidth(int clientWidth) {
        this.clientWidth = clientWidth;
    }

    public int getNaturalHeight() {
        return naturalHeight;
    }

    public void setNaturalHeight(int naturalHeight) {
        this.naturalHeight = naturalHeight;
    }

    public int getNaturalWidth() {
        return naturalWidth;
    }

    public void setNaturalWidth(int naturalWidth) {
        this.naturalWidth = naturalWidth;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * The boolean accessors follow the JavaBean is/set pattern, so bean-based serializers see the
     * properties css, picture, usesObjectFit and offScreen.
     */
    public boolean isCss() {
        return isCss;
    }

    public void setCss(boolean css) {
        isCss = css;
    }

    public boolean isPicture() {
        return isPicture;
    }

    public void setPicture(boolean picture) {
        isPicture = picture;
    }

    public boolean isUsesObjectFit() {
        return usesObjectFit;
    }

    public void setUsesObjectFit(boolean usesObjectFit) {
        this.usesObjectFit = usesObjectFit;
    }

    public boolean isOffScreen() {
        return isOffScreen;
    }

    public void setOffScreen(boolean offScreen) {
        isOffScreen = offScreen;
    }
}
