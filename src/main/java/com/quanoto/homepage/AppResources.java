package com.quanoto.homepage;

import com.quanoto.R;

/**
 * Resource ids under the names this package's callers use; each one is the app's R field of the same name.
 */
public final class AppResources {

    private AppResources() {
    }

    public static final class IdRes {

        private IdRes() {
        }

        public static final int loop_image_container = R.id.loop_image_container;
        public static final int loop_image_indicator = R.id.loop_image_indicator;
        public static final int loop_image_viewpager = R.id.loop_image_viewpager;
        public static final int quanoto_image_layout_view = R.id.quanoto_image_layout_view;
    }

    public static final class LayoutRes {

        private LayoutRes() {
        }

        public static final int home_banner_widget = R.layout.home_banner_widget;
        public static final int home_loop_image_item = R.layout.home_loop_image_item;
    }
}
