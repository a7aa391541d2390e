// Stand-in for a core class of the AChartsLib chart library (com.alibaba.dt.AChartsLib), whose
// decorators, data and strategies are in the tree but whose core is not.
package com.alibaba.dt.AChartsLib.utils;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The room that decorators have reserved along each edge of a chart (in pixels); what is left in
 * the middle is where the data is drawn. States are saved and restored as a stack, so that a
 * strategy drawn inside another one gives back what it reserved.
 */
public class ViewportHandler {
    private float blockStartLeft;
    private float blockStartTop;
    private float blockStartRight;
    private float blockStartBottom;
    private final Deque<float[]> saved = new ArrayDeque<>();

    public float getBlockStartLeft() {
        return blockStartLeft;
    }

    public float getBlockStartTop() {
        return blockStartTop;
    }

    public float getBlockStartRight() {
        return blockStartRight;
    }

    public float getBlockStartBottom() {
        return blockStartBottom;
    }

    /** Reserves more room along the edges. */
    public void addBlock(float left, float top, float right, float bottom) {
        blockStartLeft += left;
        blockStartTop += top;
        blockStartRight += right;
        blockStartBottom += bottom;
    }

    public void saveBlockStates() {
        saved.push(new float[]{blockStartLeft, blockStartTop, blockStartRight, blockStartBottom});
    }

    /** Back to the last saved state; with none saved, nothing is reserved. */
    public void restoreBlockStates() {
        float[] s = saved.isEmpty() ? new float[4] : saved.pop();
        blockStartLeft = s[0];
        blockStartTop = s[1];
        blockStartRight = s[2];
        blockStartBottom = s[3];
    }
}
