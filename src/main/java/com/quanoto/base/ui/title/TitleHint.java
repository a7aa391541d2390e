package com.quanoto.base.ui.title;

import android.util.SparseArray;

/**
 * Hint (badge) settings of a {@link TitleLayout}: dot hints and text hints keyed by element tag,
 * their colours and sizes (sizes in dp, text size in sp).
 */
public class TitleHint {
    /** Offset of a dot hint from the element it marks, in pixels. */
    public class HintOffset {
        public int offsetX;
        public int offsetY;

        public HintOffset(int offsetX, int offsetY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }
    }

    public SparseArray<HintOffset> hintOffsets = new SparseArray<>();
    public SparseArray<String> hintTexts = new SparseArray<>();
    public int color = 0xFFFF3B30;
    public int mStrokeColor = 0xFFFFFFFF;
    public float textSize = 10;
    public float size = 16;
    public float marginBottom = 22;
    public float radius = 3;
    public float bottomOffset = 32;
}
