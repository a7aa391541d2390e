/*
 * Describes a segmented bar as TPSegmentedDrawable reads it: getFloat(0) is the full scale,
 * getCount the number of segments, getFloat(i, 2) each segment's length and getDrawable(i) its
 * image.
 */
package com.taobao.taopai.business.record.recordline;

import android.graphics.drawable.Drawable;

public interface TPChartAdapter {

    public float getFloat(int index);

    public float getFloat(int index, int type);

    public int getCount();

    public Drawable getDrawable(int index);

    /**
     * Every method throws UnsupportedOperationException, so subclasses override only what their
     * drawable calls.
     */
    public static class Stub implements TPChartAdapter {

        @Override
        public float getFloat(int index) {
            throw new UnsupportedOperationException();
        }

        @Override
        public float getFloat(int index, int type) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getCount() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Drawable getDrawable(int index) {
            throw new UnsupportedOperationException();
        }
    }
}
