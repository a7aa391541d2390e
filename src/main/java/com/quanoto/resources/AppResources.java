/*
 * Re-exports Android resource ids from the app's generated R class under a second set of holder
 * classes, so calling code can reach them through this package instead of through R. Each nested
 * class covers one resource kind, and each field just copies the matching R field, with no lookup
 * or logic of its own. Several kinds appear twice: once in a class with a Res suffix and once in a
 * lowercase class that echoes R's own nested class name. Wherever a kind has both, the two classes
 * list different resources, so look in both. Every field is static final, so nothing here changes
 * after class initialization.
 */
package com.quanoto.resources;

import com.quanoto.R;

/**
 * Resource ids under the names this package's callers use; each one is the app's R field of the same name.
 */
public final class AppResources {

    /**
     * The private constructor is the only one, so no code outside this class can create an
     * instance. All members are static and need no instance. Each nested holder repeats the same
     * pattern for the same reason.
     */
    private AppResources() {
    }

    /**
     * Animation resource ids. The values are the same ints as R.anim, so they can go anywhere the
     * framework accepts an anim resource id.
     */
    public static final class AnimRes {

        private AnimRes() {
        }

        /**
         * Whether this field is a compile-time constant depends on R. If
         * R.anim.slide_in_from_bottom is itself a final int with a constant value, this field is
         * too. Callers compiled against it then carry the number inlined, and must be recompiled
         * when R's value changes. If R's field is not constant, the value is read once, when
         * AnimRes is first initialized.
         */
        public static final int slide_in_from_bottom = R.anim.slide_in_from_bottom;
        public static final int slide_out_to_top = R.anim.slide_out_to_top;
    }

    /**
     * Color resource ids, not colour values. Each int names a color resource and must be resolved
     * first, for example with Resources.getColor or ContextCompat.getColor. Only the resolved ARGB
     * int is something a method such as setTextColor can use as a colour.
     */
    public static final class ColorRes {

        private ColorRes() {
        }

        /**
         * The name reads like a colour literal, but the field holds only the resource id R
         * assigned. Passing it unresolved where a colour is expected would paint with the id's
         * bits rather than the colour defined in XML.
         */
        public static final int color_FFFFF0F1 = R.color.color_FFFFF0F1;
        /**
         * Each right-hand side must name an existing field of R.color. R's fields are generated
         * from resource names, so renaming or deleting the XML resource breaks compilation here
         * rather than at the call site.
         */
        public static final int red = R.color.red;
        public static final int text_color_black = R.color.text_color_black;
        public static final int text_color_gray = R.color.text_color_gray;
        public static final int text_color_red = R.color.text_color_red;
        public static final int text_color_white = R.color.text_color_white;
        public static final int white = R.color.white;
    }

    /**
     * Drawable resource ids, resolved by callers through calls such as ContextCompat.getDrawable
     * or ImageView.setImageResource. Holding only ints keeps this class free of any Context
     * dependency.
     */
    public static final class DrawableRes {

        private DrawableRes() {
        }

        /**
         * The three arrow drawables and the two check/uncheck backgrounds are distinct resources.
         * Switching between them is done by callers passing a different id, since no state is kept
         * here.
         */
        public static final int collected_goods_filter_down_arrow = R.drawable.collected_goods_filter_down_arrow;
        public static final int collected_goods_filter_down_red_arrow = R.drawable.collected_goods_filter_down_red_arrow;
        public static final int collected_goods_filter_up_arrow = R.drawable.collected_goods_filter_up_arrow;
        public static final int home_newuser_left_bg = R.drawable.home_newuser_left_bg;
        public static final int home_newuser_right_bg = R.drawable.home_newuser_right_bg;
        public static final int my_collected_goods_filter_check_bg = R.drawable.my_collected_goods_filter_check_bg;
        public static final int my_collected_goods_filter_uncheck_bg = R.drawable.my_collected_goods_filter_uncheck_bg;
        /**
         * The pc_strategry fields keep their spelling exactly as in R. Correcting it on the
         * right-hand side alone would fail to compile unless the drawable files are renamed to
         * match.
         */
        public static final int pc_strategry_flow_activity = R.drawable.pc_strategry_flow_activity;
        public static final int pc_strategry_flow_coupon = R.drawable.pc_strategry_flow_coupon;
        public static final int pc_strategry_flow_red_package = R.drawable.pc_strategry_flow_red_package;
    }

