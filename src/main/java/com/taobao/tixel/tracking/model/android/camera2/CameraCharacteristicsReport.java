/*
 * Holds a camera id, its physical camera ids and its characteristics as an untyped array, each
 * under a fixed JSON name.
 */
package com.taobao.tixel.tracking.model.android.camera2;

import com.alibaba.fastjson.annotation.JSONField;

public class CameraCharacteristicsReport {
    @JSONField(name = "characteristics")
    public Object[] characteristics;

    @JSONField(name = "id")
    public String id;

    @JSONField(name = "physicalCameraIds")
    public String[] physicalCameraIds;
}
