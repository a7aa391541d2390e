/*
 * Gives this package resource ids for a personal-center strategy goods widget: two drawables,
 * goods and price view ids, one layout and one string, each copied from the app's R class.
 */
package com.quanoto.j;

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

    public static final class DrawableRes {

        private DrawableRes() {
        }

        public static final int personal_center_strategy_container_red_bg = R.drawable.personal_center_strategy_container_red_bg;
        public static final int personal_center_strategy_goods_item_mask = R.drawable.personal_center_strategy_goods_item_mask;
    }

    public static final class IdRes {

        private IdRes() {
        }

        /**
         * These id names have no layout prefix, and R.id names are app-wide, so each constant is
         * the one id for that name wherever a layout declares it.
         */
        public static final int act_goods_price = R.id.act_goods_price;
        public static final int act_goods_price_container = R.id.act_goods_price_container;
        public static final int bubble_content = R.id.bubble_content;
        public static final int goods_container = R.id.goods_container;
        public static final int goods_image = R.id.goods_image;
        public static final int goods_image_mask = R.id.goods_image_mask;
        public static final int goods_price = R.id.goods_price;
    }

    public static final class LayoutRes {

        private LayoutRes() {
        }

        public static final int pc_strategry_flow_goods_widget = R.layout.pc_strategry_flow_goods_widget;
    }

    public static final class StringRes {

        private StringRes() {
        }

        public static final int unit_of_monkey = R.string.unit_of_monkey;
    }
}
