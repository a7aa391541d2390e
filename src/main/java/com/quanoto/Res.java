package com.quanoto;

/**
 * Attribute arrays (styleables) under the names their callers use; each is the app's R.styleable
 * array, so the indices callers read follow its order.
 */
public final class Res {

    private Res() {
    }

    public static final class Styleable {
        private Styleable() {
        }

        /** 0 = horizontal spacing, 1 = vertical spacing, 2 = orientation, 3 = debug lines. */
        public static final int[] FlowLayout = R.styleable.CommonFlowLayout;
        /** 0 = centered, 1 = horizontal gap, 2 = vertical gap. */
        public static final int[] FlowLayout_LayoutParams = R.styleable.CommonFlowLayout_LayoutParams;
    }
}
