/*
 * Gives each resource name an int field copied from the app's generated R class, so callers can
 * reach them through one holder. Thirteen nested classes each copy fields of one R type: six end
 * in Res, and seven are lower-case and share R's own nested class names (color, dimen, drawable,
 * id, layout, string, style). Every value is an int id, not the colour, size, text or view it
 * names; callers resolve it through Resources, a Context or a View. The class keeps no state
 * beyond these constants, and every class in it has only a private constructor.
 */
package com.quanoto.res;

/**
 * Resource ids under the names this package's callers use; each one is the app's R field of the same name.
 */
public final class AppResources {

    /**
     * Private, so the holder is only reached through its static members; each nested class below
     * has the same kind of constructor.
     */
    private AppResources() {
    }

    /**
     * Colour ids from R.color. Resolve them with ContextCompat.getColor or Resources.getColor to
     * get the ARGB value; passing the id itself to a setter such as TextView.setTextColor(int)
     * compiles, but the setter then reads the id's bits as a colour.
     */
    public static final class ColorRes {

        private ColorRes() {
        }

        /**
         * The five colours here and the ten in the lower-case color class all come from R.color,
         * and the two groups share no name, so each colour has exactly one holder field in this
         * file.
         */
        public static final int black = com.quanoto.R.color.black;
        public static final int black_333333 = com.quanoto.R.color.black_333333;
        /**
         * The suffix is only part of the resource name; the colour drawn is whatever the R.color
         * entry defines.
         */
        public static final int color_FFFFF0F1 = com.quanoto.R.color.color_FFFFF0F1;
        public static final int text_color_gray = com.quanoto.R.color.text_color_gray;
        public static final int text_color_white = com.quanoto.R.color.text_color_white;
    }

    /**
     * Dimension ids from R.dimen. Resources.getDimension returns the size already converted to
     * pixels as a float, so a text size from here must go to
     * TextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value); the one-argument setTextSize reads
     * its value as sp and would scale it a second time.
     */
    public static final class DimenRes {

        private DimenRes() {
        }

        public static final int text_size_13sp = com.quanoto.R.dimen.text_size_13sp;
    }

    /**
     * Drawable ids from R.drawable, resolved with ContextCompat.getDrawable or set directly with
     * ImageView.setImageResource or View.setBackgroundResource.
     */
    public static final class DrawableRes {

        private DrawableRes() {
        }

        public static final int circle_avatar = com.quanoto.R.drawable.circle_avatar;
        /**
         * The three exclude_range drawables line up by ordinal with the first, second and third
         * groups of exclude_range ids in IdRes; nothing in this class links a drawable to its
         * group, so any pairing is kept by the code that uses both.
         */
        public static final int exclude_range_first = com.quanoto.R.drawable.exclude_range_first;
        public static final int exclude_range_second = com.quanoto.R.drawable.exclude_range_second;
        public static final int exclude_range_third = com.quanoto.R.drawable.exclude_range_third;
        public static final int female_bg = com.quanoto.R.drawable.female_bg;
        public static final int ic_calendar_close = com.quanoto.R.drawable.ic_calendar_close;
        public static final int ic_calendar_extend = com.quanoto.R.drawable.ic_calendar_extend;
        public static final int male_bg = com.quanoto.R.drawable.male_bg;
        public static final int new_user_exclusive_price_bg = com.quanoto.R.drawable.new_user_exclusive_price_bg;
    }

    /**
     * View ids from R.id, used with findViewById. An R.id value stands for a name, not one view:
     * every layout that declares the same id name shares this value, so a generic name such as
     * image, title or description can match views in several layouts, and a search from a root
     * that holds two of them returns the first one found.
     */
    public static final class IdRes {

        private IdRes() {
        }

