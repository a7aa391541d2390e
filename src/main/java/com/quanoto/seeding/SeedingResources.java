package com.quanoto.seeding;

import com.quanoto.R;

/**
 * Resource ids under the names the live and video-edit pages use; each one is the app's R field of the same name.
 */
public final class SeedingResources {

    private SeedingResources() {
    }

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
        public static final int stub_blur_image_view = R.id.stub_blur_image_view;
        public static final int stub_live_time = R.id.stub_live_time;
        public static final int stub_room_id = R.id.stub_room_id;
        public static final int stub_to_my_live_list = R.id.stub_to_my_live_list;
        public static final int stub_username = R.id.stub_username;
        public static final int stub_watch_number = R.id.stub_watch_number;
    }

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
    }

    public static final class StringRes {

        private StringRes() {
        }

        public static final int load_label = R.string.load_label;
    }

    public static final class id {

        private id() {
        }

        public static final int live_intro_content = R.id.live_intro_content;
        public static final int live_intro_image = R.id.live_intro_image;
        public static final int live_intro_no_content = R.id.live_intro_no_content;
        public static final int live_intro_text = R.id.live_intro_text;
    }

    public static final class layout {

        private layout() {
        }

        public static final int fore_show_intro_layout = R.layout.fore_show_intro_layout;
    }
}