    /**
     * View ids, the same ints R.id holds. A view found by findViewById with one of these, or whose
     * getId() equals one, is the same view as when R.id is used directly. Equality checks against
     * either name therefore agree.
     */
    public static final class IdRes {

        private IdRes() {
        }

        /**
         * Ids are merged by name when resources are compiled, so a generic name like this is one
         * int shared by every layout that declares an id with this name. findViewById returns the
         * first match in the searched hierarchy.
         */
        public static final int action = R.id.action;
        public static final int activity_today_new_bottom_image = R.id.activity_today_new_bottom_image;
        public static final int activity_today_new_bottom_line = R.id.activity_today_new_bottom_line;
        public static final int activity_today_new_left_image = R.id.activity_today_new_left_image;
        public static final int activity_today_new_root = R.id.activity_today_new_root;
        public static final int activity_today_new_top_image = R.id.activity_today_new_top_image;
        public static final int banner_more_bg_iv = R.id.banner_more_bg_iv;
        public static final int banner_more_impress_ll = R.id.banner_more_impress_ll;
        public static final int banner_more_tag_ll = R.id.banner_more_tag_ll;
        public static final int bottom_middle = R.id.bottom_middle;
        public static final int bottom_right = R.id.bottom_right;
        public static final int buy_ranking_description = R.id.buy_ranking_description;
        public static final int buy_ranking_left = R.id.buy_ranking_left;
        public static final int buy_ranking_right = R.id.buy_ranking_right;
        public static final int buy_ranking_title = R.id.buy_ranking_title;
        public static final int collect_tv = R.id.collect_tv;
        public static final int collected_goods_category_arrow = R.id.collected_goods_category_arrow;
        public static final int collected_goods_category_filter = R.id.collected_goods_category_filter;
        public static final int collected_goods_category_filter_container = R.id.collected_goods_category_filter_container;
        public static final int collected_goods_only_online_filter = R.id.collected_goods_only_online_filter;
        public static final int collected_goods_price_filter = R.id.collected_goods_price_filter;
        public static final int collected_goods_promotion_filter = R.id.collected_goods_promotion_filter;
        public static final int dynamic_flash_sale_goods_current_price = R.id.dynamic_flash_sale_goods_current_price;
        public static final int dynamic_flash_sale_goods_image = R.id.dynamic_flash_sale_goods_image;
        public static final int dynamic_flash_sale_goods_original_price = R.id.dynamic_flash_sale_goods_original_price;
        public static final int dynamic_flash_sale_goods_price_container = R.id.dynamic_flash_sale_goods_price_container;
        public static final int exclusive_goods = R.id.exclusive_goods;
        public static final int exclusive_price = R.id.exclusive_price;
        public static final int exclusive_price_content = R.id.exclusive_price_content;
        public static final int exclusive_price_description = R.id.exclusive_price_description;
        public static final int exclusive_price_label = R.id.exclusive_price_label;
        public static final int exclusive_price_left = R.id.exclusive_price_left;
        public static final int exclusive_price_right = R.id.exclusive_price_right;
        public static final int exclusive_price_title = R.id.exclusive_price_title;
        public static final int exclusive_rank = R.id.exclusive_rank;
        public static final int first_line_txt = R.id.first_line_txt;
        public static final int flash_sale_first_goods = R.id.flash_sale_first_goods;
        public static final int flash_sale_second_goods = R.id.flash_sale_second_goods;
        public static final int goods_image_label_view = R.id.goods_image_label_view;
        public static final int goods_introduce = R.id.goods_introduce;
        public static final int home_advertise_bubble = R.id.home_advertise_bubble;
        public static final int home_advertise_image = R.id.home_advertise_image;
        public static final int home_category_benefit = R.id.home_category_benefit;
        public static final int home_category_bg = R.id.home_category_bg;
        public static final int home_category_divider = R.id.home_category_divider;
        public static final int home_category_icon = R.id.home_category_icon;
        public static final int home_category_img = R.id.home_category_img;
        public static final int home_category_listview = R.id.home_category_listview;
        public static final int home_category_title = R.id.home_category_title;
        public static final int home_game_bg = R.id.home_game_bg;
        /**
         * The five home_game_item fields and their _icon and _txt partners form five parallel
         * triples. Resource ids carry no guaranteed numeric order, so code that walks items by
         * position must pick each field by name rather than adding an offset to the first id.
         */
        public static final int home_game_item1 = R.id.home_game_item1;
        public static final int home_game_item1_icon = R.id.home_game_item1_icon;
        public static final int home_game_item1_txt = R.id.home_game_item1_txt;
        public static final int home_game_item2 = R.id.home_game_item2;
        public static final int home_game_item2_icon = R.id.home_game_item2_icon;
        public static final int home_game_item2_txt = R.id.home_game_item2_txt;
        public static final int home_game_item3 = R.id.home_game_item3;
        public static final int home_game_item3_icon = R.id.home_game_item3_icon;
        public static final int home_game_item3_txt = R.id.home_game_item3_txt;
        public static final int home_game_item4 = R.id.home_game_item4;
        public static final int home_game_item4_icon = R.id.home_game_item4_icon;
        public static final int home_game_item4_txt = R.id.home_game_item4_txt;
        public static final int home_game_item5 = R.id.home_game_item5;
        public static final int home_game_item5_icon = R.id.home_game_item5_icon;
        public static final int home_game_item5_txt = R.id.home_game_item5_txt;
        public static final int home_game_item_container = R.id.home_game_item_container;
        public static final int home_icon_indicator_new = R.id.home_icon_indicator_new;
        public static final int home_promotion_title_four_benefit_bg = R.id.home_promotion_title_four_benefit_bg;
        public static final int home_promotion_title_four_bg = R.id.home_promotion_title_four_bg;
        /**
         * The four goods and four goods_container ids pair up by their trailing digit. Nothing in
         * this class enforces the pairing; it holds only as long as callers use matching numbers.
         */
        public static final int home_promotion_title_four_goods1 = R.id.home_promotion_title_four_goods1;
        public static final int home_promotion_title_four_goods2 = R.id.home_promotion_title_four_goods2;
        public static final int home_promotion_title_four_goods3 = R.id.home_promotion_title_four_goods3;
        public static final int home_promotion_title_four_goods4 = R.id.home_promotion_title_four_goods4;
        public static final int home_promotion_title_four_goods_container1 = R.id.home_promotion_title_four_goods_container1;
        public static final int home_promotion_title_four_goods_container2 = R.id.home_promotion_title_four_goods_container2;
        public static final int home_promotion_title_four_goods_container3 = R.id.home_promotion_title_four_goods_container3;
        public static final int home_promotion_title_four_goods_container4 = R.id.home_promotion_title_four_goods_container4;
        public static final int home_promotion_title_four_venue_container = R.id.home_promotion_title_four_venue_container;
        public static final int home_rank_bottom_img = R.id.home_rank_bottom_img;
        public static final int home_rank_img = R.id.home_rank_img;
        public static final int home_rank_name = R.id.home_rank_name;
        public static final int home_rank_subtitle = R.id.home_rank_subtitle;
        public static final int home_rank_type_img = R.id.home_rank_type_img;
        public static final int horizontal_goods_attrs = R.id.horizontal_goods_attrs;
        public static final int horizontal_goods_benefit_layout = R.id.horizontal_goods_benefit_layout;
        public static final int horizontal_goods_current_price = R.id.horizontal_goods_current_price;
        public static final int horizontal_goods_evaluate_rate = R.id.horizontal_goods_evaluate_rate;
        public static final int horizontal_goods_info_layout = R.id.horizontal_goods_info_layout;
        public static final int horizontal_goods_original_price = R.id.horizontal_goods_original_price;
        public static final int horizontal_goods_price_container = R.id.horizontal_goods_price_container;
        public static final int horizontal_goods_self_support = R.id.horizontal_goods_self_support;
        public static final int horizontal_goods_title = R.id.horizontal_goods_title;
        public static final int iv_home_icon = R.id.iv_home_icon;
        public static final int large_double_image_content = R.id.large_double_image_content;
        public static final int large_double_image_line = R.id.large_double_image_line;
        /**
         * The name starts with lhome, unlike its home_game neighbours, and must stay that way
         * while the layout declares the id under this spelling.
         */
        public static final int lhome_game_mask = R.id.lhome_game_mask;
        public static final int live_description = R.id.live_description;
        public static final int live_first_goods = R.id.live_first_goods;
        public static final int live_goods_container = R.id.live_goods_container;
        public static final int live_second_goods = R.id.live_second_goods;
        public static final int live_title_container = R.id.live_title_container;
        public static final int live_title_image = R.id.live_title_image;
        public static final int live_title_tag_img = R.id.live_title_tag_img;
        public static final int ll_home_icon_item_container = R.id.ll_home_icon_item_container;
        public static final int new_user_separator = R.id.new_user_separator;
        public static final int recycler_view_common = R.id.recycler_view_common;
        public static final int rl_home_icon_container = R.id.rl_home_icon_container;
        /**
         * root is a short, common id name. Under name-based merging it may also be declared in
         * other layouts, where it resolves to this same int.
         */
        public static final int root = R.id.root;
        public static final int second_line_txt = R.id.second_line_txt;
        public static final int service_indicator_action = R.id.service_indicator_action;
        public static final int service_indicator_arrow = R.id.service_indicator_arrow;
        public static final int service_indicator_content = R.id.service_indicator_content;
        public static final int service_indicator_icon = R.id.service_indicator_icon;
        /**
         * The switcher and icon ids here are plain ints like the rest. Whatever view type a layout
         * gives them, callers must cast after lookup, because an id carries no type information.
         */
        public static final int sign_in_button_switcher = R.id.sign_in_button_switcher;
        public static final int sign_in_icon = R.id.sign_in_icon;
        public static final int sign_in_label_switcher = R.id.sign_in_label_switcher;
        public static final int sign_in_switcher = R.id.sign_in_switcher;
        public static final int similar_collect_layout = R.id.similar_collect_layout;
        public static final int similar_tv = R.id.similar_tv;
        public static final int single_goods_black_card_icon = R.id.single_goods_black_card_icon;
        public static final int single_goods_black_card_layout = R.id.single_goods_black_card_layout;
        public static final int single_goods_black_card_price = R.id.single_goods_black_card_price;
        public static final int single_goods_collected = R.id.single_goods_collected;
        public static final int single_goods_image_layout = R.id.single_goods_image_layout;
        public static final int single_goods_primary_purchase_iv = R.id.single_goods_primary_purchase_iv;
        public static final int strategry_flow_header_background = R.id.strategry_flow_header_background;
        public static final int tv_home_icon_title = R.id.tv_home_icon_title;
    }

