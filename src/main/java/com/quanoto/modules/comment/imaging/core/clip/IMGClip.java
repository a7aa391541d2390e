/*
 * Defines the clip-box edge anchors and the geometry used to drag a crop rectangle. Each Anchor
 * holds a bit mask of edges: left 1, right 2, top 4, bottom 8, with corners as sums, e.g. LEFT_TOP
 * 5. move() shifts only the masked edges of clip by the drag delta and writes the result back into
 * clip. Each moved edge stays at least 60 inside border and at least 150.72 from the opposite clip
 * edge.
 */
package com.quanoto.modules.comment.imaging.core.clip;

import android.graphics.RectF;

/**
 * ==============================================================================
 * <p/>
 * IMGClip 裁剪
 * <p/>
 * ==============================================================================
 */
public interface IMGClip {
    public enum Anchor {

        LEFT(1), RIGHT(2), TOP(4), BOTTOM(8),
        LEFT_TOP(5), RIGHT_TOP(6), LEFT_BOTTOM(9), RIGHT_BOTTOM(10);


        /**
         * Chosen by i & 1: +1 for left/top edges, -1 for right/bottom. Negating both sides lets
         * one min/max clamp serve both directions.
         */
        final static int SIGNS[] = {1, -1};
        int value;

        Anchor(int value) {
            this.value = value;
        }

        public final void move(RectF border, RectF clip, float x, float y) {
            float mg_border[] = cohesion(border, 60.0f);
            float paddings[] = cohesion(clip, 150.72f);
            float viewport[] = cohesion(clip, 0);
            // Indexed by i & 2, giving x for the horizontal edges (i 0, 1) and y for the vertical
            // ones (i 2, 3). The middle zero is never read.
            float moves[] = new float[]{x, 0, y};

            for (int i = 0; i < 4; i++) {
                if ((1 << i & value) == 0) continue;
                int sign = SIGNS[i & 1];
                // The upper limit paddings[sign + i] is the opposite edge pulled inward by 150.72.
                // Example: left 100, right 500, border left 0, x = -80 gives 20, which is raised
                // to 60 by the border inset and capped at 500 - 150.72.
                viewport[i] = revise((viewport[i] + moves[i & 2]) * sign,
                        mg_border[i] * sign, paddings[SIGNS[i & 1] + i] * sign) * sign;
            }

            clip.set(viewport[0], viewport[2], viewport[1], viewport[3]);
        }

        public static float revise(float x, float border, float padding) {
            return Math.min(Math.max(x, border), padding);
        }

        public static float[] cohesion(RectF bounds, float padding) {
            return new float[]{bounds.left + padding, bounds.right - padding,
                    bounds.top + padding, bounds.bottom - padding};
        }

        public static boolean isCohesionContains(RectF bounds, float padding, float x, float y) {
            // Strict comparisons, so a point lying exactly on an inset edge counts as outside.
            return bounds.left + padding < x && bounds.right - padding > x
                    && bounds.top + padding < y && bounds.bottom - padding > y;
        }

        public static Anchor valueOf(int value) {
            for (Anchor anchor : values()) {
                if (anchor.value == value) return anchor;
            }

            // Returns null for a mask with no anchor, such as 3 (left and right).
            return null;
        }
    }

    float[] RATIOS = new float[]{0f, 1f, 0.33f, 0.66f};
    float[] OFFSETS = new float[]{0, 3f, -3f};
    float[] OFFSETS_DP = new float[]{0, 48f, -48f};


    byte[] DATA_BYTES = new byte[]{

            (byte) 0x08, (byte) 0x08, (byte) 0x09, (byte) 0x08,

            (byte) 0x06, (byte) 0x08, (byte) 0x04, (byte) 0x08,

            (byte) 0x04, (byte) 0x08, (byte) 0x04, (byte) 0x01,

            (byte) 0x04, (byte) 0x0a, (byte) 0x04, (byte) 0x08,

            (byte) 0x04, (byte) 0x04, (byte) 0x06, (byte) 0x04,

            (byte) 0x09, (byte) 0x04, (byte) 0x08, (byte) 0x04,

            (byte) 0x08, (byte) 0x04, (byte) 0x08, (byte) 0x06,

            (byte) 0x08, (byte) 0x09, (byte) 0x08, (byte) 0x08

    };
}