        /**
         * An id only finds a view in a hierarchy that declares it; anywhere else findViewById
         * returns null, so a caller whose layout can vary has to check the result.
         */
        public static final int avatar_nickname_avatar_hint = com.quanoto.R.id.avatar_nickname_avatar_hint;
        public static final int avatar_nickname_avatar_image = com.quanoto.R.id.avatar_nickname_avatar_image;
        public static final int avatar_nickname_nickname_hint = com.quanoto.R.id.avatar_nickname_nickname_hint;
        public static final int avatar_nickname_root = com.quanoto.R.id.avatar_nickname_root;
        public static final int avatar_nickname_start_quanoto_btn = com.quanoto.R.id.avatar_nickname_start_quanoto_btn;
        public static final int banner_video_play_btn = com.quanoto.R.id.banner_video_play_btn;
        public static final int buyer_goods_avatar_iv = com.quanoto.R.id.buyer_goods_avatar_iv;
        public static final int buyer_goods_count_tv = com.quanoto.R.id.buyer_goods_count_tv;
        public static final int buyer_goods_title_tv = com.quanoto.R.id.buyer_goods_title_tv;
        public static final int buyer_mask = com.quanoto.R.id.buyer_mask;
        public static final int collected_dynamic_desc = com.quanoto.R.id.collected_dynamic_desc;
        public static final int collected_dynamic_label = com.quanoto.R.id.collected_dynamic_label;
        public static final int collected_dynamic_list = com.quanoto.R.id.collected_dynamic_list;
        public static final int collected_goods_multi_cover = com.quanoto.R.id.collected_goods_multi_cover;
        public static final int collected_goods_multi_image = com.quanoto.R.id.collected_goods_multi_image;
        public static final int collected_goods_multi_label = com.quanoto.R.id.collected_goods_multi_label;
        public static final int collected_goods_multi_price = com.quanoto.R.id.collected_goods_multi_price;
        public static final int collected_goods_multi_title = com.quanoto.R.id.collected_goods_multi_title;
        public static final int date_view_pager = com.quanoto.R.id.date_view_pager;
        public static final int description = com.quanoto.R.id.description;
        /**
         * The exclude_range ids are a root, a container, an icon, a label and a title, then one
         * container, one icon and one image for each of first, second and third: nine group ids in
         * all.
         */
        public static final int exclude_range_container = com.quanoto.R.id.exclude_range_container;
        public static final int exclude_range_first_container = com.quanoto.R.id.exclude_range_first_container;
        public static final int exclude_range_first_icon = com.quanoto.R.id.exclude_range_first_icon;
        public static final int exclude_range_first_image = com.quanoto.R.id.exclude_range_first_image;
        public static final int exclude_range_icon = com.quanoto.R.id.exclude_range_icon;
        public static final int exclude_range_label = com.quanoto.R.id.exclude_range_label;
        public static final int exclude_range_root = com.quanoto.R.id.exclude_range_root;
        public static final int exclude_range_second_container = com.quanoto.R.id.exclude_range_second_container;
        public static final int exclude_range_second_icon = com.quanoto.R.id.exclude_range_second_icon;
        public static final int exclude_range_second_image = com.quanoto.R.id.exclude_range_second_image;
        public static final int exclude_range_third_container = com.quanoto.R.id.exclude_range_third_container;
        public static final int exclude_range_third_icon = com.quanoto.R.id.exclude_range_third_icon;
        public static final int exclude_range_third_image = com.quanoto.R.id.exclude_range_third_image;
        public static final int exclude_range_title = com.quanoto.R.id.exclude_range_title;
        /**
         * The exclusive_goods set has three slots (left, middle, right) while the exclusive_price
         * set has two (left, right); code that fills slots by index has to use the count of its
         * own set.
         */
        public static final int exclusive_goods_description = com.quanoto.R.id.exclusive_goods_description;
        public static final int exclusive_goods_label = com.quanoto.R.id.exclusive_goods_label;
        public static final int exclusive_goods_left = com.quanoto.R.id.exclusive_goods_left;
        public static final int exclusive_goods_middle = com.quanoto.R.id.exclusive_goods_middle;
        public static final int exclusive_goods_right = com.quanoto.R.id.exclusive_goods_right;
        public static final int exclusive_goods_title = com.quanoto.R.id.exclusive_goods_title;
        public static final int exclusive_price_description = com.quanoto.R.id.exclusive_price_description;
        public static final int exclusive_price_label = com.quanoto.R.id.exclusive_price_label;
        public static final int exclusive_price_left = com.quanoto.R.id.exclusive_price_left;
        public static final int exclusive_price_right = com.quanoto.R.id.exclusive_price_right;
        public static final int exclusive_price_title = com.quanoto.R.id.exclusive_price_title;
        public static final int horizontal_brand_description = com.quanoto.R.id.horizontal_brand_description;
        public static final int horizontal_brand_image = com.quanoto.R.id.horizontal_brand_image;
        public static final int horizontal_brand_logo = com.quanoto.R.id.horizontal_brand_logo;
        public static final int horizontal_brand_root_layout = com.quanoto.R.id.horizontal_brand_root_layout;
        public static final int horizontal_brand_title = com.quanoto.R.id.horizontal_brand_title;
        public static final int image = com.quanoto.R.id.image;
        public static final int image_horizontal_list_view_new = com.quanoto.R.id.image_horizontal_list_view_new;
        public static final int large_image_new = com.quanoto.R.id.large_image_new;
        /**
         * The previous- and next-month controls each have a second id ending in _extend; these are
         * distinct values, so a lookup by one never returns the view declared with the other.
         */
        public static final int last_month_action = com.quanoto.R.id.last_month_action;
        public static final int last_month_action_extend = com.quanoto.R.id.last_month_action_extend;
        public static final int layout_loading_view = com.quanoto.R.id.layout_loading_view;
        public static final int month_tip_calendar_divider = com.quanoto.R.id.month_tip_calendar_divider;
        public static final int month_tip_container = com.quanoto.R.id.month_tip_container;
        public static final int month_week_switch = com.quanoto.R.id.month_week_switch;
        public static final int next_month_action = com.quanoto.R.id.next_month_action;
        public static final int next_month_action_extend = com.quanoto.R.id.next_month_action_extend;
        public static final int nickname_edit = com.quanoto.R.id.nickname_edit;
        public static final int package_rain_image = com.quanoto.R.id.package_rain_image;
        public static final int package_rain_timing = com.quanoto.R.id.package_rain_timing;
        public static final int pc_bind_phone_container = com.quanoto.R.id.pc_bind_phone_container;
        public static final int pc_bottom_tip_button_title = com.quanoto.R.id.pc_bottom_tip_button_title;
        public static final int pc_bottom_tip_cancel = com.quanoto.R.id.pc_bottom_tip_cancel;
        public static final int pc_bottom_tip_title = com.quanoto.R.id.pc_bottom_tip_title;
        public static final int root_linear_layout = com.quanoto.R.id.root_linear_layout;
        public static final int separate_line_new = com.quanoto.R.id.separate_line_new;
        public static final int single_image_description = com.quanoto.R.id.single_image_description;
        public static final int single_image_image = com.quanoto.R.id.single_image_image;
        public static final int single_image_title = com.quanoto.R.id.single_image_title;
        public static final int time_tip = com.quanoto.R.id.time_tip;
        public static final int title = com.quanoto.R.id.title;
    }