    /**
     * Layout resource ids, used to inflate views through LayoutInflater.inflate or setContentView.
     * Inflating one makes the views declared in it reachable under the ids listed in IdRes and id.
     */
    public static final class LayoutRes {

        private LayoutRes() {
        }

        public static final int buyer_banner_img_view = R.layout.buyer_banner_img_view;
        public static final int buyer_banner_more_view = R.layout.buyer_banner_more_view;
        public static final int collected_goods_filter_holder = R.layout.collected_goods_filter_holder;
        public static final int dynamic_flash_sale_goods_item = R.layout.dynamic_flash_sale_goods_item;
        public static final int dynamic_live_widget = R.layout.dynamic_live_widget;
        public static final int home_advertise_widget = R.layout.home_advertise_widget;
        public static final int home_category = R.layout.home_category;
        public static final int home_category_item = R.layout.home_category_item;
        /**
         * home_category_item_v426 and home_category_v426 are separate layouts from
         * home_category_item and home_category. Which pair gets inflated is decided entirely by
         * the caller passing one id or the other.
         */
        public static final int home_category_item_v426 = R.layout.home_category_item_v426;
        public static final int home_category_v426 = R.layout.home_category_v426;
        public static final int home_game_widget = R.layout.home_game_widget;
        public static final int home_global_rank_three_item = R.layout.home_global_rank_three_item;
        public static final int home_icon_scroll_item = R.layout.home_icon_scroll_item;
        public static final int home_icon_scroll_widget = R.layout.home_icon_scroll_widget;
        public static final int home_promotion_title_four = R.layout.home_promotion_title_four;
        public static final int new_user_buy_ranking_widget = R.layout.new_user_buy_ranking_widget;
        /**
         * A layout id and a view id may share a name without clashing, because R keeps them in
         * separate nested classes with separate value spaces.
         */
        public static final int new_user_exclusive_price_v4100_widget = R.layout.new_user_exclusive_price_v4100_widget;
        public static final int new_user_exclusive_widget = R.layout.new_user_exclusive_widget;
        public static final int pc_strategry_flow_header_widget = R.layout.pc_strategry_flow_header_widget;
        public static final int personal_center_service_indicator = R.layout.personal_center_service_indicator;
        public static final int personal_center_sign_in_switcher = R.layout.personal_center_sign_in_switcher;
        public static final int personal_center_sign_in_widget = R.layout.personal_center_sign_in_widget;
        public static final int single_goods_view_layout = R.layout.single_goods_view_layout;
        public static final int spring_large_double_image_view = R.layout.spring_large_double_image_view;
        public static final int widget_activity_today_new = R.layout.widget_activity_today_new;
    }

