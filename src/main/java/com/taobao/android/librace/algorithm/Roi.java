/*
 * Collects up to a fixed number of region rectangles, each built from five floats, in the order
 * they are added.
 */
package com.taobao.android.librace.algorithm;

public class Roi {

    private int mMaxSize;
    private int mSize;
    private RoiRect[] mRoiDatas;

    public Roi(int max_size) {
        if (max_size == 0) {
            mMaxSize = 0;
            mSize = 0;
        } else {
            mMaxSize = max_size;
            mRoiDatas = new RoiRect[max_size];
            mSize = 0;
        }
    }

    /**
     * Once mSize reaches mMaxSize, further rectangles are dropped. With a capacity of 0 the array
     * stays null, but this check returns first.
     */
    public void addRoiRect(float a, float b, float c, float d, float e) {
        if (mSize >= mMaxSize) {
            return;
        }
        mRoiDatas[mSize] = new RoiRect(a, b, c, d, e);
        mSize++;
    }
}
