/*
 * Mesh data holder with vertex and texture coordinate arrays and a short index array. Getters
 * return the stored arrays themselves, not copies, and every field is null until its setter runs.
 */
package com.taobao.android.face3d;

import androidx.annotation.Keep;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

@Keep
public class PortraitBeautyModel  implements Serializable {
    private float[] vertexCoordinates;
    private float[] textureCoordinates;
    private short[] indices;

    static {
        ReportUtil.addClassCallTime(1236477060);
    }

    public PortraitBeautyModel() {

    }


    public float[] getTextureCoordinates() {
        return this.textureCoordinates;
    }

    public short[] getIndices() {
        return this.indices;
    }

    @Keep
    public void setIndices(short[] indices) {
        this.indices = indices;
    }

    public void setTextureCoordinates(float[] textureCoordinates) {
        this.textureCoordinates = textureCoordinates;
    }

    public float[] getVertexCoordinates() {
        return this.vertexCoordinates;
    }

    public void setVertexCoordinates(float[] vertexCoordinates) {
        this.vertexCoordinates = vertexCoordinates;
    }
}
