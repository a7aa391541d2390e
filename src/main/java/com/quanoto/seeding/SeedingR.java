/*
 * Groups resource ids from the app's com.quanoto.R into nested final classes that can be
 * referenced through SeedingR. The groups come in two styles: CamelCase ones (SeedingAnimRes,
 * SeedingColors, SeedingDrawableRes, SeedingIdRes, SeedingLayoutRes, SeedingStringRes) and
 * lowercase ones named like R's own nested classes (anim, color, drawable, id, layout, string).
 * Each group reads only from the R class of its own resource kind. There is no state and no call
 * order: every member is a public static final int and every constructor is private. A name
 * declared in two groups gives the same int in both, because both read one R field.
 */
package com.quanoto.seeding;

import com.quanoto.R;

/**
 * Resource ids under the names this package's callers use; each one is the app's R field of the same name.
 */
public final class SeedingR {

    /**
     * The private constructor means SeedingR is never instantiated; it serves only as a namespace
     * for the nested groups, each of which follows the same pattern.
     */
    private SeedingR() {
    }

    /**
     * Holds animation resource ids taken from R.anim. The lowercase anim class further down holds
     * a different set of animation ids, so a caller has to use the group that actually declares
     * the field it wants.
     */
    public static final class SeedingAnimRes {

        private SeedingAnimRes() {
        }

        /**
         * Each value is a resource id, not an animation object; it has to be resolved through the
         * Android resource system before it can run. If the resource is renamed or removed, the R
         * field disappears and this reference stops compiling.
         */
        public static final int translate_right_in_300 = R.anim.translate_right_in_300;
        public static final int translate_right_out_300 = R.anim.translate_right_out_300;
    }

    /**
     * Holds color resource ids from R.color. The names red and white also appear in
     * SeedingResources.ColorRes, which reads the same R fields, so SeedingColors.red and
     * SeedingResources.ColorRes.red hold the same int.
     */
    public static final class SeedingColors {

        private SeedingColors() {
        }

        /**
         * These are resource ids, not ARGB values. A caller must resolve them, for example with
         * ContextCompat.getColor, before passing a color to an API that takes one directly;
         * passing the id itself would be read as an arbitrary color.
         */
        public static final int black_4c = R.color.black_4c;
        public static final int grey_999999 = R.color.grey_999999;
        public static final int light_gray_occupy_line = R.color.light_gray_occupy_line;
        public static final int red = R.color.red;
        public static final int text_color_black = R.color.text_color_black;
        public static final int text_color_white = R.color.text_color_white;
        public static final int white = R.color.white;
    }

    /**
     * Holds drawable resource ids from R.drawable. seeding_video_btn_restart is declared both here
     * and in the lowercase drawable class below, and both read
     * R.drawable.seeding_video_btn_restart, so either reference yields the same id.
     */
    public static final class SeedingDrawableRes {

        private SeedingDrawableRes() {
        }

        public static final int bg_like_video_play_pause = R.drawable.bg_like_video_play_pause;
        public static final int bg_transparent = R.drawable.bg_transparent;
        public static final int corner_max_solid_333333 = R.drawable.corner_max_solid_333333;
        public static final int corner_max_solid_633bdf = R.drawable.corner_max_solid_633bdf;
        public static final int ic_contacts_default_avatar = R.drawable.ic_contacts_default_avatar;
        public static final int ic_contacts_empty = R.drawable.ic_contacts_empty;
        public static final int like_video_play = R.drawable.like_video_play;
        public static final int live_red_packet1 = R.drawable.live_red_packet1;
        public static final int live_red_packet2 = R.drawable.live_red_packet2;
        public static final int live_red_packet3 = R.drawable.live_red_packet3;
        public static final int login_bt_bg = R.drawable.login_bt_bg;
        public static final int seeding_image_layer = R.drawable.seeding_image_layer;
        /**
         * This is the duplicate of drawable.seeding_video_btn_restart. If the resource is renamed,
         * both declarations have to change, because each one reads the R field by name.
         */
        public static final int seeding_video_btn_restart = R.drawable.seeding_video_btn_restart;
        public static final int video_list_pause = R.drawable.video_list_pause;
        public static final int video_list_play = R.drawable.video_list_play;
    }

    /**
     * Holds view ids from R.id, the largest group in this file. stub_blur_image_view and
     * stub_to_my_live_list are also declared in SeedingResources.IdRes from the same R fields, so
     * the two classes give equal ints for those names.
     */
    public static final class SeedingIdRes {

        private SeedingIdRes() {
        }

