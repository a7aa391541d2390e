/*
 * Groups resource ids by kind (animations, view ids, layouts) into nested holder classes, so
 * callers name them as AppResources.IdRes.x and so on. Each value is read from the app's R, so it
 * follows R when resources are regenerated.
 */
package com.quanoto.e;

import com.quanoto.R;

/**
 * Resource ids under the names this package's callers use; each one is the app's R field of the same name.
 */
public final class AppResources {

    /**
     * Private so no instance is made; each nested holder does the same.
     */
    private AppResources() {
    }

    public static final class AnimRes {

        private AnimRes() {
        }

        public static final int home_buy_list_in = R.anim.home_buy_list_in;
        public static final int home_buy_list_out = R.anim.home_buy_list_out;
    }

    public static final class IdRes {

        private IdRes() {
        }

        public static final int dynamic_buy_list_brand = R.id.dynamic_buy_list_brand;
        public static final int dynamic_buy_list_description = R.id.dynamic_buy_list_description;
        public static final int dynamic_buy_list_switcher = R.id.dynamic_buy_list_switcher;
        public static final int dynamic_buy_list_title_container = R.id.dynamic_buy_list_title_container;
        public static final int dynamic_buy_list_title_image = R.id.dynamic_buy_list_title_image;
    }

    public static final class LayoutRes {

        private LayoutRes() {
        }

        public static final int dynamic_buy_list_widget = R.layout.dynamic_buy_list_widget;
    }
}
