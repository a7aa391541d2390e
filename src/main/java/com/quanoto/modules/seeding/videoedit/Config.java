/*
 * Holds capture and beauty settings as a plain mutable bean: three integer strengths, a filter
 * name and four on/off flags, each read and written through its own getter and setter with no
 * checks or ranges enforced. It implements Serializable so a whole instance can be passed along,
 * and because every field is a primitive or a String, serializing it cannot fail on a field.
 */
package com.quanoto.modules.seeding.videoedit;

import java.io.Serializable;

public final class Config implements Serializable {
    /**
     * The only flag that starts true. The other three booleans start false and filterName starts
     * null until set.
     */
    private boolean cameraStatus = true;
    private boolean countDownStatus;
    private boolean editSpeedShow;
    /**
     * The three strengths default to 5, 10 and 30. Their setters accept any int, negatives
     * included.
     */
    private int enlargeEyeRatio = 5;
    private String filterName;
    private int shrinkFaceRatio = 10;
    private int smoothStrength = 30;
    private boolean speedShow;

    public final boolean getCameraStatus() {
        return this.cameraStatus;
    }

    public final boolean getCountDownStatus() {
        return this.countDownStatus;
    }

    public final boolean getEditSpeedShow() {
        return this.editSpeedShow;
    }

    public final int getEnlargeEyeRatio() {
        return this.enlargeEyeRatio;
    }

    public final String getFilterName() {
        return this.filterName;
    }

    public final int getShrinkFaceRatio() {
        return this.shrinkFaceRatio;
    }

    public final int getSmoothStrength() {
        return this.smoothStrength;
    }

    public final boolean getSpeedShow() {
        return this.speedShow;
    }

    public final void setCameraStatus(boolean cameraStatus) {
        this.cameraStatus = cameraStatus;
    }

    public final void setCountDownStatus(boolean countDownStatus) {
        this.countDownStatus = countDownStatus;
    }

    public final void setEditSpeedShow(boolean editSpeedShow) {
        this.editSpeedShow = editSpeedShow;
    }

    public final void setEnlargeEyeRatio(int enlargeEyeRatio) {
        this.enlargeEyeRatio = enlargeEyeRatio;
    }

    public final void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public final void setShrinkFaceRatio(int shrinkFaceRatio) {
        this.shrinkFaceRatio = shrinkFaceRatio;
    }

    public final void setSmoothStrength(int smoothStrength) {
        this.smoothStrength = smoothStrength;
    }

    public final void setSpeedShow(boolean speedShow) {
        this.speedShow = speedShow;
    }
}
