/*
 * Maps the resource ids that the goods-detail code refers to onto constants in seven nested
 * holders, one per resource type: animations, colors, drawables, view ids, layouts, strings and
 * one style. Every field is a static final int copied from the field with the same name in the
 * app's generated R class, so callers write GoodsDetailResources.IdRes.title rather than
 * R.id.title. There are no methods and no mutable state, only these constants. The outer class and
 * every holder are final with private constructors, so none of them is ever instantiated or
 * subclassed. If an R field is not a compile-time constant, its holder is initialized on the first
 * access to any of its fields, separately from the other holders.
 */
package com.quanoto.goodsdetail;

import com.quanoto.R;

/**
 * Resource ids under the names this package's callers use; each one is the app's R field of the same name.
 */
public final class GoodsDetailResources {

    /**
     * The only constructor is private and the class is final, so no instance or subclass of the
     * outer class can exist. Only the static nested holders are reachable, and they need no
     * enclosing instance.
     */
    private GoodsDetailResources() {
    }

    /**
     * Holds animation resource ids, taken one for one from R.anim. Each value is an integer handle
     * and not an animation object. A caller has to resolve it through the platform's resource or
     * animation loading APIs before anything plays.
     */
    public static final class AnimRes {

        /**
         * This private constructor is the same guard that each holder repeats: the holder is only
         * a namespace for constants, so creating it is ruled out at compile time.
         */
        private AnimRes() {
        }

        /**
         * The value is read from R.anim.barrage_in when this holder initializes. If that R field
         * is a compile-time constant, javac instead inlines the number here and in every caller,
         * so a regenerated R only takes effect once those callers are recompiled too.
         */
        public static final int barrage_in = R.anim.barrage_in;
        /**
         * This is a separate id from barrage_in even though the two names differ only in the
         * suffix. Nothing here links the two, so any code that uses them as a pair has to name
         * both itself.
         */
        public static final int barrage_out = R.anim.barrage_out;
    }

    /**
     * Holds color resource ids from R.color. These are resource ids, not ARGB color values.
     * Passing one straight to an API that expects a color int, such as TextView.setTextColor(int),
     * would read the id's bits as a color. It must first be resolved through Resources or
     * ContextCompat.getColor.
     */
    public static final class ColorRes {

        private ColorRes() {
        }

        /**
         * Both black and text_color_black exist as separate fields because each mirrors its own R
         * entry. Their ids are different numbers, so code that compares ids treats them as
         * different even if the colors they resolve to are the same.
         */
        public static final int black = R.color.black;
        public static final int black_333333 = R.color.black_333333;
        /**
         * The name carries a hex-like suffix, but the field still holds a resource id. Whatever
         * color the resource defines, this int is not 0xe9e9e9, and it must not be used as one.
         */
        public static final int color_e9e9e9 = R.color.color_e9e9e9;
        /**
         * The factory_goods and normal_goods text colors are two independent ids. Picking between
         * them is up to the caller, because these holders only expose constants and make no
         * choice.
         */
        public static final int factory_goods_text_color = R.color.factory_goods_text_color;
        public static final int grey_666666 = R.color.grey_666666;
        public static final int grey_999999 = R.color.grey_999999;
        public static final int new_member_register_bg_color = R.color.new_member_register_bg_color;
        public static final int normal_goods_text_color = R.color.normal_goods_text_color;
        public static final int sku_insurance_name_color = R.color.sku_insurance_name_color;
        /**
         * text_color_666666 and grey_666666 are distinct R entries with their own ids, even though
         * their names suggest the same shade. If one of the resources changes, the other does not
         * follow.
         */
        public static final int text_color_666666 = R.color.text_color_666666;
        public static final int text_color_black = R.color.text_color_black;
        public static final int text_color_gray = R.color.text_color_gray;
        /**
         * text_color_gray and text_color_gray_2 are separate ids; a numeric suffix on a resource
         * name has no meaning to the resource system. The same holds for text_normal and
         * text_normal_2 below.
         */
        public static final int text_color_gray_2 = R.color.text_color_gray_2;
        public static final int text_normal = R.color.text_normal;
        public static final int text_normal_2 = R.color.text_normal_2;
        /**
         * The field is still a resource id even though its name is transparent. Using the raw int
         * where a color is expected gives an arbitrary color, not alpha zero; it has to be
         * resolved first, like every other field in this holder.
         */
        public static final int transparent = R.color.transparent;
        public static final int weakgray = R.color.weakgray;
        /**
         * This is the last entry in ColorRes. To add a color, declare it in the app's resources so
         * that R.color gains the field, then add a line here with the same name. Otherwise this
         * class will not compile.
         */
        public static final int white = R.color.white;
    }

    /**
     * Holds drawable resource ids from R.drawable. Each one is resolved to a Drawable through the
     * platform, for example ContextCompat.getDrawable or ImageView.setImageResource. The holder
     * itself loads nothing and caches nothing.
     */
    public static final class DrawableRes {

        private DrawableRes() {
        }

