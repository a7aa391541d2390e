/*
 * Gives this package resource ids named after two promotion layouts, home_promotion_title_one and
 * home_promotion_title_three, plus two animations and the two layouts themselves. The constants
 * are grouped by resource type in nested holder classes, and each one takes its value from the
 * app's R class. A name here therefore only compiles while the matching resource exists.
 */
package com.quanoto.home;

import com.quanoto.R;

/**
 * Resource ids under the names this package's callers use; each one is the app's R field of the same name.
 */
public final class AppResources {

    /**
     * Private, so the outer class, which only groups the holders, is never created from other
     * classes.
     */
    private AppResources() {
    }

    /**
     * The holders follow R's own nesting by type (R.anim, R.id, R.layout), so a name is found
     * under the matching type in both places.
     */
    public static final class AnimRes {

        private AnimRes() {
        }

        public static final int home_promotion_goods_in = R.anim.home_promotion_goods_in;
        public static final int home_promotion_goods_out = R.anim.home_promotion_goods_out;
    }

    public static final class IdRes {

        private IdRes() {
        }

        /**
         * The ids prefixed with the single-title name are a background, a goods container and a
         * switcher.
         */
        public static final int home_promotion_title_one_bg = R.id.home_promotion_title_one_bg;
        public static final int home_promotion_title_one_goods_container = R.id.home_promotion_title_one_goods_container;
        public static final int home_promotion_title_one_switcher = R.id.home_promotion_title_one_switcher;
        /**
         * The ids prefixed with the three-title name come in numbered sets of 1 to 3: goods
         * containers, switchers, venues and venue texts. The background and the venue container
         * appear only once.
         */
        public static final int home_promotion_title_three_bg = R.id.home_promotion_title_three_bg;
        public static final int home_promotion_title_three_goods_container1 = R.id.home_promotion_title_three_goods_container1;
        public static final int home_promotion_title_three_goods_container2 = R.id.home_promotion_title_three_goods_container2;
        public static final int home_promotion_title_three_goods_container3 = R.id.home_promotion_title_three_goods_container3;
        public static final int home_promotion_title_three_switcher1 = R.id.home_promotion_title_three_switcher1;
        public static final int home_promotion_title_three_switcher2 = R.id.home_promotion_title_three_switcher2;
        public static final int home_promotion_title_three_switcher3 = R.id.home_promotion_title_three_switcher3;
        public static final int home_promotion_title_three_venue1 = R.id.home_promotion_title_three_venue1;
        public static final int home_promotion_title_three_venue2 = R.id.home_promotion_title_three_venue2;
        public static final int home_promotion_title_three_venue3 = R.id.home_promotion_title_three_venue3;
        public static final int home_promotion_title_three_venue_container = R.id.home_promotion_title_three_venue_container;
        public static final int home_promotion_title_three_venue_txt1 = R.id.home_promotion_title_three_venue_txt1;
        public static final int home_promotion_title_three_venue_txt2 = R.id.home_promotion_title_three_venue_txt2;
        public static final int home_promotion_title_three_venue_txt3 = R.id.home_promotion_title_three_venue_txt3;
    }

    public static final class LayoutRes {

        private LayoutRes() {
        }

        public static final int home_promotion_title_one = R.layout.home_promotion_title_one;
        public static final int home_promotion_title_three = R.layout.home_promotion_title_three;
    }
}
