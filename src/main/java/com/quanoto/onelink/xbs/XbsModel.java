/*
 * Serializable data bean for the badge, filled from the fetch response and also used as an
 * EventBus event. The boolean constructor marks a removal and the float constructor carries a
 * shared position. Setting buttonPosition derives transY and also writes the shared position kept
 * by XbsFrameLayout.
 */
package com.quanoto.onelink.xbs;

import app.util.AppContextHolder;
import app.util.DensityUtils;

import java.io.Serializable;

class XbsModel implements Serializable {

    // 1:显示在顶部, 2:显示在中间, 其他:显示在底部
    private int buttonPosition;
    /**
     * Vertical offset in pixels, applied as the badge's translationY.
     */
    private float transY;

    /**
     * When true, the event tells every attached badge to remove itself.
     */
    private boolean removeSelf;
    private String inputUrl;
    private String androidBackUrl;
    private String appName;

    public XbsModel() {
    }

    public XbsModel(boolean remove) {
        this.removeSelf = remove;
    }

    public XbsModel(float transY) {
        this.transY = transY;
    }

    public String getAndroidBackUrl() {
        return androidBackUrl;
    }

    public String getAppName() {
        return appName;
    }

    public int getButtonPosition() {
        return buttonPosition;
    }

    public String getInputUrl() {
        return inputUrl;
    }

    public float getTransY() {
        return transY;
    }

    public boolean isRemoveSelf() {
        return removeSelf;
    }

    public void setAndroidBackUrl(String androidBackUrl) {
        this.androidBackUrl = androidBackUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Reuses the shared position when it is above 0; the MIN_VALUE marker and 0 do not count.
     * Otherwise it derives the position and stores it as shared. With a usable height of 2000 px
     * at density 3, position 1 gives 330, 2 gives 1000 - 42 = 958, and anything else gives 2000 -
     * 330 = 1670.
     */
    public void setButtonPosition(int buttonPosition) {
        this.buttonPosition = buttonPosition;
        if (XbsFrameLayout.getGlobalTransitionY() > 0) {
            transY = XbsFrameLayout.getGlobalTransitionY();
        } else {
            switch (buttonPosition) {
                case 1:
                    transY = DensityUtils.dpToPx(110.0F);
                    break;
                case 2:
                    transY = DensityUtils.getUsableHeight(AppContextHolder.application) / 2f - DensityUtils.dpToPx(14.0F);
                    break;
                default:
                    transY = DensityUtils.getUsableHeight(AppContextHolder.application) - DensityUtils.dpToPx(110.0F);
                    break;
            }
            XbsFrameLayout.setGlobalTransitionY(transY);
        }
    }

    public void setInputUrl(String inputUrl) {
        this.inputUrl = inputUrl;
    }

    public void setRemoveSelf(boolean removeSelf) {
        this.removeSelf = removeSelf;
    }

    public void setTransY(float transY) {
        this.transY = transY;
    }
}
