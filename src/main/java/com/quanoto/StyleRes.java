package com.quanoto;

/**
 * Attribute lists of the app's views that read them by index (the numbers the
 * seeding HeartLayout writes for the same view's attributes).
 */
public final class StyleRes {
    private StyleRes() {
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] HeartLayout = {2130968640, 2130968641, 2130968642, 2130968704, 2130969209,
                2130969210, 2130969261, 2130969262, 2130970375, 2130970376};
    }
}
