package com.taobao.tixel.tracking.model.android.camera2;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The camera2 device report: one entry per camera id the camera manager lists.
 */
public class Camera2Report {
    @JSONField(name = "cameraList")
    public CameraCharacteristicsReport[] cameraList;
}
