package com.quanoto.modules.seeding.videoedit;

import app.util.DensityUtils;

/**
 * Limits and frame sizes of the video edit pages. The values are chosen: a selection of 3 to 60
 * seconds, and thumbnail frames 20dp wide and 36dp high.
 */
public final class VideoEditConfig2 {

    public static final long MIN_EDIT_DURATION = 3000L;
    public static final long MAX_EDIT_DURATION = 60000L;

    private VideoEditConfig2() {
    }

    public static long getMinEditDuration() {
        return MIN_EDIT_DURATION;
    }

    public static long getMaxEditDuration() {
        return MAX_EDIT_DURATION;
    }

    public static int getFrameImageWidth() {
        return FrameDistanceCalculator.getFrameWidth();
    }

    public static int getFrameImageHeight() {
        return DensityUtils.dpToPx(36);
    }

    /** The width one frame takes in the thumbnail strip. */
    public static final class FrameDistanceCalculator {
        private FrameDistanceCalculator() {
        }

        public static int getFrameWidth() {
            return DensityUtils.dpToPx(20);
        }
    }
}