        /**
         * A view id only locates a view within the hierarchy it is looked up in. The same R.id
         * value can be used in several layouts, and a lookup that misses returns no view rather
         * than failing here.
         */
        public static final int beautify_view = R.id.beautify_view;
        public static final int close_iv = R.id.close_iv;
        public static final int contacts_cancel_tv = R.id.contacts_cancel_tv;
        public static final int contacts_data_view = R.id.contacts_data_view;
        public static final int contacts_item_avatar_iv = R.id.contacts_item_avatar_iv;
        public static final int contacts_item_invite_tv = R.id.contacts_item_invite_tv;
        public static final int contacts_item_name_tv = R.id.contacts_item_name_tv;
        public static final int contacts_loading_lv = R.id.contacts_loading_lv;
        public static final int contacts_no_permission_set_tv = R.id.contacts_no_permission_set_tv;
        public static final int contacts_no_permission_view = R.id.contacts_no_permission_view;
        public static final int contacts_rv = R.id.contacts_rv;
        public static final int contacts_search_et = R.id.contacts_search_et;
        public static final int contacts_search_input_view = R.id.contacts_search_input_view;
        public static final int contacts_search_view = R.id.contacts_search_view;
        public static final int contacts_title_tl = R.id.contacts_title_tl;
        public static final int cover_image = R.id.cover_image;
        /**
         * fragment_container is an R.id value. It is separate from the layout id
         * common_fragment_container in SeedingLayoutRes, because the two come from different R
         * classes even though their names look similar.
         */
        public static final int fragment_container = R.id.fragment_container;
        public static final int fragment_intelligence_list = R.id.fragment_intelligence_list;
        public static final int fragment_recommond_list = R.id.fragment_recommond_list;
        public static final int idea_detail_video_bottom_bar = R.id.idea_detail_video_bottom_bar;
        public static final int idea_detail_video_control_view = R.id.idea_detail_video_control_view;
        public static final int idea_detail_video_current_time = R.id.idea_detail_video_current_time;
        public static final int idea_detail_video_error_tips = R.id.idea_detail_video_error_tips;
        public static final int idea_detail_video_full_screen = R.id.idea_detail_video_full_screen;
        public static final int idea_detail_video_play_pause = R.id.idea_detail_video_play_pause;
        public static final int idea_detail_video_progress = R.id.idea_detail_video_progress;
        public static final int idea_detail_video_seek_bar = R.id.idea_detail_video_seek_bar;
        public static final int idea_detail_video_tips = R.id.idea_detail_video_tips;
        public static final int idea_detail_video_total_time = R.id.idea_detail_video_total_time;
        public static final int image = R.id.image;
        public static final int play_iv = R.id.play_iv;
        public static final int right_choice_container = R.id.right_choice_container;
        public static final int right_text = R.id.right_text;
        public static final int room_id_text = R.id.room_id_text;
        public static final int search_seeding_empty = R.id.search_seeding_empty;
        public static final int seed_refresh_hint = R.id.seed_refresh_hint;
        public static final int seeding_header_stl = R.id.seeding_header_stl;
        public static final int seeding_home_user = R.id.seeding_home_user;
        public static final int seeding_loading = R.id.seeding_loading;
        public static final int seeding_msg_slide_view = R.id.seeding_msg_slide_view;
        public static final int seeding_one_feed_album_title = R.id.seeding_one_feed_album_title;
        public static final int seeding_one_feed_top_desc = R.id.seeding_one_feed_top_desc;
        public static final int seeding_one_feed_top_header_layout = R.id.seeding_one_feed_top_header_layout;
        public static final int seeding_one_feed_top_images_container = R.id.seeding_one_feed_top_images_container;
        public static final int seeding_one_feed_top_images_gl = R.id.seeding_one_feed_top_images_gl;
        public static final int seeding_one_feed_top_name = R.id.seeding_one_feed_top_name;
        public static final int seeding_one_feed_top_tag = R.id.seeding_one_feed_top_tag;
        public static final int seeding_one_feed_top_time = R.id.seeding_one_feed_top_time;
        public static final int seeding_one_feed_top_title = R.id.seeding_one_feed_top_title;
        public static final int seeding_one_feed_top_video_container = R.id.seeding_one_feed_top_video_container;
        public static final int seeding_one_feed_top_video_container_real = R.id.seeding_one_feed_top_video_container_real;
        public static final int seeding_one_feed_top_video_play_icon = R.id.seeding_one_feed_top_video_play_icon;
        public static final int seeding_one_feed_top_video_poster = R.id.seeding_one_feed_top_video_poster;
        public static final int seeding_one_feed_top_video_tag = R.id.seeding_one_feed_top_video_tag;
        public static final int seeding_search_filter_bar = R.id.seeding_search_filter_bar;
        public static final int seeding_search_question_desc = R.id.seeding_search_question_desc;
        public static final int seeding_search_question_num = R.id.seeding_search_question_num;
        public static final int seeding_search_question_title = R.id.seeding_search_question_title;
        public static final int seeding_search_result_loading = R.id.seeding_search_result_loading;
        public static final int seeding_search_result_ptr = R.id.seeding_search_result_ptr;
        public static final int seeding_search_tab_title = R.id.seeding_search_tab_title;
        public static final int seeding_tab_header_bg = R.id.seeding_tab_header_bg;
        public static final int seeding_tab_header_img = R.id.seeding_tab_header_img;
        public static final int seeding_tab_nested_scroll_layout = R.id.seeding_tab_nested_scroll_layout;
        public static final int seeding_tab_red_point = R.id.seeding_tab_red_point;
        public static final int seeding_tab_tv = R.id.seeding_tab_tv;
        public static final int seeding_tab_view_pager = R.id.seeding_tab_view_pager;
        public static final int seeding_text_switcher = R.id.seeding_text_switcher;
        public static final int seeding_write_idea_view = R.id.seeding_write_idea_view;
        /**
         * The stub_ ids here are plain R.id values like the rest of the group; the field names
         * keep exactly the names of the R fields they read.
         */
        public static final int stub_back_to_live_room = R.id.stub_back_to_live_room;
        public static final int stub_blur_image_view = R.id.stub_blur_image_view;
        public static final int stub_live_record_test_finish = R.id.stub_live_record_test_finish;
        public static final int stub_to_my_live_list = R.id.stub_to_my_live_list;
        public static final int time_of_video_text = R.id.time_of_video_text;
        public static final int top_container = R.id.top_container;
        public static final int video_view = R.id.video_view;
        public static final int weex_seeding_location_view = R.id.weex_seeding_location_view;
    }