    /**
     * Layout ids from R.layout, passed to Activity.setContentView for the activity_* screens or to
     * LayoutInflater.inflate for the rest.
     */
    public static final class LayoutRes {

        private LayoutRes() {
        }

        public static final int activity_avatar_nickname_set = com.quanoto.R.layout.activity_avatar_nickname_set;
        public static final int activity_buyer_says_list = com.quanoto.R.layout.activity_buyer_says_list;
        public static final int buyer_banner_video_view = com.quanoto.R.layout.buyer_banner_video_view;
        public static final int buyer_comment_item_view = com.quanoto.R.layout.buyer_comment_item_view;
        public static final int collected_goods_dynamic_holder = com.quanoto.R.layout.collected_goods_dynamic_holder;
        public static final int collected_goods_dynamic_less_4_holder = com.quanoto.R.layout.collected_goods_dynamic_less_4_holder;
        public static final int exclude_range_cell_layout = com.quanoto.R.layout.exclude_range_cell_layout;
        public static final int horizontal_brand_item = com.quanoto.R.layout.horizontal_brand_item;
        public static final int horizontal_check_all_item = com.quanoto.R.layout.horizontal_check_all_item;
        public static final int horizontal_image_item = com.quanoto.R.layout.horizontal_image_item;
        public static final int image_horizontal_widget = com.quanoto.R.layout.image_horizontal_widget;
        public static final int new_user_exclusive_goods_widget = com.quanoto.R.layout.new_user_exclusive_goods_widget;
        public static final int new_user_exclusive_price_widget = com.quanoto.R.layout.new_user_exclusive_price_widget;
        public static final int new_user_single_image_widget = com.quanoto.R.layout.new_user_single_image_widget;
        public static final int pc_bottom_tip = com.quanoto.R.layout.pc_bottom_tip;
        public static final int red_package_rain_widget = com.quanoto.R.layout.red_package_rain_widget;
        public static final int view_kl_calendar = com.quanoto.R.layout.view_kl_calendar;
    }

