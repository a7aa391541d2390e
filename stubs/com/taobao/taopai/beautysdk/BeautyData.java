// Stand-in for the Taopai beauty SDK's beauty settings (com.taobao.taopai.beautysdk.BeautyData);
// the SDK is not on the class path. Only the members the callers use.
package com.taobao.taopai.beautysdk;

import java.io.Serializable;

/**
 * Strengths of the beauty effects, 0..100. The pages set them by effect slot (setValueByIndex) or
 * by name; slot 0 is skin smoothing (skinBeauty), slot 15 skin whitening (skinType).
 */
public class BeautyData implements Serializable {
    public static final int INDEX_SMOOTH_SKIN = 0;
    public static final int INDEX_SKIN_WHITENING = 15;

    /** Whether the beauty pass is on at all. */
    public boolean isEnabled;
    /** Skin smoothing (slot 0). */
    public float skinBeauty;
    /** Skin whitening (slot 15). */
    public float skinType;
    public float whitenTeeth;

    private float[] values = new float[16];

    /** Resets to the defaults: enabled, every strength 0. */
    public void init() {
        isEnabled = true;
        skinBeauty = 0;
        skinType = 0;
        whitenTeeth = 0;
        values = new float[16];
    }

    public void setValueByIndex(float value, int index) {
        if (index == INDEX_SMOOTH_SKIN) {
            skinBeauty = value;
        } else if (index == INDEX_SKIN_WHITENING) {
            skinType = value;
        }
        if (index >= 0 && index < values.length) {
            values[index] = value;
        }
    }

    public float getSmoothSkin() {
        return skinBeauty;
    }

    public float getSkinWhitening() {
        return skinType;
    }
}