        public static final int bg_barrage_view = R.drawable.bg_barrage_view;
        /**
         * The blue and red comment-stamper backgrounds are separate ids with no ordering between
         * them. Code that switches between them has to reference each one by name.
         */
        public static final int bg_goods_comment_stamper_new_blue = R.drawable.bg_goods_comment_stamper_new_blue;
        public static final int bg_goods_comment_stamper_new_red = R.drawable.bg_goods_comment_stamper_new_red;
        public static final int bg_search_label_new = R.drawable.bg_search_label_new;
        public static final int cart_full_bg_top = R.drawable.cart_full_bg_top;
        public static final int footprint = R.drawable.footprint;
        public static final int goods_detail_question_new_normal = R.drawable.goods_detail_question_new_normal;
        public static final int goodsdetail_bottom_sale_bg = R.drawable.goodsdetail_bottom_sale_bg;
        /**
         * An entry with a _417 suffix sits next to its unsuffixed twin as an independent id. Which
         * of the two is used is decided entirely by callers; this class keeps both available and
         * does not select one.
         */
        public static final int goodsdetail_bottom_sale_bg_417 = R.drawable.goodsdetail_bottom_sale_bg_417;
        public static final int goodsdetail_comment_barrage_circle_avatar_bg = R.drawable.goodsdetail_comment_barrage_circle_avatar_bg;
        public static final int goodsdetail_deposit_final_bg = R.drawable.goodsdetail_deposit_final_bg;
        /**
         * Several drawables come as a plain id plus a _factory id (deposit_final, group,
         * default_deposit, default_quality, group_close). Each half of a pair is its own resource,
         * and callers have to pick the matching half.
         */
        public static final int goodsdetail_deposit_final_factory_bg = R.drawable.goodsdetail_deposit_final_factory_bg;
        public static final int goodsdetail_factory_favor_tip_bg = R.drawable.goodsdetail_factory_favor_tip_bg;
        public static final int goodsdetail_favor_tip_bg = R.drawable.goodsdetail_favor_tip_bg;
        public static final int goodsdetail_group_bg = R.drawable.goodsdetail_group_bg;
        public static final int goodsdetail_group_factory_bg = R.drawable.goodsdetail_group_factory_bg;
        public static final int goodsdetail_share_tip_bg = R.drawable.goodsdetail_share_tip_bg;
        public static final int ic_gift_sold_out = R.drawable.ic_gift_sold_out;
        public static final int ic_goodsdetail_default_deposit = R.drawable.ic_goodsdetail_default_deposit;
        public static final int ic_goodsdetail_default_deposit_factory = R.drawable.ic_goodsdetail_default_deposit_factory;
        public static final int ic_goodsdetail_default_group = R.drawable.ic_goodsdetail_default_group;
        public static final int ic_goodsdetail_default_group_factory = R.drawable.ic_goodsdetail_default_group_factory;
        public static final int ic_goodsdetail_default_quality = R.drawable.ic_goodsdetail_default_quality;
        public static final int ic_goodsdetail_default_quality_factory = R.drawable.ic_goodsdetail_default_quality_factory;
        public static final int ic_goodsdetail_group_close = R.drawable.ic_goodsdetail_group_close;
        public static final int ic_goodsdetail_group_close_factory = R.drawable.ic_goodsdetail_group_close_factory;
        /**
         * The selected and unselected indicators are two separate resource ids. A view that
         * toggles between them has to set each id explicitly, since no state-list mapping is
         * defined in this class.
         */
        public static final int ic_goodsdetail_selected_new = R.drawable.ic_goodsdetail_selected_new;
        public static final int ic_goodsdetail_unselected_new = R.drawable.ic_goodsdetail_unselected_new;
        public static final int icon_ask_black = R.drawable.icon_ask_black;
        public static final int icon_goodsdetail_no_worry = R.drawable.icon_goodsdetail_no_worry;
        public static final int image_default_circle_ffffff_bg = R.drawable.image_default_circle_ffffff_bg;
        public static final int info_gray_icon = R.drawable.info_gray_icon;
        public static final int member_black_arrow = R.drawable.member_black_arrow;
        public static final int member_black_discount = R.drawable.member_black_discount;
        public static final int member_red_arrow = R.drawable.member_red_arrow;
        public static final int member_red_discount = R.drawable.member_red_discount;
        public static final int new_guide_right = R.drawable.new_guide_right;
        public static final int right_arrow_red = R.drawable.right_arrow_red;
        public static final int right_gray_arrow = R.drawable.right_gray_arrow;
        public static final int seed_user_header = R.drawable.seed_user_header;
        public static final int shape_circle_gray_bg = R.drawable.shape_circle_gray_bg;
        /**
         * This id and shape_circle_gray_bg are distinct resources, as are the two transparent
         * circle shapes that follow. The 417 suffix is part of the R field name and must match it
         * exactly.
         */
        public static final int shape_circle_gray_bg417 = R.drawable.shape_circle_gray_bg417;
        public static final int shape_circle_transparent_bg = R.drawable.shape_circle_transparent_bg;
        public static final int shape_circle_transparent_bg417 = R.drawable.shape_circle_transparent_bg417;
        public static final int shape_round_gray_bg = R.drawable.shape_round_gray_bg;
        public static final int shape_round_red_bg = R.drawable.shape_round_red_bg;
        public static final int title_back_icon_goods_promotion = R.drawable.title_back_icon_goods_promotion;
        public static final int title_back_icon_white_bg_new = R.drawable.title_back_icon_white_bg_new;
        public static final int title_cart_icon_goods_promotion = R.drawable.title_cart_icon_goods_promotion;
        public static final int title_cart_icon_white_bg_new = R.drawable.title_cart_icon_white_bg_new;
        /**
         * The selected and unselected favor icons for the promotion title bar are separate ids.
         * Replacing either one means changing only its own R entry and its line here.
         */
        public static final int title_favor_icon_goods_promotion = R.drawable.title_favor_icon_goods_promotion;
        public static final int title_favor_icon_goods_promotion_selected = R.drawable.title_favor_icon_goods_promotion_selected;
        public static final int title_share_icon_goods_promotion = R.drawable.title_share_icon_goods_promotion;
        public static final int title_share_icon_white_bg_new = R.drawable.title_share_icon_white_bg_new;
        /**
         * This is the last drawable. Every field here must keep the exact name of its R.drawable
         * counterpart, because the initializer refers to that field directly and a rename on only
         * one side breaks compilation.
         */
        public static final int up_to_head = R.drawable.up_to_head;
    }

    /**
     * Holds view ids from R.id. They are used with findViewById and similar lookups, which return
     * null when no view with that id exists in the hierarchy being searched. An id is therefore
     * only useful inside a layout that declares it.
     */
    public static final class IdRes {

        private IdRes() {
        }