    /**
     * String ids from R.string, resolved with Context.getString, which picks the text for the
     * locale configuration at call time; a string read and kept earlier stays in the old language
     * after a locale change.
     */
    public static final class StringRes {

        private StringRes() {
        }

        public static final int avatar_nickname_empty_hint = com.quanoto.R.string.avatar_nickname_empty_hint;
        public static final int loading = com.quanoto.R.string.loading;
        public static final int network_connect_error = com.quanoto.R.string.network_connect_error;
        public static final int nickname_too_long_hint = com.quanoto.R.string.nickname_too_long_hint;
        public static final int unit_of_monkey = com.quanoto.R.string.unit_of_monkey;
        public static final int upload_avatar_failed = com.quanoto.R.string.upload_avatar_failed;
    }

    /**
     * Inside this file the simple name color means this nested class, not R's, so every
     * initializer reaches R's classes through the full com.quanoto.R name; the same holds for the
     * other lower-case holders below.
     */
    public static final class color {

        private color() {
        }

        public static final int color_B3834A = com.quanoto.R.color.color_B3834A;
        public static final int color_e9e9e9 = com.quanoto.R.color.color_e9e9e9;
        /**
         * The six personal_center_color_mybrand_recently_* colours carry the same six suffixes
         * (addcart, bought, browse, guess_u_like, hotsale, search) as the six
         * personal_center_shape_tv_bg_recently_* drawables; they are separate resources, so
         * changing one set leaves the other as it is.
         */
        public static final int personal_center_color_mybrand_recently_addcart = com.quanoto.R.color.personal_center_color_mybrand_recently_addcart;
        public static final int personal_center_color_mybrand_recently_bought = com.quanoto.R.color.personal_center_color_mybrand_recently_bought;
        public static final int personal_center_color_mybrand_recently_browse = com.quanoto.R.color.personal_center_color_mybrand_recently_browse;
        public static final int personal_center_color_mybrand_recently_guess_u_like = com.quanoto.R.color.personal_center_color_mybrand_recently_guess_u_like;
        public static final int personal_center_color_mybrand_recently_hotsale = com.quanoto.R.color.personal_center_color_mybrand_recently_hotsale;
        public static final int personal_center_color_mybrand_recently_search = com.quanoto.R.color.personal_center_color_mybrand_recently_search;
        public static final int red = com.quanoto.R.color.red;
        public static final int white = com.quanoto.R.color.white;
    }

    /**
     * Resources.getDimensionPixelSize rounds to whole pixels and returns at least one pixel for
     * any non-zero size, while getDimensionPixelOffset truncates; for a corner radius such as
     * personal_center_card_radius, getDimension keeps the fraction.
     */
    public static final class dimen {

        private dimen() {
        }

        public static final int personal_center_card_radius = com.quanoto.R.dimen.personal_center_card_radius;
        public static final int personal_center_cell_left_margin = com.quanoto.R.dimen.personal_center_cell_left_margin;
        public static final int personal_center_cell_right_margin = com.quanoto.R.dimen.personal_center_cell_right_margin;
    }

    /**
     * Three images come in _black and _red pairs (exclamationmark, remind_arrow, vip_card_goods);
     * each pair is two separate ids, so switching between the two means setting the other id.
     */
    public static final class drawable {

        private drawable() {
        }