    /**
     * String resource ids, resolved through getString or getText on a Context or Resources. When
     * the stored string has format specifiers, getString with arguments fills them; a mismatch
     * between specifiers and arguments fails only at run time.
     */
    public static final class StringRes {

        private StringRes() {
        }

        /**
         * The id alone says nothing about the stored text. Any formatting rules live in the string
         * resource itself, so changing the XML changes the output with no edit here.
         */
        public static final int money_format_string = R.string.money_format_string;
        public static final int title_goods_category = R.string.title_goods_category;
        /**
         * The field name is kept exactly as R declares it; only the XML resource name decides what
         * this id points to.
         */
        public static final int unit_of_monkey = R.string.unit_of_monkey;
    }

    /**
     * This lowercase class shadows nothing in R. Inside this file, R.color is always written
     * qualified through the imported R, so it still means R's nested class. An unqualified color.x
     * written here would instead reach this holder.
     */
    public static final class color {

        private color() {
        }

        /**
         * As with ColorRes, these are color resource ids that must be resolved before use,
         * whatever the digits in a name look like.
         */
        public static final int color_20ff00000 = R.color.color_20ff00000;
        public static final int color_99dddddd = R.color.color_99dddddd;
        public static final int color_ff1e32 = R.color.color_ff1e32;
        public static final int personal_center_color_itemdecoration = R.color.personal_center_color_itemdecoration;
    }