        /**
         * The activities_* and activity_* ids are unrelated R entries despite their shared stem.
         * The resource system gives no grouping by prefix, so each one has to be looked up on its
         * own.
         */
        public static final int activities_desc = R.id.activities_desc;
        public static final int activities_link = R.id.activities_link;
        public static final int activities_title_content = R.id.activities_title_content;
        public static final int activity_content = R.id.activity_content;
        public static final int activity_title = R.id.activity_title;
        public static final int actual_current_price = R.id.actual_current_price;
        public static final int address = R.id.address;
        public static final int all_goods_ll = R.id.all_goods_ll;
        public static final int allowance_container = R.id.allowance_container;
        public static final int allowance_str = R.id.allowance_str;
        public static final int amount_limit_view = R.id.amount_limit_view;
        public static final int arrow = R.id.arrow;
        public static final int arrow_icon = R.id.arrow_icon;
        public static final int banner = R.id.banner;
        public static final int banner_container = R.id.banner_container;
        public static final int barrage_goods_image = R.id.barrage_goods_image;
        public static final int barrage_note_tv = R.id.barrage_note_tv;
        public static final int barrage_view = R.id.barrage_view;
        public static final int bg_view = R.id.bg_view;
        /**
         * bottom1 and bottom2 are two independent ids. Resource ids are not guaranteed to be
         * consecutive, so bottom2 cannot be computed as bottom1 + 1. Each numbered field in this
         * holder has to be used by name.
         */
        public static final int bottom1 = R.id.bottom1;
        public static final int bottom2 = R.id.bottom2;
        public static final int bottom_layout = R.id.bottom_layout;
        public static final int bottom_left_tag = R.id.bottom_left_tag;
        public static final int bottom_left_tag_arrow = R.id.bottom_left_tag_arrow;
        public static final int bottom_left_tag_icon = R.id.bottom_left_tag_icon;
        public static final int bottom_left_tag_title = R.id.bottom_left_tag_title;
        public static final int bottom_title = R.id.bottom_title;
        public static final int brand_detail_rv = R.id.brand_detail_rv;
        public static final int brand_mark = R.id.brand_mark;
        public static final int brand_name = R.id.brand_name;
        public static final int brand_upper = R.id.brand_upper;
        public static final int bubble_close = R.id.bubble_close;
        public static final int bubble_container = R.id.bubble_container;
        public static final int buy_gift_noscrollgridview = R.id.buy_gift_noscrollgridview;
        public static final int cart_container = R.id.cart_container;
        public static final int cart_count = R.id.cart_count;
        public static final int cart_icon = R.id.cart_icon;
        public static final int color_container = R.id.color_container;
        public static final int color_layout = R.id.color_layout;
        public static final int combo_detail_rv = R.id.combo_detail_rv;
        /**
         * The field name is kept exactly as R spells it, combo_goods_cainter. If it were corrected
         * here alone, the initializer would point at a nonexistent R field and compilation would
         * fail.
         */
        public static final int combo_goods_cainter = R.id.combo_goods_cainter;
        public static final int combo_more_arrow = R.id.combo_more_arrow;
        public static final int combo_outer_title = R.id.combo_outer_title;
        public static final int combo_top_view = R.id.combo_top_view;
        /**
         * These three comment video ids are camel-case, while most ids are snake-case, because
         * each field copies its R field's name verbatim. The names differ in case and spelling
         * only because their R entries do.
         */
        public static final int commentVideoLoadingView = R.id.commentVideoLoadingView;
        public static final int commentVideoPlayBtn = R.id.commentVideoPlayBtn;
        public static final int commentVideoPlayView = R.id.commentVideoPlayView;
        public static final int comment_container = R.id.comment_container;
        public static final int comment_container_rv = R.id.comment_container_rv;
        public static final int comment_content = R.id.comment_content;
        public static final int comment_count = R.id.comment_count;
        public static final int comment_grade_tv = R.id.comment_grade_tv;
        public static final int comment_head_image = R.id.comment_head_image;
        public static final int comment_inner = R.id.comment_inner;
        public static final int comment_label_layout = R.id.comment_label_layout;
        public static final int comment_layout = R.id.comment_layout;
        public static final int comment_title = R.id.comment_title;
        public static final int comment_title_layout = R.id.comment_title_layout;
        /**
         * Short, general ids such as container, content, icon, image, item and title can be
         * declared by many different layouts. A lookup by one of them returns the first match in
         * the subtree searched, so the caller must search from the correct root view.
         */
        public static final int container = R.id.container;
        public static final int content = R.id.content;
        public static final int country_icon_iv = R.id.country_icon_iv;
        public static final int country_mark = R.id.country_mark;
        public static final int coupon = R.id.coupon;
        public static final int coupon_arrow = R.id.coupon_arrow;
        public static final int coupon_container = R.id.coupon_container;
        public static final int coupon_rules_container = R.id.coupon_rules_container;
        public static final int current_price = R.id.current_price;
        public static final int deduction_discount_desc = R.id.deduction_discount_desc;
        public static final int delivery_container = R.id.delivery_container;
        public static final int deposit_container = R.id.deposit_container;
        public static final int deposit_content = R.id.deposit_content;
        /**
         * Eleven deposit_drainage_* ids are declared here, and they are separate R entries.
         * Fetching them from one inflated view only works if the layout in use declares them, and
         * lookups for any that are absent return null.
         */
        public static final int deposit_drainage_arrow = R.id.deposit_drainage_arrow;
        public static final int deposit_drainage_container = R.id.deposit_drainage_container;
        public static final int deposit_drainage_head_bg = R.id.deposit_drainage_head_bg;
        public static final int deposit_drainage_head_image = R.id.deposit_drainage_head_image;
        public static final int deposit_drainage_inner = R.id.deposit_drainage_inner;
        public static final int deposit_drainage_layout = R.id.deposit_drainage_layout;
        public static final int deposit_drainage_price = R.id.deposit_drainage_price;
        public static final int deposit_drainage_price_suffix = R.id.deposit_drainage_price_suffix;
        public static final int deposit_drainage_title = R.id.deposit_drainage_title;
        public static final int deposit_inner = R.id.deposit_inner;
        public static final int deposit_limit_buy_count = R.id.deposit_limit_buy_count;
        public static final int deposit_price = R.id.deposit_price;
        public static final int deposit_price_desc = R.id.deposit_price_desc;
        public static final int deposit_price_suffix = R.id.deposit_price_suffix;
        public static final int deposit_process_desc = R.id.deposit_process_desc;
        public static final int deposit_rule_desc = R.id.deposit_rule_desc;
        public static final int deposit_time = R.id.deposit_time;
        public static final int deposit_title = R.id.deposit_title;
        public static final int deposit_total_price = R.id.deposit_total_price;
        public static final int deposit_total_price_suffix = R.id.deposit_total_price_suffix;
        public static final int desc = R.id.desc;
        public static final int desc_tv = R.id.desc_tv;
        public static final int discount_desc_tv = R.id.discount_desc_tv;
        public static final int domestic_reference_price = R.id.domestic_reference_price;
        /**
         * extend, favor_icon and the ids that follow are plain view ids like the rest. Nothing in
         * this holder records which layout declares which id, so the matching layout has to be
         * checked before any id is used.
         */
        public static final int extend = R.id.extend;
        public static final int favor_icon = R.id.favor_icon;
        public static final int float_coupon_view = R.id.float_coupon_view;
        public static final int footprint_view = R.id.footprint_view;
        public static final int fragment_container = R.id.fragment_container;
        public static final int free_desc = R.id.free_desc;
        public static final int free_period = R.id.free_period;
        public static final int freightage_content = R.id.freightage_content;
        public static final int freightage_title = R.id.freightage_title;
        public static final int gift_image = R.id.gift_image;
        public static final int gift_num = R.id.gift_num;
        public static final int gift_sku = R.id.gift_sku;
        public static final int go_container = R.id.go_container;
        public static final int go_tv = R.id.go_tv;
        public static final int goods_combo_divider = R.id.goods_combo_divider;
        /**
         * goods_combo_item_title1 and goods_combo_item_title2 are distinct ids with no numeric
         * relation. Code that fills both has to reference each one.
         */
        public static final int goods_combo_item_title1 = R.id.goods_combo_item_title1;
        public static final int goods_combo_item_title2 = R.id.goods_combo_item_title2;
        public static final int goods_detail_brand_iv = R.id.goods_detail_brand_iv;
        public static final int goods_detail_tab_tv = R.id.goods_detail_tab_tv;
        public static final int goods_num = R.id.goods_num;
        public static final int goto_activity_iv = R.id.goto_activity_iv;
        public static final int group_arrow = R.id.group_arrow;
        public static final int group_bg_container = R.id.group_bg_container;
        public static final int group_close = R.id.group_close;
        public static final int group_container = R.id.group_container;
        public static final int group_content_container = R.id.group_content_container;
        public static final int group_head_bg = R.id.group_head_bg;
        public static final int group_head_image = R.id.group_head_image;
        public static final int group_inner = R.id.group_inner;
        public static final int group_iv = R.id.group_iv;
        public static final int group_layout = R.id.group_layout;
        public static final int group_price = R.id.group_price;
        public static final int group_title = R.id.group_title;
        public static final int group_view = R.id.group_view;
        public static final int horizontal_goods_gallery = R.id.horizontal_goods_gallery;
        public static final int horizontal_goods_image = R.id.horizontal_goods_image;
        public static final int horizontal_goods_image_rl = R.id.horizontal_goods_image_rl;
        public static final int icon = R.id.icon;
        public static final int icon_img = R.id.icon_img;
        public static final int illustrate_content = R.id.illustrate_content;
        public static final int illustrate_title = R.id.illustrate_title;
        public static final int image = R.id.image;
        /**
         * image1 through image4 are four separate ids. A caller that loops over them needs its own
         * array of these constants, because the values are assigned by the resource build and are
         * not guaranteed to form a sequence.
         */
        public static final int image1 = R.id.image1;
        public static final int image2 = R.id.image2;
        public static final int image3 = R.id.image3;
        public static final int image4 = R.id.image4;
        public static final int image_container = R.id.image_container;
        /**
         * The field keeps R's spelling, indecator, character for character. A maintainer searching
         * for the word spelled another way will not find it.
         */
        public static final int indecator = R.id.indecator;
        public static final int info = R.id.info;
        public static final int insurance_container = R.id.insurance_container;
        public static final int insurance_name = R.id.insurance_name;
        public static final int insurance_price = R.id.insurance_price;
        public static final int insurance_tag = R.id.insurance_tag;
        public static final int inventory_recycler = R.id.inventory_recycler;
        public static final int inventory_title = R.id.inventory_title;
        public static final int item = R.id.item;
        public static final int iv_brand_bg = R.id.iv_brand_bg;
        public static final int iv_close = R.id.iv_close;
        public static final int key = R.id.key;
        public static final int layout = R.id.layout;
        public static final int left_icon = R.id.left_icon;
        public static final int left_tag = R.id.left_tag;
        public static final int left_text = R.id.left_text;
        public static final int left_tv = R.id.left_tv;
        public static final int like_icon = R.id.like_icon;
        public static final int line = R.id.line;
        public static final int loading_view = R.id.loading_view;
        /**
         * The logistics ids come in numbered series: iv1 to iv4, suffix_tv1 to suffix_tv4, tv1 to
         * tv4 and tv_container1 to tv_container4. Only logistics_line3 carries a number without a
         * matching series here. Code that walks a series by index has to list the fields itself.
         */
        public static final int logistics_iv1 = R.id.logistics_iv1;
        public static final int logistics_iv2 = R.id.logistics_iv2;
        public static final int logistics_iv3 = R.id.logistics_iv3;
        public static final int logistics_iv4 = R.id.logistics_iv4;
        public static final int logistics_iv_container = R.id.logistics_iv_container;
        public static final int logistics_line3 = R.id.logistics_line3;
        public static final int logistics_suffix_tv1 = R.id.logistics_suffix_tv1;
        public static final int logistics_suffix_tv2 = R.id.logistics_suffix_tv2;
        public static final int logistics_suffix_tv3 = R.id.logistics_suffix_tv3;
        public static final int logistics_suffix_tv4 = R.id.logistics_suffix_tv4;
        public static final int logistics_tv1 = R.id.logistics_tv1;
        public static final int logistics_tv2 = R.id.logistics_tv2;
        public static final int logistics_tv3 = R.id.logistics_tv3;
        public static final int logistics_tv4 = R.id.logistics_tv4;
        public static final int logistics_tv_container = R.id.logistics_tv_container;
        public static final int logistics_tv_container1 = R.id.logistics_tv_container1;
        public static final int logistics_tv_container2 = R.id.logistics_tv_container2;
        public static final int logistics_tv_container3 = R.id.logistics_tv_container3;
        public static final int logistics_tv_container4 = R.id.logistics_tv_container4;
        /**
         * main_card, main_container and main_text are independent ids. As with every id here,
         * findViewById returns null for any of them that the searched layout does not contain.
         */
        public static final int main_card = R.id.main_card;
        public static final int main_container = R.id.main_container;
        public static final int main_text = R.id.main_text;
        /**
         * Fourteen member_* ids are declared, from member_bg_container through member_view, and
         * each one is separate. Nothing in this class ties them to a single layout.
         */
        public static final int member_bg_container = R.id.member_bg_container;
        public static final int member_click_tag = R.id.member_click_tag;
        public static final int member_close = R.id.member_close;
        public static final int member_content_container = R.id.member_content_container;
        public static final int member_content_tv = R.id.member_content_tv;
        public static final int member_desc_container = R.id.member_desc_container;
        public static final int member_iv_container = R.id.member_iv_container;
        public static final int member_mark_iv = R.id.member_mark_iv;
        public static final int member_price = R.id.member_price;
        public static final int member_register_container = R.id.member_register_container;
        public static final int member_register_iv = R.id.member_register_iv;
        public static final int member_register_tv = R.id.member_register_tv;
        public static final int member_tv = R.id.member_tv;
        public static final int member_view = R.id.member_view;
        /**
         * middle_tag1, middle_tag2 and middle_text2 are declared, but there is no middle_text1
         * here, because the holder only contains the names given to it. An id that R has but this
         * holder lacks has to be added before it can be used under this namespace.
         */
        public static final int middle_tag1 = R.id.middle_tag1;
        public static final int middle_tag2 = R.id.middle_tag2;
        public static final int middle_text2 = R.id.middle_text2;
        public static final int mult_piece_container = R.id.mult_piece_container;
        public static final int next_day_arrive = R.id.next_day_arrive;
        public static final int no_delivery_view = R.id.no_delivery_view;
        public static final int none_ask = R.id.none_ask;
        public static final int occupy_view = R.id.occupy_view;
        public static final int on_sale_num = R.id.on_sale_num;
        public static final int onetime_tips_close = R.id.onetime_tips_close;
        public static final int onetime_tips_tv = R.id.onetime_tips_tv;
        public static final int open_card_text = R.id.open_card_text;
        public static final int origin_price = R.id.origin_price;
        public static final int other_container = R.id.other_container;
        public static final int outer_container = R.id.outer_container;
        public static final int pic_num = R.id.pic_num;
        /**
         * point_icon, point_icon1 and point_icon2 are three distinct ids. The unsuffixed name is
         * not an alias for either numbered one.
         */
        public static final int point_icon = R.id.point_icon;
        public static final int point_icon1 = R.id.point_icon1;
        public static final int point_icon2 = R.id.point_icon2;
        /**
         * The pop_shop_* and pop_tag_* ids keep R's spelling, including pop_shop_gradle_image next
         * to pop_shop_grade. Both are exact field names and must not be changed here alone.
         */
        public static final int pop_shop_follow_num = R.id.pop_shop_follow_num;
        public static final int pop_shop_goods_num = R.id.pop_shop_goods_num;
        public static final int pop_shop_grade = R.id.pop_shop_grade;
        public static final int pop_shop_gradle_image = R.id.pop_shop_gradle_image;
        public static final int pop_shop_image = R.id.pop_shop_image;
        public static final int pop_shop_ll = R.id.pop_shop_ll;
        public static final int pop_shop_name = R.id.pop_shop_name;
        public static final int pop_shop_tag_container = R.id.pop_shop_tag_container;
        public static final int pop_tag_iv = R.id.pop_tag_iv;
        public static final int pop_tag_tv = R.id.pop_tag_tv;
        public static final int price_prefix_iv = R.id.price_prefix_iv;
        public static final int price_prefix_tv = R.id.price_prefix_tv;
        public static final int price_suffix_tv = R.id.price_suffix_tv;
        public static final int price_tags = R.id.price_tags;
        public static final int process_desc = R.id.process_desc;
        public static final int progress_bottom_bar = R.id.progress_bottom_bar;
        public static final int progress_bottom_line = R.id.progress_bottom_line;
        public static final int progress_time = R.id.progress_time;
        public static final int promotion = R.id.promotion;
        public static final int promotion_arrow = R.id.promotion_arrow;
        public static final int promotion_container = R.id.promotion_container;
        public static final int promotion_ll = R.id.promotion_ll;
        public static final int promotion_right_arrow = R.id.promotion_right_arrow;
        public static final int promotion_top_line = R.id.promotion_top_line;
        public static final int promotion_tv = R.id.promotion_tv;
        public static final int quality_container = R.id.quality_container;
        /**
         * quality_gooods_* is spelled with three o's in each of its five fields because R.id
         * spells it that way. The neighbouring quality_container, quality_head_bg and
         * quality_layout use a different stem, and they are unrelated ids.
         */
        public static final int quality_gooods_arrow = R.id.quality_gooods_arrow;
        public static final int quality_gooods_desc = R.id.quality_gooods_desc;
        public static final int quality_gooods_image = R.id.quality_gooods_image;
        public static final int quality_gooods_inner = R.id.quality_gooods_inner;
        public static final int quality_gooods_subtitle = R.id.quality_gooods_subtitle;
        public static final int quality_gooods_title = R.id.quality_gooods_title;
        public static final int quality_head_bg = R.id.quality_head_bg;
        public static final int quality_layout = R.id.quality_layout;
        /**
         * The quanoto_question_* ids come in first and second variants, including title_first_ask
         * and title_second_ask. Each variant is its own id, so filling the second entry needs its
         * own set of lookups.
         */
        public static final int quanoto_question_arrow = R.id.quanoto_question_arrow;
        public static final int quanoto_question_container = R.id.quanoto_question_container;
        public static final int quanoto_question_first = R.id.quanoto_question_first;
        public static final int quanoto_question_goodsdetail_title = R.id.quanoto_question_goodsdetail_title;
        public static final int quanoto_question_none = R.id.quanoto_question_none;
        public static final int quanoto_question_num_first = R.id.quanoto_question_num_first;
        public static final int quanoto_question_num_second = R.id.quanoto_question_num_second;
        public static final int quanoto_question_second = R.id.quanoto_question_second;
        public static final int quanoto_question_title_first = R.id.quanoto_question_title_first;
        public static final int quanoto_question_title_first_ask = R.id.quanoto_question_title_first_ask;
        public static final int quanoto_question_title_second = R.id.quanoto_question_title_second;
        public static final int quanoto_question_title_second_ask = R.id.quanoto_question_title_second_ask;
        public static final int rank_tag = R.id.rank_tag;
        public static final int recommend_rv = R.id.recommend_rv;
        public static final int recycler_view = R.id.recycler_view;
        public static final int red_icon = R.id.red_icon;
        public static final int redeem_tv = R.id.redeem_tv;
        public static final int regist_container = R.id.regist_container;
        public static final int right_tv = R.id.right_tv;
        public static final int rule_container = R.id.rule_container;
        public static final int rule_tv = R.id.rule_tv;
        public static final int sale_content_tv = R.id.sale_content_tv;
        public static final int sale_mark_iv = R.id.sale_mark_iv;
        public static final int sale_register_tv = R.id.sale_register_tv;
        public static final int save_desc = R.id.save_desc;
        /**
         * scroll_layout and scroll_view are separate ids, as are the seeding_rec_* pair that
         * follow. Similar names guarantee no relation between the values.
         */
        public static final int scroll_layout = R.id.scroll_layout;
        public static final int scroll_view = R.id.scroll_view;
        public static final int seeding_rec_container_rv = R.id.seeding_rec_container_rv;
        public static final int seeding_rec_title = R.id.seeding_rec_title;
        public static final int select = R.id.select;
        public static final int selling_point_iv = R.id.selling_point_iv;
        public static final int selling_point_tv = R.id.selling_point_tv;
        public static final int share_icon = R.id.share_icon;
        public static final int single_comment_view_layout = R.id.single_comment_view_layout;
        public static final int sku_size_tv = R.id.sku_size_tv;
        public static final int space = R.id.space;
        /**
         * srl_bg_blur is kept as R names it. Its prefix is part of the field name and is not
         * expanded here.
         */
        public static final int srl_bg_blur = R.id.srl_bg_blur;
        public static final int sub_title_text = R.id.sub_title_text;
        public static final int supplier_storage_tv = R.id.supplier_storage_tv;
        public static final int tab_content_vp = R.id.tab_content_vp;
        public static final int tab_text = R.id.tab_text;
        /**
         * This id belongs to a ViewStub, as do the viewstub_* and view_stub_* ids below. After
         * ViewStub.inflate the stub removes itself from its parent, so a later lookup of the stub
         * id no longer finds the stub; the inflated view has to be found by its own id.
         */
        public static final int tab_title_view_stub = R.id.tab_title_view_stub;
        public static final int tag_container = R.id.tag_container;
        public static final int tax_text = R.id.tax_text;
        public static final int text = R.id.text;
        public static final int text_container = R.id.text_container;
        public static final int time_specific = R.id.time_specific;
        public static final int tip_view = R.id.tip_view;
        public static final int tips = R.id.tips;
        public static final int title = R.id.title;
        public static final int title_bottom_line = R.id.title_bottom_line;
        public static final int title_tv = R.id.title_tv;
        public static final int title_view = R.id.title_view;
        public static final int to_top_view = R.id.to_top_view;
        public static final int top_ll = R.id.top_ll;
        /**
         * tv_brand_title and the tv_* ids below keep the prefix that R uses. The prefix has no
         * effect on lookup, and every field is an ordinary int id.
         */
        public static final int tv_brand_title = R.id.tv_brand_title;
        public static final int tv_coupon_bottom_desc = R.id.tv_coupon_bottom_desc;
        public static final int tv_discount_desc = R.id.tv_discount_desc;
        public static final int tv_duration = R.id.tv_duration;
        public static final int tv_price = R.id.tv_price;
        /**
         * The user_* ids (icon, image_label, name_label, nick, title, verify_icon) are independent
         * entries. A layout that omits one makes the lookup for it return null.
         */
        public static final int user_icon = R.id.user_icon;
        public static final int user_image_label = R.id.user_image_label;
        public static final int user_name_label = R.id.user_name_label;
        public static final int user_nick = R.id.user_nick;
        public static final int user_title = R.id.user_title;
        public static final int user_verify_icon = R.id.user_verify_icon;
        public static final int value = R.id.value;
        public static final int verify_view = R.id.verify_view;
        /**
         * The four video_* ids are separate. video_container and video_view are distinct views, so
         * a caller must not use one id to reach the other.
         */
        public static final int video_container = R.id.video_container;
        public static final int video_control_view = R.id.video_control_view;
        public static final int video_icon = R.id.video_icon;
        public static final int video_view = R.id.video_view;
        /**
         * view_stub_brand_upper_417 and viewstub_brand_upper are two stub ids with different
         * stems, not one name written two ways. Callers pick the one that the inflated parent
         * layout declares.
         */
        public static final int view_stub_brand_upper_417 = R.id.view_stub_brand_upper_417;
        public static final int viewstub_brand_upper = R.id.viewstub_brand_upper;
        public static final int viewstub_comment = R.id.viewstub_comment;
        public static final int viewstub_deposit_drainage = R.id.viewstub_deposit_drainage;
        public static final int viewstub_deposit_final = R.id.viewstub_deposit_final;
        public static final int viewstub_group = R.id.viewstub_group;
        public static final int viewstub_quality_goods = R.id.viewstub_quality_goods;
        /**
         * This is the last view id. Its name zhengdan_activity_container stays as R defines it,
         * and any new id is added next to it with a name identical to its R.id field.
         */
        public static final int zhengdan_activity_container = R.id.zhengdan_activity_container;
    }

