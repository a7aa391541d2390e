package com.taobao.taopai.stage;

import com.taobao.tixel.dom.nle.impl.DefaultFaceShaperTrack;

/**
 * The face shaper of the legacy composition: the active track's parameter set; enabled while a
 * track is set.
 */
public class FaceShaperElement extends JElement {

    public boolean enabled;

    public float[] shapeData;

    public void setShapeData(DefaultFaceShaperTrack track) {
        shapeData = null != track ? track.getParameterSet() : null;
        enabled = null != shapeData;
    }
}