    /**
     * Dimension resource ids. Callers turn them into pixels with Resources.getDimensionPixelSize,
     * getDimensionPixelOffset or getDimension. These differ in rounding and in whether the result
     * is an int or a float, so the call chosen affects the exact spacing.
     */
    public static final class dimen {

        private dimen() {
        }

        public static final int personal_center_cell_left_margin = R.dimen.personal_center_cell_left_margin;
        public static final int personal_center_cell_right_margin = R.dimen.personal_center_cell_right_margin;
        /**
         * The quanoto_item height, margin and padding dimensions are separate resources. Editing
         * one value in XML moves only the views that read that id.
         */
        public static final int quanoto_item_height = R.dimen.quanoto_item_height;
        public static final int quanoto_item_line_margin_bottom = R.dimen.quanoto_item_line_margin_bottom;
        public static final int quanoto_item_line_margin_top = R.dimen.quanoto_item_line_margin_top;
        public static final int quanoto_item_padding_left = R.dimen.quanoto_item_padding_left;
        public static final int quanoto_item_padding_right = R.dimen.quanoto_item_padding_right;
    }

    /**
     * A second group of drawable ids, alongside DrawableRes. Because the two classes hold
     * different names, a caller that needs a drawable must know which holder lists it.
     */
    public static final class drawable {

        private drawable() {
        }

