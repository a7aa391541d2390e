/*
 * Holds a fixed number of float scores, indexed from zero, that are set and read by index.
 */
package com.taobao.android.librace.algorithm;

public class ImageRecognition {
    private float[] mScore;
    private int mMaxSize;

    /**
     * A maxSize of zero or below falls back to 5.
     */
    public ImageRecognition(int maxSize) {
        if (maxSize <= 0) {
            maxSize = 5;
        }
        mMaxSize = maxSize;
        mScore = new float[maxSize + 1];
    }

    /**
     * Reads outside 0 to mMaxSize - 1 return 0, and setData ignores writes there.
     */
    public float getData(int index) {
        if (index < 0 || index >= mMaxSize) {
            return 0.0f;
        }
        return mScore[index];
    }

    public void setData(int index, float value) {
        if (index < 0 || index >= mMaxSize) {
            return;
        }
        mScore[index] = value;
    }
}