    /**
     * Holds layout resource ids from R.layout, usually passed to LayoutInflater.inflate or to
     * ViewStub.setLayoutResource. Many entries come as a plain id plus a variant with a 414 or 417
     * suffix, and callers alone decide which one to inflate.
     */
    public static final class LayoutRes {

        private LayoutRes() {
        }

        /**
         * comment_video_view417 has no unsuffixed twin in this holder. Only the 417 variant can be
         * reached through it.
         */
        public static final int comment_video_view417 = R.layout.comment_video_view417;
        public static final int goodsdetail_appointment_view = R.layout.goodsdetail_appointment_view;
        public static final int goodsdetail_ask_view = R.layout.goodsdetail_ask_view;
        public static final int goodsdetail_ask_view417 = R.layout.goodsdetail_ask_view417;
        /**
         * goodsdetail_banner_all_layout and its 417 variant are separate layouts. Whatever view
         * ids code looks up after inflating must exist in the variant actually inflated, or
         * findViewById returns null.
         */
        public static final int goodsdetail_banner_all_layout = R.layout.goodsdetail_banner_all_layout;
        public static final int goodsdetail_banner_all_layout417 = R.layout.goodsdetail_banner_all_layout417;
        public static final int goodsdetail_banner_detail_layout = R.layout.goodsdetail_banner_detail_layout;
        public static final int goodsdetail_banner_video_layout = R.layout.goodsdetail_banner_video_layout;
        public static final int goodsdetail_banner_video_layout417 = R.layout.goodsdetail_banner_video_layout417;
        public static final int goodsdetail_banner_view = R.layout.goodsdetail_banner_view;
        public static final int goodsdetail_banner_view417 = R.layout.goodsdetail_banner_view417;
        public static final int goodsdetail_barrage_view = R.layout.goodsdetail_barrage_view;
        public static final int goodsdetail_bottom_group_view = R.layout.goodsdetail_bottom_group_view;
        public static final int goodsdetail_bottom_member_view = R.layout.goodsdetail_bottom_member_view;
        /**
         * The brand flag-ship view comes in three ids: unsuffixed, 414 and 417. Each is a separate
         * layout resource, and choosing among them happens outside this class.
         */
        public static final int goodsdetail_brand_flag_ship_view = R.layout.goodsdetail_brand_flag_ship_view;
        public static final int goodsdetail_brand_flag_ship_view414 = R.layout.goodsdetail_brand_flag_ship_view414;
        public static final int goodsdetail_brand_flag_ship_view417 = R.layout.goodsdetail_brand_flag_ship_view417;
        /**
         * The brand upper views are numbered 1 and 2, each with a _417 variant, which makes four
         * distinct layout ids. The digits and suffixes are name text only and carry no computed
         * meaning.
         */
        public static final int goodsdetail_brand_upper_view1 = R.layout.goodsdetail_brand_upper_view1;
        public static final int goodsdetail_brand_upper_view1_417 = R.layout.goodsdetail_brand_upper_view1_417;
        public static final int goodsdetail_brand_upper_view2 = R.layout.goodsdetail_brand_upper_view2;
        public static final int goodsdetail_brand_upper_view2_417 = R.layout.goodsdetail_brand_upper_view2_417;
        public static final int goodsdetail_brand_view = R.layout.goodsdetail_brand_view;
        public static final int goodsdetail_brand_view417 = R.layout.goodsdetail_brand_view417;
        /**
         * Item layouts such as goodsdetail_buy_list_item are ids like any other. Inflating one
         * into a list row with a parent and attachToRoot false is the usual pattern, but this
         * holder does not enforce it.
         */
        public static final int goodsdetail_buy_list_item = R.layout.goodsdetail_buy_list_item;
        public static final int goodsdetail_combo_item = R.layout.goodsdetail_combo_item;
        public static final int goodsdetail_combo_item_417 = R.layout.goodsdetail_combo_item_417;
        public static final int goodsdetail_combo_view = R.layout.goodsdetail_combo_view;
        public static final int goodsdetail_combo_view_417 = R.layout.goodsdetail_combo_view_417;
        public static final int goodsdetail_comment_item = R.layout.goodsdetail_comment_item;
        public static final int goodsdetail_comment_view = R.layout.goodsdetail_comment_view;
        public static final int goodsdetail_comment_view417 = R.layout.goodsdetail_comment_view417;
        public static final int goodsdetail_coupon_float_view = R.layout.goodsdetail_coupon_float_view;
        public static final int goodsdetail_coupon_promotion_view = R.layout.goodsdetail_coupon_promotion_view;
        public static final int goodsdetail_coupon_view = R.layout.goodsdetail_coupon_view;
        public static final int goodsdetail_delivery_view = R.layout.goodsdetail_delivery_view;
        public static final int goodsdetail_delivery_view_417 = R.layout.goodsdetail_delivery_view_417;
        /**
         * goodsdetail_deposit_rule_view and goodsdetail_deposit_rule_view417 are two layouts. Code
         * that inflates either one has to look up only ids declared by that layout.
         */
        public static final int goodsdetail_deposit_rule_view = R.layout.goodsdetail_deposit_rule_view;
        public static final int goodsdetail_deposit_rule_view417 = R.layout.goodsdetail_deposit_rule_view417;
        public static final int goodsdetail_deposit_sale_view = R.layout.goodsdetail_deposit_sale_view;
        public static final int goodsdetail_double_tab_layout = R.layout.goodsdetail_double_tab_layout;
        public static final int goodsdetail_double_tab_layout417 = R.layout.goodsdetail_double_tab_layout417;
        public static final int goodsdetail_excerpt_view = R.layout.goodsdetail_excerpt_view;
        public static final int goodsdetail_factory_selling_point_item = R.layout.goodsdetail_factory_selling_point_item;
        public static final int goodsdetail_favor_tips_popup_layout = R.layout.goodsdetail_favor_tips_popup_layout;
        public static final int goodsdetail_first_promotion_view = R.layout.goodsdetail_first_promotion_view;
        public static final int goodsdetail_freightage_view = R.layout.goodsdetail_freightage_view;
        public static final int goodsdetail_freightage_view_417 = R.layout.goodsdetail_freightage_view_417;
        public static final int goodsdetail_illustrate_item_view = R.layout.goodsdetail_illustrate_item_view;
        public static final int goodsdetail_illustrate_view = R.layout.goodsdetail_illustrate_view;
        public static final int goodsdetail_installment_item = R.layout.goodsdetail_installment_item;
        public static final int goodsdetail_installment_view = R.layout.goodsdetail_installment_view;
        public static final int goodsdetail_installment_view_417 = R.layout.goodsdetail_installment_view_417;
        public static final int goodsdetail_insurance_item_text_layout = R.layout.goodsdetail_insurance_item_text_layout;
        public static final int goodsdetail_inventory_view = R.layout.goodsdetail_inventory_view;
        public static final int goodsdetail_key_property_item = R.layout.goodsdetail_key_property_item;
        public static final int goodsdetail_key_property_view = R.layout.goodsdetail_key_property_view;
        public static final int goodsdetail_key_property_view_417 = R.layout.goodsdetail_key_property_view_417;
        public static final int goodsdetail_label = R.layout.goodsdetail_label;
        /**
         * goodsdetail_line_view and goodsdetail_label are small layouts that are listed
         * alphabetically with the rest, as every holder here is. The order has no effect on the
         * values.
         */
        public static final int goodsdetail_line_view = R.layout.goodsdetail_line_view;
        public static final int goodsdetail_member_default_view = R.layout.goodsdetail_member_default_view;
        public static final int goodsdetail_member_discount_item = R.layout.goodsdetail_member_discount_item;
        public static final int goodsdetail_member_info_item_new = R.layout.goodsdetail_member_info_item_new;
        public static final int goodsdetail_member_mix_price_view417 = R.layout.goodsdetail_member_mix_price_view417;
        public static final int goodsdetail_member_price_view = R.layout.goodsdetail_member_price_view;
        public static final int goodsdetail_member_view = R.layout.goodsdetail_member_view;
        public static final int goodsdetail_member_view417 = R.layout.goodsdetail_member_view417;
        public static final int goodsdetail_multi_view = R.layout.goodsdetail_multi_view;
        public static final int goodsdetail_multi_view_417 = R.layout.goodsdetail_multi_view_417;
        public static final int goodsdetail_no_worry_bottom_item = R.layout.goodsdetail_no_worry_bottom_item;
        public static final int goodsdetail_no_worry_text_item = R.layout.goodsdetail_no_worry_text_item;
        public static final int goodsdetail_no_worry_view = R.layout.goodsdetail_no_worry_view;
        /**
         * goodsdetail_old_fragment_layout is an ordinary layout id. Its name alone does not show
         * whether any shown code still inflates it.
         */
        public static final int goodsdetail_old_fragment_layout = R.layout.goodsdetail_old_fragment_layout;
        public static final int goodsdetail_pop_shop_tag_view = R.layout.goodsdetail_pop_shop_tag_view;
        /**
         * The pop shop view exists in 414 and 417 variants only, with no unsuffixed id in this
         * holder. Code must name one of the two suffixed fields.
         */
        public static final int goodsdetail_pop_shop_view_414 = R.layout.goodsdetail_pop_shop_view_414;
        public static final int goodsdetail_pop_shop_view_417 = R.layout.goodsdetail_pop_shop_view_417;
        public static final int goodsdetail_price_view = R.layout.goodsdetail_price_view;
        public static final int goodsdetail_price_view417 = R.layout.goodsdetail_price_view417;
        public static final int goodsdetail_promotion_bottom_item = R.layout.goodsdetail_promotion_bottom_item;
        public static final int goodsdetail_promotion_divider_item = R.layout.goodsdetail_promotion_divider_item;
        public static final int goodsdetail_promotion_entrance_view = R.layout.goodsdetail_promotion_entrance_view;
        public static final int goodsdetail_promotion_item = R.layout.goodsdetail_promotion_item;
        public static final int goodsdetail_promotion_pop_window_gift_item = R.layout.goodsdetail_promotion_pop_window_gift_item;
        public static final int goodsdetail_promotion_title_item = R.layout.goodsdetail_promotion_title_item;
        public static final int goodsdetail_rank_see_more = R.layout.goodsdetail_rank_see_more;
        public static final int goodsdetail_recommend_tab_view = R.layout.goodsdetail_recommend_tab_view;
        public static final int goodsdetail_recommend_tab_view417 = R.layout.goodsdetail_recommend_tab_view417;
        public static final int goodsdetail_sale_layout = R.layout.goodsdetail_sale_layout;
        public static final int goodsdetail_sale_layout_417 = R.layout.goodsdetail_sale_layout_417;
        public static final int goodsdetail_seeding_rec_view = R.layout.goodsdetail_seeding_rec_view;
        public static final int goodsdetail_sku_view = R.layout.goodsdetail_sku_view;
        public static final int goodsdetail_sku_view417 = R.layout.goodsdetail_sku_view417;
        public static final int goodsdetail_sub_title_view = R.layout.goodsdetail_sub_title_view;
        /**
         * goodsdetail_tab_item and goodsdetail_tab_item_default are distinct layouts, as are the
         * two tab_sub detail items that follow. Swapping one for another changes which ids the
         * inflated view contains.
         */
        public static final int goodsdetail_tab_item = R.layout.goodsdetail_tab_item;
        public static final int goodsdetail_tab_item_default = R.layout.goodsdetail_tab_item_default;
        public static final int goodsdetail_tab_sub_goods_detail_item = R.layout.goodsdetail_tab_sub_goods_detail_item;
        public static final int goodsdetail_tab_sub_single_goods_detail_item = R.layout.goodsdetail_tab_sub_single_goods_detail_item;
        public static final int goodsdetail_tax_view = R.layout.goodsdetail_tax_view;
        public static final int goodsdetail_tax_view_417 = R.layout.goodsdetail_tax_view_417;
        public static final int goodsdetail_vip_item = R.layout.goodsdetail_vip_item;
        public static final int goodsdetail_vip_tip_item = R.layout.goodsdetail_vip_tip_item;
        /**
         * goodsdetail_weex_view keeps its R name. The layout's contents are defined in resources,
         * not in this class.
         */
        public static final int goodsdetail_weex_view = R.layout.goodsdetail_weex_view;
        /**
         * This is the last layout id, and it is the only one outside the goodsdetail_ prefix apart
         * from comment_video_view417. Prefixes follow R's names and do not gate access.
         */
        public static final int onetime_show_tips_view = R.layout.onetime_show_tips_view;
    }

    /**
     * Holds string resource ids from R.string. Each int is an id that must be resolved through
     * Context.getString or Resources.getString to get text; converting the int with String.valueOf
     * gives its digits, not the string.
     */
    public static final class StringRes {

        private StringRes() {
        }

        public static final int goods_no_network_toast = R.string.goods_no_network_toast;
        public static final int please_select_sku_text = R.string.please_select_sku_text;
        /**
         * If this string contains format specifiers, resolve it with getString(int, Object...) so
         * the arguments fill them. A call without arguments returns the specifiers unfilled.
         */
        public static final int presale_desc_format = R.string.presale_desc_format;
        /**
         * The name unit_of_monkey is kept exactly as R defines it. Like the other entries it is
         * only an id, and its text lives in the string resource.
         */
        public static final int unit_of_monkey = R.string.unit_of_monkey;
    }

    /**
     * Holds one style id from R.style. A style id is passed where an API expects a style or theme
     * resource and is not a view or layout id.
     */
    public static final class StyleRes {

        private StyleRes() {
        }

        /**
         * The name gradual_change_animation matches the R.style field exactly. Passing this value
         * where an anim resource id is expected would refer to a different resource type.
         */
        public static final int gradual_change_animation = R.style.gradual_change_animation;
    }
}