        public static final int bg_transparent = R.drawable.bg_transparent;
        public static final int home_ic_arrow_down_buyer_says = R.drawable.home_ic_arrow_down_buyer_says;
        public static final int ic_pc_default_avatar = R.drawable.ic_pc_default_avatar;
        public static final int personal_center_ic_evaluation = R.drawable.personal_center_ic_evaluation;
        /**
         * The heika icons and the plain personal_center_ic icons just below are separate drawables
         * for the same order states. Choosing between them happens in callers, by passing one id
         * or the other.
         */
        public static final int personal_center_ic_heika_bereceived = R.drawable.personal_center_ic_heika_bereceived;
        public static final int personal_center_ic_heika_evaluation = R.drawable.personal_center_ic_heika_evaluation;
        public static final int personal_center_ic_heika_pendingforpayment = R.drawable.personal_center_ic_heika_pendingforpayment;
        public static final int personal_center_ic_heika_returns = R.drawable.personal_center_ic_heika_returns;
        public static final int personal_center_ic_heika_waitingfordelivery = R.drawable.personal_center_ic_heika_waitingfordelivery;
        public static final int personal_center_ic_pendingforpayment = R.drawable.personal_center_ic_pendingforpayment;
        public static final int personal_center_ic_returns = R.drawable.personal_center_ic_returns;
        public static final int personal_center_ic_waitingfordelivery = R.drawable.personal_center_ic_waitingfordelivery;
        /**
         * The new_user step drawables come as going, unstart and complete variants. They are
         * independent ids, so any sequence of steps is defined by the code that sets them, not
         * here.
         */
        public static final int personal_center_new_user_complete = R.drawable.personal_center_new_user_complete;
        public static final int personal_center_new_user_step1_going = R.drawable.personal_center_new_user_step1_going;
        public static final int personal_center_new_user_step2_going = R.drawable.personal_center_new_user_step2_going;
        public static final int personal_center_new_user_step2_unstart = R.drawable.personal_center_new_user_step2_unstart;
        public static final int personal_center_new_user_step3_going = R.drawable.personal_center_new_user_step3_going;
        public static final int personal_center_new_user_step3_unstart = R.drawable.personal_center_new_user_step3_unstart;
        public static final int personal_center_normal_title_bg = R.drawable.personal_center_normal_title_bg;
        /**
         * The doubled personal_center prefix is part of the resource name as R declares it and
         * must match the drawable file exactly.
         */
        public static final int personal_center_personal_center_ic_bereceived = R.drawable.personal_center_personal_center_ic_bereceived;
        public static final int personal_center_vip_title_bg = R.drawable.personal_center_vip_title_bg;
        public static final int quanoto_item_selector = R.drawable.quanoto_item_selector;
    }

    /**
     * A second group of view ids, alongside IdRes. The ints are the same values R.id holds, so a
     * view found through either holder is the same view.
     */
    public static final class id {

        private id() {
        }

