/*
 * A Layer that takes per-frame face geometry together with the camera frame size, plus a float
 * array of shaper parameters.
 */
package com.taobao.tixel.api.stage.compat;

import com.taobao.android.alimedia.processor.GeometryData;
import com.taobao.android.face3d.FaceDataLayout;

public interface FaceShaperLayer extends Layer {
    void setFaceData(int cameraWidth, int cameraHeight, GeometryData<FaceDataLayout> faceData);

    void setShaperParameterSet(float[] shaperParameterSet);
}
