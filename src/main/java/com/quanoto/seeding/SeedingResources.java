/*
 * Groups resource ids from the app's com.quanoto.R into nested final classes that can be
 * referenced through SeedingResources. CamelCase groups (IdRes, ColorRes, LayoutRes, StringRes)
 * sit beside lowercase groups named like R's own classes (id, layout, drawable), and each group
 * reads only from the R class of its resource kind. Every member is a public static final int and
 * every constructor is private, so there is no state or call order. Several names repeat across
 * groups here and in SeedingR; every copy reads the same R field and so holds the same value.
 */
package com.quanoto.seeding;

import com.quanoto.R;

/**
 * Resource ids under the names the live and video-edit pages use; each one is the app's R field of the same name.
 */
public final class SeedingResources {

    /**
     * The private constructor keeps SeedingResources from being instantiated; every nested group
     * follows the same pattern.
     */
    private SeedingResources() {
    }

    /**
     * Holds view ids from R.id. Most live_intro_ names here are declared again in the lowercase id
     * class below with the same values. live_intro_sfl exists only here, while live_intro_image
     * and live_intro_text exist only in id.
     */
    public static final class IdRes {

        private IdRes() {
        }

        public static final int live_intro_avatar1 = R.id.live_intro_avatar1;
        public static final int live_intro_avatar2 = R.id.live_intro_avatar2;
        public static final int live_intro_content = R.id.live_intro_content;
        public static final int live_intro_image2 = R.id.live_intro_image2;
        public static final int live_intro_intro1 = R.id.live_intro_intro1;
        public static final int live_intro_intro2 = R.id.live_intro_intro2;
        public static final int live_intro_name1 = R.id.live_intro_name1;
        public static final int live_intro_name2 = R.id.live_intro_name2;
        public static final int live_intro_no_content = R.id.live_intro_no_content;
        /**
         * live_intro_sfl has no counterpart in the lowercase id class, so a caller going through
         * SeedingResources.id cannot reach it.
         */
        public static final int live_intro_sfl = R.id.live_intro_sfl;
        public static final int live_intro_text2 = R.id.live_intro_text2;
        public static final int live_intro_title1 = R.id.live_intro_title1;
        public static final int live_intro_title2 = R.id.live_intro_title2;
        public static final int live_room_list_id = R.id.live_room_list_id;
        public static final int live_room_list_title = R.id.live_room_list_title;
        public static final int living_stv = R.id.living_stv;
        public static final int loading_view = R.id.loading_view;
        public static final int my_liverecord_close = R.id.my_liverecord_close;
        public static final int my_liverecord_duration = R.id.my_liverecord_duration;
        public static final int my_liverecord_entrance_tv = R.id.my_liverecord_entrance_tv;
        public static final int my_liverecord_id = R.id.my_liverecord_id;
        public static final int my_liverecord_iv = R.id.my_liverecord_iv;
        public static final int my_liverecord_refresh_layout = R.id.my_liverecord_refresh_layout;
        public static final int my_liverecord_rv = R.id.my_liverecord_rv;
        public static final int my_liverecord_time = R.id.my_liverecord_time;
        public static final int my_liverecord_title = R.id.my_liverecord_title;
        public static final int my_liverecord_title_big = R.id.my_liverecord_title_big;
        public static final int my_liverecord_titlelayout = R.id.my_liverecord_titlelayout;
        public static final int my_living_anchorId = R.id.my_living_anchorId;
        public static final int my_living_close = R.id.my_living_close;
        public static final int my_living_goon = R.id.my_living_goon;
        public static final int my_living_id = R.id.my_living_id;
        public static final int my_living_title = R.id.my_living_title;
        public static final int my_living_titlelayout = R.id.my_living_titlelayout;
        public static final int stub_avatar = R.id.stub_avatar;
        /**
         * stub_blur_image_view and stub_to_my_live_list match the fields of the same names in
         * SeedingR.SeedingIdRes; renaming either resource affects both classes.
         */
        public static final int stub_blur_image_view = R.id.stub_blur_image_view;
        public static final int stub_live_time = R.id.stub_live_time;
        public static final int stub_room_id = R.id.stub_room_id;
        public static final int stub_to_my_live_list = R.id.stub_to_my_live_list;
        public static final int stub_username = R.id.stub_username;
        public static final int stub_watch_number = R.id.stub_watch_number;
        /**
         * The tab_ ids are plain R.id values; whatever order or grouping they have on screen comes
         * from the layouts that use them, not from this class.
         */
        public static final int tab_fluent = R.id.tab_fluent;
        public static final int tab_high = R.id.tab_high;
        public static final int tab_super_high = R.id.tab_super_high;
    }