    /**
     * Holds layout resource ids from R.layout, which is the kind of id that LayoutInflater.inflate
     * and setContentView accept. The lowercase layout class further down holds a separate set of
     * layout ids.
     */
    public static final class SeedingLayoutRes {

        private SeedingLayoutRes() {
        }

        /**
         * Each field name matches its R.layout field exactly, spelling included, because that
         * shared name is the only link between the two.
         */
        public static final int activity_live_record_test = R.layout.activity_live_record_test;
        public static final int common_fragment_container = R.layout.common_fragment_container;
        public static final int contacts_activity = R.layout.contacts_activity;
        public static final int contacts_item = R.layout.contacts_item;
        public static final int fragment_searchkey_intelligence = R.layout.fragment_searchkey_intelligence;
        public static final int fragment_searchkey_recommond = R.layout.fragment_searchkey_recommond;
        public static final int idea_detail_content_hot_topic_view_holder = R.layout.idea_detail_content_hot_topic_view_holder;
        public static final int like_activity_video_edit = R.layout.like_activity_video_edit;
        public static final int search_key_common_catalog = R.layout.search_key_common_catalog;
        public static final int search_key_hot_search = R.layout.search_key_hot_search;
        public static final int search_key_search_history = R.layout.search_key_search_history;
        public static final int seeding_focus_top_layout = R.layout.seeding_focus_top_layout;
        public static final int seeding_fragment = R.layout.seeding_fragment;
        public static final int seeding_fragment_tab = R.layout.seeding_fragment_tab;
        public static final int seeding_intelligence_key_item_view = R.layout.seeding_intelligence_key_item_view;
        public static final int seeding_round_image_layout = R.layout.seeding_round_image_layout;
        public static final int seeding_search_article_fragment = R.layout.seeding_search_article_fragment;
        public static final int seeding_search_no_result = R.layout.seeding_search_no_result;
        public static final int seeding_search_question_fragment = R.layout.seeding_search_question_fragment;
        public static final int seeding_search_question_view_holder = R.layout.seeding_search_question_view_holder;
        public static final int seeding_search_user_fragment = R.layout.seeding_search_user_fragment;
        public static final int seeding_weex_location_layout = R.layout.seeding_weex_location_layout;
        public static final int video_page_control_view = R.layout.video_page_control_view;
    }

    /**
     * Holds string resource ids from R.string; the text itself has to be fetched through
     * Resources.getString or a similar call. seeding_search_key_hint is declared here and again in
     * the lowercase string class, and both read the same R field.
     */
    public static final class SeedingStringRes {

        private SeedingStringRes() {
        }