        public static final int ic_gray_arrow_right = com.quanoto.R.drawable.ic_gray_arrow_right;
        public static final int personal_center_ic_exclamationmark_black = com.quanoto.R.drawable.personal_center_ic_exclamationmark_black;
        public static final int personal_center_ic_exclamationmark_red = com.quanoto.R.drawable.personal_center_ic_exclamationmark_red;
        public static final int personal_center_ic_remind_arrow_black = com.quanoto.R.drawable.personal_center_ic_remind_arrow_black;
        public static final int personal_center_ic_remind_arrow_red = com.quanoto.R.drawable.personal_center_ic_remind_arrow_red;
        public static final int personal_center_round_corner_0fff0000_4dp = com.quanoto.R.drawable.personal_center_round_corner_0fff0000_4dp;
        public static final int personal_center_round_corner_fff6eb_4dp = com.quanoto.R.drawable.personal_center_round_corner_fff6eb_4dp;
        public static final int personal_center_shape_tv_bg_recently_addcart = com.quanoto.R.drawable.personal_center_shape_tv_bg_recently_addcart;
        public static final int personal_center_shape_tv_bg_recently_bought = com.quanoto.R.drawable.personal_center_shape_tv_bg_recently_bought;
        public static final int personal_center_shape_tv_bg_recently_browse = com.quanoto.R.drawable.personal_center_shape_tv_bg_recently_browse;
        public static final int personal_center_shape_tv_bg_recently_guess_u_like = com.quanoto.R.drawable.personal_center_shape_tv_bg_recently_guess_u_like;
        public static final int personal_center_shape_tv_bg_recently_hotsale = com.quanoto.R.drawable.personal_center_shape_tv_bg_recently_hotsale;
        public static final int personal_center_shape_tv_bg_recently_search = com.quanoto.R.drawable.personal_center_shape_tv_bg_recently_search;
        public static final int personal_center_vip_card_goods_black = com.quanoto.R.drawable.personal_center_vip_card_goods_black;
        public static final int personal_center_vip_card_goods_red = com.quanoto.R.drawable.personal_center_vip_card_goods_red;
    }

    /**
     * The goods_image_wrapper ids count from 1 to 3 while the focus_brand_goods_image ids use
     * first, second and third; code that walks them in a loop has to keep its own array of these
     * values, since nothing guarantees R ids are consecutive by name.
     */
    public static final class id {

        private id() {
        }

