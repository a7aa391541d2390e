// Stand-in for the Taopai beauty SDK's face-shaping settings (com.taobao.taopai.beautysdk.ShapeData);
// the SDK is not on the class path. Only the fields the callers read and write.
package com.taobao.taopai.beautysdk;

import java.io.Serializable;

/** Strengths of the face-shaping effects, 0..100. */
public class ShapeData implements Serializable {
    /** Whether the face-shaping pass is on at all. */
    public boolean isEnabled;
    public float forehead;
    public float shavedFace;
    public float thinFace;
    public float littleFace;
    public float bigEye;
    public float eysSpan;
    public float canthus;
    public float canthus2;
    public float noseWing;
    public float noseHeight;
    public float shrinkNose;
    public float philtrum;
    public float mouth;
    public float mouthHeight;
    public float chin;

    /** Resets to the defaults: enabled, every strength 0. */
    public void init() {
        isEnabled = true;
        forehead = shavedFace = thinFace = littleFace = bigEye = eysSpan = canthus = canthus2 = 0;
        noseWing = noseHeight = shrinkNose = philtrum = mouth = mouthHeight = chin = 0;
    }
}
