/*
 * Gives this package personal-center resource ids: two colours, drawables for the new-user steps
 * and order items, view ids and three layouts, each copied from the app's R class. The nested
 * holders use lower-case names like R's own (color, drawable, id, layout), so AppResources.id.x is
 * read the same way as R.id.x.
 */
package com.quanoto.i;

import com.quanoto.R;

/**
 * Resource ids under the names this package's callers use; each one is the app's R field of the same name.
 */
public final class AppResources {

    /**
     * Private, so no other class can create this holder of constants.
     */
    private AppResources() {
    }

    public static final class color {

        private color() {
        }

        public static final int color_20ff00000 = R.color.color_20ff00000;
        public static final int color_99dddddd = R.color.color_99dddddd;
    }

    public static final class drawable {

        private drawable() {
        }

        /**
         * The step drawables are not symmetric. Step1 has only a going image, steps 2 and 3 each
         * have a going and an unstart image, and complete has a single image. Code that picks an
         * image for each step state must use a name that exists here; for example, there is no
         * step1 unstart drawable.
         */
        public static final int personal_center_new_user_complete = R.drawable.personal_center_new_user_complete;
        public static final int personal_center_new_user_step1_going = R.drawable.personal_center_new_user_step1_going;
        public static final int personal_center_new_user_step2_going = R.drawable.personal_center_new_user_step2_going;
        public static final int personal_center_new_user_step2_unstart = R.drawable.personal_center_new_user_step2_unstart;
        public static final int personal_center_new_user_step3_going = R.drawable.personal_center_new_user_step3_going;
        public static final int personal_center_new_user_step3_unstart = R.drawable.personal_center_new_user_step3_unstart;
        public static final int personal_center_order_item_bottom_circle_bg = R.drawable.personal_center_order_item_bottom_circle_bg;
        public static final int personal_center_order_item_no_circle_bg = R.drawable.personal_center_order_item_no_circle_bg;
    }

    public static final class id {

        private id() {
        }

        /**
         * The new-user ids cover a background image, a description and its layout, an item, two
         * lines, three step images and the step layout. The step ids are spelled step_1 to step_3
         * with an underscore, while the drawables use step1 to step3.
         */
        public static final int personal_center_new_user_bg_image = R.id.personal_center_new_user_bg_image;
        public static final int personal_center_new_user_desc = R.id.personal_center_new_user_desc;
        public static final int personal_center_new_user_desc_layout = R.id.personal_center_new_user_desc_layout;
        public static final int personal_center_new_user_item = R.id.personal_center_new_user_item;
        public static final int personal_center_new_user_line1 = R.id.personal_center_new_user_line1;
        public static final int personal_center_new_user_line2 = R.id.personal_center_new_user_line2;
        public static final int personal_center_new_user_step_1_iv = R.id.personal_center_new_user_step_1_iv;
        public static final int personal_center_new_user_step_2_iv = R.id.personal_center_new_user_step_2_iv;
        public static final int personal_center_new_user_step_3_iv = R.id.personal_center_new_user_step_3_iv;
        public static final int personal_center_new_user_step_layout = R.id.personal_center_new_user_step_layout;
        public static final int personal_center_order_view_ov = R.id.personal_center_order_view_ov;
    }

    public static final class layout {

        private layout() {
        }

        public static final int personal_center_new_user_three_gift_view_ext = R.layout.personal_center_new_user_three_gift_view_ext;
        public static final int personal_center_recycler_item_order = R.layout.personal_center_recycler_item_order;
        public static final int personal_center_recycler_new_user_step = R.layout.personal_center_recycler_new_user_step;
    }
}
