// Stand-in for the hint (badge) settings of the bradelor UI kit's TitleLayout: text hints and dot
// hints keyed by element tag, with their colours and sizes (sizes in dp, text size in sp).
package com.bradelor.title;

import android.util.SparseArray;

public class TitleHintConfig {

    /** Offset of a dot hint from the element it marks, in pixels. */
    public static class HintOffset {
        public int x;
        public int y;

        public HintOffset(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    public SparseArray<String> texts = new SparseArray<>();
    public SparseArray<HintOffset> dots = new SparseArray<>();
    public int backgroundColor = 0xFFFF3B30;
    public int textColor = 0xFFFFFFFF;
    public float textSize = 10;
    public float size = 16;
    public float bottomMargin = 22;
    public float dotRadius = 3;
    public float dotBottom = 32;

    /** The config (a new one when null) with the given colours. */
    public static TitleHintConfig withColors(TitleHintConfig config, int backgroundColor, int textColor) {
        TitleHintConfig c = config == null ? new TitleHintConfig() : config;
        c.backgroundColor = backgroundColor;
        c.textColor = textColor;
        return c;
    }
}
