/*
 * Mutable value object for one clip in a sequence: its source path, timing, orientation, size and
 * an optional transform matrix. Equality compares all eight fields.
 */
package com.taobao.taopai.media;

import android.view.Surface;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Arrays;
import java.util.Objects;

public final class MediaSegment {

    public String path;

    public long startTime;

    public long inPoint;

    public long outPoint;

    /**
     * Defaults to no rotation, so segments built without orientation data compare as unrotated.
     */
    public int orientation = Surface.ROTATION_0;

    public int width;

    public int height;

    public float[] transform;

    static {
        ReportUtil.addClassCallTime(708634944);
    }

    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof MediaSegment)) {
            MediaSegment rhs = (MediaSegment)obj;
            // path may be null on both sides, and transform is compared by content, so separate
            // arrays with the same values, or two null arrays, count as equal.
            return Objects.equals(path, rhs.path)
                    && startTime == rhs.startTime
                    && inPoint == rhs.inPoint
                    && outPoint == rhs.outPoint
                    && orientation == rhs.orientation
                    && width == rhs.width
                    && height == rhs.height
                    && Arrays.equals(transform, rhs.transform)
                    ;
        } else {
            return false;
        }
    }

}
