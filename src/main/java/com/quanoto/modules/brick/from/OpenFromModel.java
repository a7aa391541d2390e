/*
 * Holds the badge's data and also serves as its EventBus message, made in one of three forms by
 * the constructors: a full model, an offset-only message or a removal message. setButtonPosition
 * works out a default vertical offset from a position code and writes it to the preference key
 * that OpenFormLayout also reads and writes, unless a positive offset was saved before.
 */
package com.quanoto.modules.brick.from;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.PreferenceUtils;
import app.util.DensityUtils;

import java.io.Serializable;

public class OpenFromModel implements Serializable {

    private String androidBackUrl;
    private String appName;
    private int buttonPosition;
    private String inputUrl;
    private float transY;
    private boolean removeSelf;

    static {
        ReportUtil.addClassCallTime(-1791965195);
    }

    public OpenFromModel() {
    }

    /**
     * This is the removal message, and its other fields keep their defaults.
     */
    public OpenFromModel(boolean removeSelf) {
        this.removeSelf = removeSelf;
    }

    /**
     * This is the message carrying a new vertical offset.
     */
    public OpenFromModel(float transY) {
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

    public void setButtonPosition(int buttonPosition) {
        this.buttonPosition = buttonPosition;
        // A position saved earlier takes precedence over the default one.
        float curTansY = PreferenceUtils.getFloat("out_from_layout_cur_tran_y", -1.0f);
        // -1 means nothing is saved, and a saved 0 also counts as unsaved, because only values
        // above 0 return here and leave transY as it was.
        if (curTansY > 0.0f) {
            return;
        }
        // Code 1 gives 110dp from the top, code 2 gives half the screen height less 14dp, and any
        // other code gives 110dp above the bottom, e.g. a 2000px screen with dpToPx(14f) at 42
        // gives 958 for code 2.
        switch (buttonPosition) {
            case 1:
                transY = DensityUtils.dpToPx(110f);
                break;
            case 2:
                transY = (float) (DensityUtils.getScreenHeight() / 2 - DensityUtils.dpToPx(14f));
                break;
            default:
                transY = (float) (DensityUtils.getScreenHeight() - DensityUtils.dpToPx(110f));
        }
        // Once stored, this value counts as the saved offset, so later calls keep it.
        PreferenceUtils.putFloat("out_from_layout_cur_tran_y", transY);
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
