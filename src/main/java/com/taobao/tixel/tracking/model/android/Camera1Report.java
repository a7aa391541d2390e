/*
 * Plain data holder for one camera's details in a tracking report, whose public fields fastjson
 * serializes under the names set in each @JSONField annotation.
 */
package com.taobao.tixel.tracking.model.android;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class Camera1Report
{
    @JSONField(name="id")
    public int id;
    @JSONField(name="sensorOrientation")
    public int sensorOrientation;
    @JSONField(name="lensFacing")
    public int lensFacing;
    @JSONField(name="canDisableShutterSound")
    public boolean canDisableShutterSound;
    @JSONField(name="parameters")
    public Map<String, String> parameters;

    static {
        ReportUtil.addClassCallTime(-452149926);
    }
}
