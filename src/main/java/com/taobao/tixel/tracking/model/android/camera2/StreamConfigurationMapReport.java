package com.taobao.tixel.tracking.model.android.camera2;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

/**
 * A camera's stream configuration map flattened for the device report: sizes as {width, height}
 * pairs, keyed by image format (or by output class name for the surface sizes).
 */
public class StreamConfigurationMapReport {
    @JSONField(name = "outputFormats")
    public int[] outputFormats;

    @JSONField(name = "formatToOutputSizes")
    public Map<Integer, int[][]> formatToOutputSizes;

    @JSONField(name = "surfaceOutputSizes")
    public Map<String, int[][]> surfaceOutputSizes;

    @JSONField(name = "highSpeedVideoFpsRanges")
    public Object[][] highSpeedVideoFpsRanges;

    @JSONField(name = "highSpeedVideoSizes")
    public int[][] highSpeedVideoSizes;

    @JSONField(name = "formatHighResolutionOutputSizes")
    public Map<Integer, int[][]> formatHighResolutionOutputSizes;

    @JSONField(name = "inputFormats")
    public int[] inputFormats;

    @JSONField(name = "formatInputSizes")
    public Map<Integer, int[][]> formatInputSizes;

    @JSONField(name = "formatValidOutputFormatsForInput")
    public Map<Integer, int[]> formatValidOutputFormatsForInput;
}