    /**
     * Holds color resource ids. red and white duplicate SeedingR.SeedingColors.red and white, and
     * all four read R.color, so the resolved colors are identical wherever they are used.
     */
    public static final class ColorRes {

        private ColorRes() {
        }

        public static final int red = R.color.red;
        public static final int white = R.color.white;
    }

    /**
     * Holds layout resource ids for inflation. None of these names repeat in the lowercase layout
     * class below, so each layout id is reachable through only one group.
     */
    public static final class LayoutRes {

        private LayoutRes() {
        }

        public static final int activity_my_liverecord_list = R.layout.activity_my_liverecord_list;
        public static final int activity_my_living_room = R.layout.activity_my_living_room;
        public static final int activity_my_living_room_finish = R.layout.activity_my_living_room_finish;
        public static final int item_my_live_room = R.layout.item_my_live_room;
        public static final int item_my_liverecord = R.layout.item_my_liverecord;
        public static final int live_introduce_layout = R.layout.live_introduce_layout;
        public static final int liverecord_empty_layout = R.layout.liverecord_empty_layout;
        public static final int view_live_view_level_view = R.layout.view_live_view_level_view;
    }

    /**
     * StringRes holds a single string resource id; the text is obtained by resolving the id
     * through Resources.
     */
    public static final class StringRes {

        private StringRes() {
        }

        public static final int load_label = R.string.load_label;
    }

    /**
     * Lowercase id group, named after R.id. It shares twelve live_intro_ fields with IdRes and
     * adds other view ids of its own, such as live_intro_image, live_intro_text and the
     * little_live_foreshow_item_, live_channel_ and simple_live_goods_ ids.
     */
    public static final class id {

        private id() {
        }