        public static final int authentic_bg_brand_rv = R.id.authentic_bg_brand_rv;
        public static final int authentic_small_brand_rv = R.id.authentic_small_brand_rv;
        public static final int authentic_title_rl = R.id.authentic_title_rl;
        public static final int bezier_image_iv = R.id.bezier_image_iv;
        public static final int buyer_comment = R.id.buyer_comment;
        public static final int buyer_goods_comment_tv = R.id.buyer_goods_comment_tv;
        public static final int buyer_goods_iv = R.id.buyer_goods_iv;
        public static final int buyer_goods_lin = R.id.buyer_goods_lin;
        public static final int buyer_goods_money_tv = R.id.buyer_goods_money_tv;
        public static final int buyer_goods_tag_ll = R.id.buyer_goods_tag_ll;
        public static final int buyer_goods_title_tv = R.id.buyer_goods_title_tv;
        public static final int buyer_more_comment_lin = R.id.buyer_more_comment_lin;
        public static final int buyer_protrait = R.id.buyer_protrait;
        public static final int comment_answer_content_tv = R.id.comment_answer_content_tv;
        public static final int comment_answer_img_iv = R.id.comment_answer_img_iv;
        public static final int comment_answer_show_more_tv = R.id.comment_answer_show_more_tv;
        public static final int comment_answer_title_tv = R.id.comment_answer_title_tv;
        public static final int comment_container_ll = R.id.comment_container_ll;
        public static final int comment_question_content_tv = R.id.comment_question_content_tv;
        public static final int comment_question_img_iv = R.id.comment_question_img_iv;
        public static final int comment_question_title_tv = R.id.comment_question_title_tv;
        /**
         * The three cover_flow items, like image1 to image3 and tv_tag1 to tv_tag3 below, are
         * separate ids with no numeric relation. A loop over them needs its own array of these
         * fields.
         */
        public static final int cover_flow_item1 = R.id.cover_flow_item1;
        public static final int cover_flow_item2 = R.id.cover_flow_item2;
        public static final int cover_flow_item3 = R.id.cover_flow_item3;
        public static final int description = R.id.description;
        public static final int exclude_range_check_more = R.id.exclude_range_check_more;
        public static final int exclude_range_list = R.id.exclude_range_list;
        public static final int exclude_range_top = R.id.exclude_range_top;
        public static final int goods_bottom_txt = R.id.goods_bottom_txt;
        public static final int goods_container = R.id.goods_container;
        public static final int goods_image = R.id.goods_image;
        public static final int goods_list = R.id.goods_list;
        public static final int goods_sub_title = R.id.goods_sub_title;
        public static final int goods_title = R.id.goods_title;
        /**
         * icon, title, description and indicator are generic names. Under name-based merging each
         * resolves to one int shared by every layout that declares it, so a lookup must start from
         * the right parent view.
         */
        public static final int icon = R.id.icon;
        public static final int image1 = R.id.image1;
        public static final int image2 = R.id.image2;
        public static final int image3 = R.id.image3;
        public static final int indicator = R.id.indicator;
        public static final int iv_avatar = R.id.iv_avatar;
        public static final int iv_shop_dynamic_avatar = R.id.iv_shop_dynamic_avatar;
        public static final int iv_shop_dynamic_head_image = R.id.iv_shop_dynamic_head_image;
        public static final int ll_shop_dynamic_qa = R.id.ll_shop_dynamic_qa;
        public static final int loading_view = R.id.loading_view;
        /**
         * The noly spelling belongs to the resource name as R generates it and has to stay in step
         * with the layout XML.
         */
        public static final int personal_center_commend_noly_iv_item1 = R.id.personal_center_commend_noly_iv_item1;
        public static final int personal_center_commend_noly_iv_item2 = R.id.personal_center_commend_noly_iv_item2;
        public static final int personal_center_commend_noly_iv_item3 = R.id.personal_center_commend_noly_iv_item3;
        public static final int personal_center_common_title_label = R.id.personal_center_common_title_label;
        public static final int personal_center_common_title_lookmore = R.id.personal_center_common_title_lookmore;
        public static final int personal_center_new_user_bg_image = R.id.personal_center_new_user_bg_image;
        public static final int personal_center_new_user_desc = R.id.personal_center_new_user_desc;
        public static final int personal_center_new_user_desc_layout = R.id.personal_center_new_user_desc_layout;
        public static final int personal_center_new_user_line1 = R.id.personal_center_new_user_line1;
        public static final int personal_center_new_user_line2 = R.id.personal_center_new_user_line2;
        public static final int personal_center_new_user_step_1_iv = R.id.personal_center_new_user_step_1_iv;
        public static final int personal_center_new_user_step_2_iv = R.id.personal_center_new_user_step_2_iv;
        public static final int personal_center_new_user_step_3_iv = R.id.personal_center_new_user_step_3_iv;
        public static final int personal_center_new_user_step_layout = R.id.personal_center_new_user_step_layout;
        public static final int personal_center_order_icon_iv = R.id.personal_center_order_icon_iv;
        public static final int personal_center_order_label_tv = R.id.personal_center_order_label_tv;
        public static final int personal_center_order_red_dot_tv = R.id.personal_center_order_red_dot_tv;
        public static final int rv_list = R.id.rv_list;
        public static final int shop_dynamic_data_rv = R.id.shop_dynamic_data_rv;
        public static final int shop_dynamic_title_rl = R.id.shop_dynamic_title_rl;
        public static final int title = R.id.title;
        public static final int tv_answer = R.id.tv_answer;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_nick = R.id.tv_nick;
        public static final int tv_shop_dynamic_answer = R.id.tv_shop_dynamic_answer;
        public static final int tv_shop_dynamic_desc = R.id.tv_shop_dynamic_desc;
        public static final int tv_shop_dynamic_name = R.id.tv_shop_dynamic_name;
        public static final int tv_shop_dynamic_question = R.id.tv_shop_dynamic_question;
        public static final int tv_tag1 = R.id.tv_tag1;
        public static final int tv_tag2 = R.id.tv_tag2;
        public static final int tv_tag3 = R.id.tv_tag3;
        public static final int view_look_more_placeholder = R.id.view_look_more_placeholder;
    }

