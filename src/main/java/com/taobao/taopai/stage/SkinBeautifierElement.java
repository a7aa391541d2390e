package com.taobao.taopai.stage;

import com.taobao.tixel.dom.nle.impl.DefaultSkinBeautifierTrack;

/**
 * The skin beautifier of the legacy composition: the active track's parameter set, read by the
 * surface texture render; enabled while a track is set.
 */
public class SkinBeautifierElement extends JElement {

    public boolean enabled;

    public float[] beautyData;

    public void setBeautyData(DefaultSkinBeautifierTrack track) {
        beautyData = null != track ? track.getParameterSet() : null;
        enabled = null != beautyData;
    }
}