        public static final int live_intro_content = R.id.live_intro_content;
        public static final int live_intro_image = R.id.live_intro_image;
        public static final int live_intro_no_content = R.id.live_intro_no_content;
        public static final int live_intro_text = R.id.live_intro_text;
        public static final int live_intro_avatar1 = R.id.live_intro_avatar1;
        public static final int live_intro_avatar2 = R.id.live_intro_avatar2;
        public static final int live_intro_image2 = R.id.live_intro_image2;
        public static final int live_intro_intro1 = R.id.live_intro_intro1;
        public static final int live_intro_intro2 = R.id.live_intro_intro2;
        public static final int live_intro_name1 = R.id.live_intro_name1;
        public static final int live_intro_name2 = R.id.live_intro_name2;
        public static final int live_intro_text2 = R.id.live_intro_text2;
        public static final int live_intro_title1 = R.id.live_intro_title1;
        public static final int live_intro_title2 = R.id.live_intro_title2;
        public static final int little_live_foreshow_item_all = R.id.little_live_foreshow_item_all;
        public static final int little_live_foreshow_item_container = R.id.little_live_foreshow_item_container;
        public static final int little_live_foreshow_item_follow = R.id.little_live_foreshow_item_follow;
        public static final int little_live_foreshow_item_fore = R.id.little_live_foreshow_item_fore;
        public static final int little_live_foreshow_item_iv = R.id.little_live_foreshow_item_iv;
        public static final int little_live_foreshow_item_kiv = R.id.little_live_foreshow_item_kiv;
        public static final int little_live_foreshow_item_leftlv = R.id.little_live_foreshow_item_leftlv;
        public static final int little_live_foreshow_item_name = R.id.little_live_foreshow_item_name;
        public static final int little_live_foreshow_item_rightlv = R.id.little_live_foreshow_item_rightlv;
        public static final int little_live_foreshow_item_tag = R.id.little_live_foreshow_item_tag;
        public static final int little_live_foreshow_item_time = R.id.little_live_foreshow_item_time;
        public static final int little_live_foreshow_item_title = R.id.little_live_foreshow_item_title;
        public static final int live_channel_stl = R.id.live_channel_stl;
        public static final int seeding_follow_progress = R.id.seeding_follow_progress;
        public static final int seeding_follow_tv = R.id.seeding_follow_tv;
        public static final int live_channel_tab_tv = R.id.live_channel_tab_tv;
        public static final int live_channel_title = R.id.live_channel_title;
        public static final int live_channel_view_page = R.id.live_channel_view_page;
        /**
         * The simple_live_goods_ ids are numbered 1 to 3 by name only. Each is an independent R.id
         * field, so adding a fourth requires both a new resource and a new field.
         */
        public static final int simple_live_goods_bg1 = R.id.simple_live_goods_bg1;
        public static final int simple_live_goods_bg2 = R.id.simple_live_goods_bg2;
        public static final int simple_live_goods_bg3 = R.id.simple_live_goods_bg3;
        public static final int simple_live_goods_image1 = R.id.simple_live_goods_image1;
        public static final int simple_live_goods_image2 = R.id.simple_live_goods_image2;
        public static final int simple_live_goods_image3 = R.id.simple_live_goods_image3;
        public static final int simple_live_goods_layout = R.id.simple_live_goods_layout;
        public static final int simple_live_goods_name1 = R.id.simple_live_goods_name1;
        public static final int simple_live_goods_name2 = R.id.simple_live_goods_name2;
        public static final int simple_live_goods_name3 = R.id.simple_live_goods_name3;
    }

    /**
     * Lowercase layout group. Its fields are distinct from those in LayoutRes, and it shares its
     * class name with SeedingR.layout, so the outer class name picks which set is meant.
     */
    public static final class layout {

        private layout() {
        }

        public static final int fore_show_intro_layout = R.layout.fore_show_intro_layout;
        public static final int little_live_foreshow_item_view = R.layout.little_live_foreshow_item_view;
        public static final int live_channel_activity = R.layout.live_channel_activity;
        public static final int live_follow_btn = R.layout.live_follow_btn;
        public static final int live_introduce_sub_layout = R.layout.live_introduce_sub_layout;
        public static final int live_channel_tab_layout = R.layout.live_channel_tab_layout;
        public static final int simple_live_banner_view_holder = R.layout.simple_live_banner_view_holder;
        public static final int simple_live_foreshow_item_view_holder = R.layout.simple_live_foreshow_item_view_holder;
        public static final int simple_live_goods_view = R.layout.simple_live_goods_view;
        public static final int simple_live_goods_view_holder = R.layout.simple_live_goods_view_holder;
        public static final int simple_live_item_view_holder = R.layout.simple_live_item_view_holder;
    }

    /**
     * Lowercase drawable group. It has the same simple name as SeedingR.drawable but different
     * fields, so code that uses both has to qualify each reference with its outer class.
     */
    public static final class drawable {

        private drawable() {
        }

        public static final int card_follow_little_live_foreshow = R.drawable.card_follow_little_live_foreshow;
        public static final int card_followed_little_live_foreshow = R.drawable.card_followed_little_live_foreshow;
        public static final int live_list_followed = R.drawable.live_list_followed;
        public static final int live_list_unfollow = R.drawable.live_list_unfollow;
        public static final int shape_top_corner_4dp_occupy_bg = R.drawable.shape_top_corner_4dp_occupy_bg;
        public static final int shape_top_corner_9dp_occupy_bg = R.drawable.shape_top_corner_9dp_occupy_bg;
    }
}