        public static final int authentic_big_brand_kiv = com.quanoto.R.id.authentic_big_brand_kiv;
        public static final int authentic_big_sv = com.quanoto.R.id.authentic_big_sv;
        public static final int authentic_brand_desc_tv = com.quanoto.R.id.authentic_brand_desc_tv;
        public static final int authentic_brand_log_kiv = com.quanoto.R.id.authentic_brand_log_kiv;
        public static final int authentic_brand_name_tv = com.quanoto.R.id.authentic_brand_name_tv;
        public static final int authentic_title_tv = com.quanoto.R.id.authentic_title_tv;
        public static final int focus_brand_goods_image_first_iv = com.quanoto.R.id.focus_brand_goods_image_first_iv;
        public static final int focus_brand_goods_image_second_iv = com.quanoto.R.id.focus_brand_goods_image_second_iv;
        public static final int focus_brand_goods_image_third_iv = com.quanoto.R.id.focus_brand_goods_image_third_iv;
        public static final int focus_brand_item_dynamic_type_tv = com.quanoto.R.id.focus_brand_item_dynamic_type_tv;
        public static final int focus_brand_item_iv = com.quanoto.R.id.focus_brand_item_iv;
        public static final int goods_image_wrapper1 = com.quanoto.R.id.goods_image_wrapper1;
        public static final int goods_image_wrapper2 = com.quanoto.R.id.goods_image_wrapper2;
        public static final int goods_image_wrapper3 = com.quanoto.R.id.goods_image_wrapper3;
        public static final int iv_addcart = com.quanoto.R.id.iv_addcart;
        public static final int iv_banner_img = com.quanoto.R.id.iv_banner_img;
        public static final int iv_product_img = com.quanoto.R.id.iv_product_img;
        public static final int mycoupon_rv = com.quanoto.R.id.mycoupon_rv;
        public static final int pc_item_divider = com.quanoto.R.id.pc_item_divider;
        public static final int personal_center_brand_name_ll = com.quanoto.R.id.personal_center_brand_name_ll;
        public static final int personal_center_common_title_image = com.quanoto.R.id.personal_center_common_title_image;
        public static final int personal_center_common_title_label = com.quanoto.R.id.personal_center_common_title_label;
        public static final int personal_center_common_title_lookmore = com.quanoto.R.id.personal_center_common_title_lookmore;
        public static final int personal_center_common_title_viewline = com.quanoto.R.id.personal_center_common_title_viewline;
        public static final int personal_center_cycle_banner_view = com.quanoto.R.id.personal_center_cycle_banner_view;
        public static final int personal_center_order_tip_arrow_iv = com.quanoto.R.id.personal_center_order_tip_arrow_iv;
        public static final int personal_center_order_tip_iv_icon = com.quanoto.R.id.personal_center_order_tip_iv_icon;
        public static final int personal_center_order_tip_tv = com.quanoto.R.id.personal_center_order_tip_tv;
        public static final int personal_center_prompt_bg = com.quanoto.R.id.personal_center_prompt_bg;
        public static final int personal_center_service_description_tv = com.quanoto.R.id.personal_center_service_description_tv;
        public static final int personal_center_service_icon_iv = com.quanoto.R.id.personal_center_service_icon_iv;
        public static final int personal_center_service_indicator = com.quanoto.R.id.personal_center_service_indicator;
        public static final int personal_center_service_item_ll = com.quanoto.R.id.personal_center_service_item_ll;
        public static final int personal_center_service_strong_hint_ll = com.quanoto.R.id.personal_center_service_strong_hint_ll;
        public static final int personal_center_service_strong_hint_tv = com.quanoto.R.id.personal_center_service_strong_hint_tv;
        public static final int personal_center_service_title_tv = com.quanoto.R.id.personal_center_service_title_tv;
        public static final int personal_center_service_view = com.quanoto.R.id.personal_center_service_view;
        public static final int personal_center_service_weak_hint_tv = com.quanoto.R.id.personal_center_service_weak_hint_tv;
        public static final int question_avatar_iv = com.quanoto.R.id.question_avatar_iv;
        public static final int question_title = com.quanoto.R.id.question_title;
        public static final int question_user_name = com.quanoto.R.id.question_user_name;
        /**
         * The left side has money and time ids that the right side lacks; both sides have a
         * container, an image and a text id.
         */
        public static final int red_envelopes_left_goods_container = com.quanoto.R.id.red_envelopes_left_goods_container;
        public static final int red_envelopes_left_goods_image = com.quanoto.R.id.red_envelopes_left_goods_image;
        public static final int red_envelopes_left_goods_txt = com.quanoto.R.id.red_envelopes_left_goods_txt;
        public static final int red_envelopes_left_money = com.quanoto.R.id.red_envelopes_left_money;
        public static final int red_envelopes_left_time = com.quanoto.R.id.red_envelopes_left_time;
        public static final int red_envelopes_right_goods_container = com.quanoto.R.id.red_envelopes_right_goods_container;
        public static final int red_envelopes_right_goods_image = com.quanoto.R.id.red_envelopes_right_goods_image;
        public static final int red_envelopes_right_goods_txt = com.quanoto.R.id.red_envelopes_right_goods_txt;
        public static final int tv_price = com.quanoto.R.id.tv_price;
        public static final int tv_product_promotion = com.quanoto.R.id.tv_product_promotion;
        public static final int tv_title = com.quanoto.R.id.tv_title;
        public static final int view_placeholder_close = com.quanoto.R.id.view_placeholder_close;
    }

    /**
     * Inflating one of these layouts with a null parent drops the root's layout_* attributes,
     * since they are read through the parent's LayoutParams; passing the list or container as
     * parent with attachToRoot false keeps them without adding the view.
     */
    public static final class layout {

        private layout() {
        }

