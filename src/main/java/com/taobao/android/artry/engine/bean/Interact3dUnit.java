package com.taobao.android.artry.engine.bean;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class Interact3dUnit extends BaseUnit {
    /**
     * The effect of this material is to rotate the model automatically
     */
    public boolean autoRotate = false;
    /**
     * The rotation speed of this material is the angular value per second
     */
    public float rotateSpeed = 0f;

    /**
     * Does the material support double touch zoom effect
     */
    public boolean enableDoubleTouchScale = true;
    /**
     * Does the material support scrolling control model rotation
     */
    public boolean enableRotate = true;

    public boolean useBgImage = false;

    /**
     * imageUrl starts null, and useBgImage is false by default.
     */
    public String imageUrl;

    public int modelType = 1;
    /**
     * Opening animation switch
     */
    public boolean enableOpeningAnimation = true;

    public float openingAnimationRotateAngle = 6.28f;

    /**
     * Opening animation duration
     */
    public float openingAnimationLastTime = 2.0f;

    public float inertiaRatio = 0.9f;

    /**
     * By default the initial camera distance equals the maximum, 500, and the minimum is 300, so
     * the initial value lies within that pair.
     */
    public float minDistCamera = 300.0f;
    public float maxDistCamera = 500.0f;
    public float initialDistCamera = 500.0f;
    public float initialRotX = 0.0f;

    /**
     * The translation starts at the origin, and the integer center deltas start at 0.
     */
    public float tx = 0.0f;
    public float ty = 0.0f;
    public float tz = 0.0f;

    public int centerDeltaX = 0;
    public int centerDeltaY = 0;

    public String model;

    static {
        ReportUtil.addClassCallTime(-1850397035);
    }
}
