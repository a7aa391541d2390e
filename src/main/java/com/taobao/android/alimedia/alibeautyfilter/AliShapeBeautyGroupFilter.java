/*
 * Group filter that holds one AliFaceTransformTriangleFilter and forwards face-shape parameters
 * and size changes to it. Drawing chains the filters: each one takes the texture produced by the
 * one before, starting from the input texture.
 */
package com.taobao.android.alimedia.alibeautyfilter;

import com.taobao.android.alimedia.filter.CaptureGroupFilter;
import com.taobao.android.alimedia.filter.ICaptureFilter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.nio.FloatBuffer;

public class AliShapeBeautyGroupFilter extends CaptureGroupFilter {

    static {
        ReportUtil.addClassCallTime(-602656699);
    }

    public AliShapeBeautyGroupFilter(File  modelPath){
        aliFaceTransformTriangleFilter = new AliFaceTransformTriangleFilter(modelPath);
        addFilter(aliFaceTransformTriangleFilter);
    }

    private final AliFaceTransformTriangleFilter aliFaceTransformTriangleFilter;

    public void updateFaceShape(float[] beautyParams) {
        if(aliFaceTransformTriangleFilter!=null){
            aliFaceTransformTriangleFilter.updateFaceShape(beautyParams);
        }
    }

    @Override
    public void onSizeChange(int width, int height) {
        super.onSizeChange(width, height);
        // Passes the new size to the shaping filter as well as to the group.
        aliFaceTransformTriangleFilter.onSizeChange(width, height);
    }

    @Override
    public void onDraw(int texture0Id, FloatBuffer posBuffer) {
        // Records the input texture, then feeds each filter's output texture into the next filter.
        mFirstTextureId = texture0Id;
        int lastTexture = texture0Id;
        for (ICaptureFilter filter : mFilters) {
            filter.onDraw(lastTexture, posBuffer);
            lastTexture = filter.getTextureId();
        }
    }
}