        public static final int eight_goods_activity_view = com.quanoto.R.layout.eight_goods_activity_view;
        public static final int item_authentic_big_brand = com.quanoto.R.layout.item_authentic_big_brand;
        public static final int personal_center_brand_dynamic_item_ext = com.quanoto.R.layout.personal_center_brand_dynamic_item_ext;
        public static final int personal_center_circle_bottom = com.quanoto.R.layout.personal_center_circle_bottom;
        public static final int personal_center_circle_top = com.quanoto.R.layout.personal_center_circle_top;
        public static final int personal_center_common_title_layout = com.quanoto.R.layout.personal_center_common_title_layout;
        public static final int personal_center_recycler_cycle_banner = com.quanoto.R.layout.personal_center_recycler_cycle_banner;
        public static final int personal_center_recycler_item_coupon_item = com.quanoto.R.layout.personal_center_recycler_item_coupon_item;
        public static final int personal_center_recycler_item_coupon_more_item = com.quanoto.R.layout.personal_center_recycler_item_coupon_more_item;
        public static final int personal_center_recycler_item_divider = com.quanoto.R.layout.personal_center_recycler_item_divider;
        public static final int personal_center_recycler_item_mycoupon = com.quanoto.R.layout.personal_center_recycler_item_mycoupon;
        public static final int personal_center_recycler_item_newereducate = com.quanoto.R.layout.personal_center_recycler_item_newereducate;
        public static final int personal_center_recycler_item_prompt = com.quanoto.R.layout.personal_center_recycler_item_prompt;
        public static final int personal_center_recycler_myservice = com.quanoto.R.layout.personal_center_recycler_myservice;
        public static final int personal_center_recycler_question_item_view = com.quanoto.R.layout.personal_center_recycler_question_item_view;
        public static final int personal_center_recycler_user_recommend = com.quanoto.R.layout.personal_center_recycler_user_recommend;
        public static final int personal_center_red_envelopes_bar_widget = com.quanoto.R.layout.personal_center_red_envelopes_bar_widget;
        public static final int personal_center_red_envelopes_block_widget = com.quanoto.R.layout.personal_center_red_envelopes_block_widget;
        public static final int personal_center_service_item_view = com.quanoto.R.layout.personal_center_service_item_view;
        public static final int personal_center_service_item_view_ext = com.quanoto.R.layout.personal_center_service_item_view_ext;
        public static final int personal_center_service_view = com.quanoto.R.layout.personal_center_service_view;
        public static final int personal_center_service_view_ext = com.quanoto.R.layout.personal_center_service_view_ext;
        public static final int personal_center_user_recommend = com.quanoto.R.layout.personal_center_user_recommend;
    }

    /**
     * money_format_string and the red_envelopes_left_time_format_* entries are read with
     * getString(id, args); too few arguments or one of the wrong type for a placeholder makes
     * String.format throw at run time, while extra arguments are ignored.
     */
    public static final class string {

        private string() {
        }

        public static final int money_format_string = com.quanoto.R.string.money_format_string;
        /**
         * The same two names also exist in the style class below as R.style entries; the string
         * ids here are different values, so passing one of them to TextView.setTextAppearance does
         * not apply the style.
         */
        public static final int personal_center_service_title_bold_style = com.quanoto.R.string.personal_center_service_title_bold_style;
        public static final int personal_center_service_title_style = com.quanoto.R.string.personal_center_service_title_style;
        public static final int red_envelopes_left_time_format_1 = com.quanoto.R.string.red_envelopes_left_time_format_1;
        public static final int red_envelopes_left_time_format_3 = com.quanoto.R.string.red_envelopes_left_time_format_3;
        public static final int red_envelopes_left_time_today = com.quanoto.R.string.red_envelopes_left_time_today;
    }

    /**
     * Style ids from R.style, applied with TextView.setTextAppearance; a text appearance sets only
     * text attributes such as size, colour and typeface, and attributes set afterwards in code
     * override it.
     */
    public static final class style {

        private style() {
        }

        public static final int personal_center_service_title_bold_style = com.quanoto.R.style.personal_center_service_title_bold_style;
        public static final int personal_center_service_title_style = com.quanoto.R.style.personal_center_service_title_style;
    }
}