    /**
     * A second group of layout ids, alongside LayoutRes. Inflating any of them follows the same
     * rules, and the views they declare are looked up through the id and IdRes holders.
     */
    public static final class layout {

        private layout() {
        }

        public static final int brand_authentic_view_layout = R.layout.brand_authentic_view_layout;
        public static final int buyer_goods_item_view = R.layout.buyer_goods_item_view;
        public static final int buyer_question_item_view = R.layout.buyer_question_item_view;
        public static final int collected_goods_horizontal_label_holder = R.layout.collected_goods_horizontal_label_holder;
        public static final int exclude_range_goods_widget = R.layout.exclude_range_goods_widget;
        public static final int exclude_range_widget = R.layout.exclude_range_widget;
        /**
         * exclude_range_widget and exclude_range_widget2 are two distinct layouts. Which one is
         * inflated depends only on the id a caller passes.
         */
        public static final int exclude_range_widget2 = R.layout.exclude_range_widget2;
        public static final int home_dialog_buyer_recycler_item_answer = R.layout.home_dialog_buyer_recycler_item_answer;
        public static final int home_dialog_buyer_recycler_item_question = R.layout.home_dialog_buyer_recycler_item_question;
        public static final int home_dialog_buyer_says_answer = R.layout.home_dialog_buyer_says_answer;
        public static final int item_shop_dynamic_more = R.layout.item_shop_dynamic_more;
        public static final int item_shop_dynamic_personal = R.layout.item_shop_dynamic_personal;
        public static final int my_quanoto_item_view = R.layout.my_quanoto_item_view;
        public static final int personal_center_new_user_three_gift_view = R.layout.personal_center_new_user_three_gift_view;
        public static final int personal_center_order_item_view_ext = R.layout.personal_center_order_item_view_ext;
        public static final int personal_center_user_recommend_cover_flow_view = R.layout.personal_center_user_recommend_cover_flow_view;
        public static final int personal_center_user_recommend_cover_flow_view2 = R.layout.personal_center_user_recommend_cover_flow_view2;
        public static final int shop_dynamic_list_view = R.layout.shop_dynamic_list_view;
        public static final int view_bezier = R.layout.view_bezier;
    }

    /**
     * A second group of string ids, alongside StringRes, resolved the same way through getString
     * on a Context or Resources.
     */
    public static final class string {

        private string() {
        }

        /**
         * The five personal_center_order strings are separate resources. Pairing each with a
         * matching order icon from the drawable holder is up to the calling code.
         */
        public static final int personal_center_order_commented = R.string.personal_center_order_commented;
        public static final int personal_center_order_waiting_delivered = R.string.personal_center_order_waiting_delivered;
        public static final int personal_center_order_waiting_paid = R.string.personal_center_order_waiting_paid;
        public static final int personal_center_order_waiting_received = R.string.personal_center_order_waiting_received;
        public static final int personal_center_order_waiting_returned = R.string.personal_center_order_waiting_returned;
        public static final int shop_dynamic_answer = R.string.shop_dynamic_answer;
        public static final int shop_dynamic_question = R.string.shop_dynamic_question;
    }

    /**
     * Style resource ids. A style id can be passed where the framework takes a theme or style
     * resource, such as a Dialog constructor's theme argument.
     */
    public static final class style {

        private style() {
        }

        /**
         * The underscores in the field name are how R spells a style whose XML name may use dots;
         * the value is whatever R assigned to that style.
         */
        public static final int Quanoto_Bottom_Dialog = R.style.Quanoto_Bottom_Dialog;
    }
}