        public static final int already_registered = R.string.already_registered;
        public static final int chat_room_send_message_fail = R.string.chat_room_send_message_fail;
        public static final int invite_friends = R.string.invite_friends;
        public static final int no_contacts_friends = R.string.no_contacts_friends;
        public static final int seeding_search_empty_result = R.string.seeding_search_empty_result;
        public static final int seeding_search_key_hint = R.string.seeding_search_key_hint;
        public static final int seeding_search_question_answer = R.string.seeding_search_question_answer;
    }

    /**
     * The lowercase groups carry the names of R's nested classes, so SeedingR.anim.alpha_in_200
     * reads in the same shape as R.anim.alpha_in_200. None of the fields in this group are shared
     * with SeedingAnimRes.
     */
    public static final class anim {

        private anim() {
        }

        public static final int alpha_in_200 = R.anim.alpha_in_200;
        public static final int alpha_out_200 = R.anim.alpha_out_200;
        public static final int anim_alpha_0_to_1_duration_100 = R.anim.anim_alpha_0_to_1_duration_100;
        public static final int anim_alpha_1_to_0_duration_100 = R.anim.anim_alpha_1_to_0_duration_100;
    }

    /**
     * This group holds a single color id. Like SeedingColors, it stores a resource id that must be
     * resolved before it is used as a color value.
     */
    public static final class color {

        private color() {
        }

        public static final int gray_f6f6f6 = R.color.gray_f6f6f6;
    }

    /**
     * Lowercase drawable group; it shares seeding_video_btn_restart with SeedingDrawableRes.
     * SeedingResources also has a nested class named drawable with different fields, so the outer
     * class name decides which set a reference reaches.
     */
    public static final class drawable {

        private drawable() {
        }

        public static final int seeding_focus_hint_icon = R.drawable.seeding_focus_hint_icon;
        public static final int seeding_login_hint_icon = R.drawable.seeding_login_hint_icon;
        public static final int seeding_video_btn_play = R.drawable.seeding_video_btn_play;
        public static final int seeding_video_btn_restart = R.drawable.seeding_video_btn_restart;
        public static final int video_page_title = R.drawable.video_page_title;
    }

    /**
     * Lowercase id group, reading R.id just as SeedingIdRes does. None of its names repeat in
     * SeedingIdRes, so each of these ids is reachable only through this class.
     */
    public static final class id {

        private id() {
        }

        public static final int desc = R.id.desc;
        public static final int key_search_main_container = R.id.key_search_main_container;
        public static final int key_search_title = R.id.key_search_title;
        public static final int loading_text = R.id.loading_text;
        public static final int play_icon = R.id.play_icon;
        public static final int search_bottom_icon = R.id.search_bottom_icon;
        public static final int search_guide_layout = R.id.search_guide_layout;
        public static final int seeding_category_load_view = R.id.seeding_category_load_view;
        public static final int seeding_category_ptr = R.id.seeding_category_ptr;
        public static final int seeding_prompt_view_stub = R.id.seeding_prompt_view_stub;
        public static final int seeding_tab_focus_btn = R.id.seeding_tab_focus_btn;
        public static final int seeding_tab_focus_prompt_tv = R.id.seeding_tab_focus_prompt_tv;
        public static final int title_layout = R.id.title_layout;
    }

    /**
     * Lowercase layout group. seeding_categoory_fragment keeps the spelling of its R.layout field,
     * since the two must share a name for the reference to compile.
     */
    public static final class layout {

        private layout() {
        }

        public static final int activity_seeding_search_key = R.layout.activity_seeding_search_key;
        public static final int item_video_content = R.layout.item_video_content;
        public static final int item_video_footer = R.layout.item_video_footer;
        public static final int item_video_loading = R.layout.item_video_loading;
        public static final int item_video_title = R.layout.item_video_title;
        public static final int seeding_categoory_fragment = R.layout.seeding_categoory_fragment;
    }

    /**
     * Lowercase string group. money_format_string and the others are string resource ids, so any
     * formatting arguments are supplied when the string is resolved, not here.
     */
    public static final class string {

        private string() {
        }

        public static final int money_format_string = R.string.money_format_string;
        public static final int seeding_edittext_too_long_hint = R.string.seeding_edittext_too_long_hint;
        /**
         * This is the same R.string field as SeedingStringRes.seeding_search_key_hint, so the two
         * fields always hold equal values.
         */
        public static final int seeding_search_key_hint = R.string.seeding_search_key_hint;
        public static final int seeding_tab_focus_find_prompt = R.string.seeding_tab_focus_find_prompt;
        public static final int seeding_tab_focus_load_prompt = R.string.seeding_tab_focus_load_prompt;
        public static final int seeding_tab_focus_load_see = R.string.seeding_tab_focus_load_see;
        public static final int seeding_tab_focus_no_body = R.string.seeding_tab_focus_no_body;
    }
}
