/*
 * Immutable holder pairing a count with a raw ByteBuffer and a layout object of any type that
 * describes that data.
 */
package com.taobao.android.alimedia.processor;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.nio.ByteBuffer;

public class GeometryData<L> {
    static {
        ReportUtil.addClassCallTime(1104087983);
    }
    /**
     * 人脸数据
     */
    public final int count;
    public final ByteBuffer data;
    public final L layout;

    /**
     * A negative count counts neither as having a face nor as empty.
     */
    public boolean hasFace() {
        return count > 0;
    }

    public boolean isEmpty() {
        return count == 0;
    }

    public GeometryData(int count, ByteBuffer data, L layout) {
        this.count = count;
        this.data = data;
        this.layout = layout;
    }
}
