/*
 * Backs a ListView of coupons. getView picks a layout by getItemViewType, then binds coupon cards,
 * tip rows, a divider, a footer and two-per-row recommended products after the items. Coupon cards
 * are styled from the page-wide type and from each coupon's tag, style and category. Tapping a
 * card's range area toggles a panel, records the open state by position in expandedStates and
 * lazily fetches applicable goods into a horizontal RecyclerView. Callers set items, recommendList
 * and vipInfo directly. Clicks log tracking events and open links through the router.
 */
package coupon.adapter;

import android.Manifest;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.base.ui.autofit.AutofitTextView;
import com.quanoto.coupon.holder.CouponSuitGoodsHolder;
import com.quanoto.coupon.model.Coupon;
import com.quanoto.coupon.model.CouponSuitGoods;
import com.quanoto.modules.coupon.model.CouponTips;
import com.quanoto.modules.coupon.model.CouponVipInfo;
import com.quanoto.coupon.widget.CouponTimeDownView;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.adapter.comm.ViewActionListener;
import com.quanoto.modules.brick.goods.goodsview.recommend.RecommendGoodsView;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.cart.guide.GoodsWithCommentModel;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTExposureAction;

import app.util.DensityUtils;
import app.util.ObjectUtils;
import app.util.StringHelper;
import app.util.TimeUtils2;

import app.util2.ListUtils;

import app.coupon.CouponUtils;
import app.coupon.template.QuanotoTypeProvider;
import app.coupon2.CouponApi;
import app.dialog.DialogFactory;

import permission.PermissionManager;

import router.RouterInitializer;

import fragment.TrackablePage;

import state.StatusProbe;

import res.ResourceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponAdapter extends BaseAdapter {
    /**
     * Rows shown before the divider. Each entry's getQuanotoType picks its layout and getItem is
     * cast by that type, so a type-0 entry must be a Coupon and a type-2 entry a CouponTips.
     */
    public List<QuanotoTypeProvider> items;
    public Context context;
    /**
     * Page mode from the constructor. Value 0 enables the count-down, link buttons, new tag,
     * applicable goods and colored card styles; any other value renders the gray style without
     * link buttons.
     */
    public int type;
    /**
     * Recommended products laid out two per row after the footer; an odd count leaves the last
     * row's second slot empty.
     */
    public List<GoodsWithCommentModel> recommendList;
    /**
     * Highest recommendList index bound into a row so far, or -1 before any. It only rises, even
     * when earlier rows scroll back into view.
     */
    public int lastRecommendPos = -1;
    /**
     * Open state of each coupon's range panel, keyed by adapter position and read back in
     * getCouponView so recycled views show the state of the row they now hold.
     */
    public SparseBooleanArray expandedStates;
    /**
     * Must be set before a coupon with canClickVip is tapped, since showVipDialog and openVipLink
     * read its title, click label and url.
     */
    public CouponVipInfo vipInfo;
    /**
     * Set when the user follows a redeem or VIP link; nothing in this adapter resets it.
     */
    public boolean clicked;
    /**
     * Non-null only when the context passed in implements TrackablePage.
     */
    public TrackablePage activityCallback;

    /**
     * Caches a tip row's title view in the row's tag so recycled rows skip findViewById.
     */
    public static class TipsViewHolder {
        public TextView titleText;
    }

    public CouponAdapter(Context context, int type) {
        this.context = context;
        if(context instanceof TrackablePage) {
            activityCallback = (TrackablePage) context;
        }
        this.type = type;
        expandedStates = new SparseBooleanArray();
    }

    /**
     * Counts items, then adds one row per pair of recommendations (rounded up) plus two for the
     * divider and footer. Example: 5 items and 3 recommendations give (3+1)/2 = 2 rows, so 5 + 2 +
     * 2 = 9. With no recommendations the divider and footer are left out as well.
     */
    @Override
    public int getCount() {
        int count = 0;
        if(!ListUtils.isEmptyCollection(items)) {
            count = items.size();
        }
        int recommendRows = 0;
        if(!ListUtils.isEmptyCollection(recommendList)) {
            recommendRows = (recommendList.size() + 1)/2;
        }
        if(recommendRows > 0) {
            count = count + recommendRows + 2;
        }
        return count;
    }

    /**
     * Precondition: position is below items.size(). getView calls this only for coupon and tip
     * rows, never for the divider, footer or recommend positions.
     */
    @Override
    public QuanotoTypeProvider getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Positions past the items map in order to the divider, the footer, then recommend rows.
     * Example with 5 items: position 5 gives 5, 6 gives 3, and 7 onward gives 4. A null item
     * yields -1, which getView renders as an empty View.
     */
    @Override
    public int getItemViewType(int position) {
        int count = 0;
        if(!ListUtils.isEmptyCollection(items)) {
            count = items.size();
        }
        if(position < count) {
            QuanotoTypeProvider itemObj = items.get(position);
            return itemObj == null ? -1 : itemObj.getQuanotoType();
        }
        if(position == count) {
            return 5; // Type 5 - Divider
        }
        if(position == count + 1) {
            return 3; // Type 3 - Footer
        }

        return 4; // Type 4 - Recommend List
    }

    /**
     * Every type returned above, including each getQuanotoType value, must be below 10 or ListView's
     * recycler will fail. Only -1 is exempt.
     */
    @Override
    public int getViewTypeCount() {
        return 10;
    }

    /**
     * Dispatches on view type. Any type without a case here, such as -1 or 1, gets a fresh empty
     * View that is never recycled.
     */
    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        View ret;
        switch (getItemViewType(position)) {
            case 5:
                ret = getDividerView(contentView, parent);
                break;
            case 0:
                ret = getCouponView(position, contentView, parent);
                break;
            case 2:
                ret = getTipsView(position, contentView, parent);
                break;
            case 3:
                ret = getFooterView(contentView, parent);
                break;
            case 4:
                ret = getRecommendRowView(position, contentView, parent);
                // Logs exposure with the list position plus one, not with the index into
                // recommendList.
                UTTrackHelper.exposeSimple(ret, "you_may_also_like", String.valueOf(position + 1), null);
                break;
            default:
                ret = new View(context);
                break;
        }
        return ret;
    }

    public final View getDividerView(View contentView, ViewGroup parent) {
        View ret = contentView;
        // Inflated only when no view is recycled; the background is applied again on every bind.
        if(contentView == null) {
            ret = LayoutInflater.from(context).inflate(R.layout.adapter_item_coupon_divider, parent, false);
        }
        ret.setBackgroundResource(R.color.tv);
        return ret;
    }

    /**
     * Returns the recommendList index after the highest one bound so far, or 0 when none has been
     * bound. With lastRecommendPos at 3 it returns 4.
     */
    public int getNextRecommendPos() {
        return (lastRecommendPos == -1) ? 0 : lastRecommendPos + 1;
    }

    /**
     * Picks the left card piece for an open or closed panel. Expired takes precedence over
     * everything. Otherwise the category from CouponUtils.mapCouponType decides, and category 1
     * switches to the special-discount art only when fullDiscount is true. Category 0 and unknown
     * categories share the white art.
     */
    public final int getTopBackground(boolean opened, int type, boolean expired, boolean fullDiscount) {
        if(expired) {
            return opened ? R.drawable.bg_coupon_value_top_gray_opened : R.drawable.bg_coupon_value_top_gray;
        }
        int category = CouponUtils.mapCouponType(type);
        switch (category) {
            case 3:
                return opened ? R.drawable.bg_discount_top_opened : R.drawable.bg_discount_top;
            case 2:
                return opened ? R.drawable.bg_coupon_value_top_opened : R.drawable.bg_coupon_value_top;
            case 1:
                if (fullDiscount) {
                    return opened ? R.drawable.bg_coupon_special_discount_top_opened : R.drawable.bg_coupon_special_discount_top;
                }
                return opened ? R.drawable.bg_coupon_white_top_opened : R.drawable.bg_coupon_white_top;
            case 0:
            default:
                return opened ? R.drawable.bg_coupon_white_top_opened : R.drawable.bg_coupon_white_top;
        }
    }

    /**
     * Mirrors getTopBackground for the right card piece, with the same expired, category and
     * fullDiscount precedence, so both halves switch together when the panel toggles.
     */
    public final int getBottomBackground(boolean opened, int type, boolean expired, boolean fullDiscount) {
        if(expired) {
            return opened ? R.drawable.bg_coupon_line_gray_expanded : R.drawable.bg_coupon_line_gray;
        }
        int category = CouponUtils.mapCouponType(type);
        switch (category) {
            case 3:
                return opened ? R.drawable.bg_discount_bottom_opened : R.drawable.bg_discount_bottom;
            case 2:
                return opened ? R.drawable.bg_coupon_value_bottom_opened : R.drawable.bg_coupon_value_bottom;
            case 1:
                if (fullDiscount) {
                    return opened ? R.drawable.bg_coupon_special_discount_bottom_opened : R.drawable.bg_coupon_special_discount_bottom;
                }
                return opened ? R.drawable.bg_coupon_line_expanded : R.drawable.bg_coupon_line;
            case 0:
            default:
                return opened ? R.drawable.bg_coupon_line_expanded : R.drawable.bg_coupon_line;
        }
    }

    /**
     * Binds a tip row and starts the redeem flow on tap. The listener is replaced on every bind so
     * it captures the current item, not the one a recycled view last showed.
     */
    public final View getTipsView(int position, View contentView, ViewGroup parent) {
        View ret = contentView;
        TipsViewHolder holder;
        if(contentView == null) {
            ret = LayoutInflater.from(context).inflate(R.layout.adapter_item_coupon_tip, parent, false);
            holder = new TipsViewHolder();
            holder.titleText = ret.findViewById(R.id.coupon_guide_title);
            ret.setTag(holder);
        } else {
            holder = (TipsViewHolder) ret.getTag();
        }
        final CouponTips tips = (CouponTips) getItem(position);
        holder.titleText.setText(tips.guidePoint);
        ret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissionThenRedeem(tips, v);
            }
        });
        return ret;
    }

    /**
     * Logs the panel-expand click with a label chosen by page type: one label for type 1, another
     * for type 2, and the default for 0 or any other value.
     */
    public final void trackCouponTypeView() {
        String couponType = "未使用";
        if(type == 1) {
            couponType = "已使用";
        }
        if(type == 2) {
            couponType = "已过期";
        }
        TrackHelper.trackAction(context, new UTClickAction().startBuild()
                .buildUTBlock("expand_category_warehouse_details")
                .buildID(couponType)
                .commit());
    }

    /**
     * Does nothing when the tip has no buttonLink. Otherwise it requests the phone-state
     * permission and opens the link from PermissionManager's callback, using the context that
     * callback supplies.
     */
    private void requestPermissionThenRedeem(CouponTips tips, View v) {
        if(!TextUtils.isEmpty(tips.buttonLink)) {
            PermissionManager.requestPermissions(context, new String[]{Manifest.permission.READ_PHONE_STATE},
                    (ctx, grantedPermissions) -> openRedeemLink(tips, ctx, grantedPermissions));
        }
    }

    /**
     * Marks clicked, logs the redeem click, then routes to buttonLink with a SkipAction carried in
     * the extras under the track key. grantedPermissions is not inspected.
     */
    private void openRedeemLink(CouponTips tips, Context ctx, String[] grantedPermissions) {
        // Dispatch track event here
        clicked = true;

        TrackHelper.trackAction(ctx, new UTClickAction().startBuild()
                .buildUTBlock("redeem_koala_beans")
                .buildUTKey("isCoupon", "1")
                .commit());
        SkipAction skipAction = (SkipAction) new SkipAction().startBuild()
                .buildUTBlock("redeem_koala_beans")
                .buildID("未使用")
                .buildUTKey("isCoupon", "1")
                .commit();

        RouterInitializer.createRouter(ctx).url(tips.buttonLink).putExtra("com_quanoto_modules_track_skip_action", skipAction).start();
    }

    /**
     * Binds one coupon card in a fixed order: amount texts, value, tag image, date or count-down,
     * frozen message, range panel, price limit, expanded state, link button, new tag, then
     * backgrounds. Most checks set visibility on both branches because the view may be recycled
     * from another coupon.
     */
    public final View getCouponView(int position, View contentView, ViewGroup parent) {
        View ret = contentView;
        CouponViewHolder holder;
        // First use inflates the card and caches its child views in a CouponViewHolder stored as
        // the tag.
        if(contentView == null) {
            holder = new CouponViewHolder();
            ret = LayoutInflater.from(context).inflate(R.layout.adapter_item_new_card, parent, false);

            holder.cardTop = ret.findViewById(R.id.card_top);
            holder.cardLeft = ret.findViewById(R.id.card_sub_left);
            holder.cardRight = ret.findViewById(R.id.card_sub_right);
            holder.cardBottom = ret.findViewById(R.id.card_bottom);

            holder.notchLeft = ret.findViewById(R.id.card_notch_left);
            holder.notchMid = ret.findViewById(R.id.card_notch_mid);
            holder.notchRight = ret.findViewById(R.id.card_notch_right);

            holder.edgeLeft = ret.findViewById(R.id.card_subtitle_edge_left);
            holder.edgeRight = ret.findViewById(R.id.card_subtitle_edge_right);

            holder.valueText = ret.findViewById(R.id.card_value);
            holder.usageText = ret.findViewById(R.id.card_valid_usage);
            holder.maxReduceText = ret.findViewById(R.id.card_max_reduce);
            holder.rangeText = ret.findViewById(R.id.card_range);
            holder.timeText = ret.findViewById(R.id.card_valid_date);
            holder.countDownView = ret.findViewById(R.id.count_down_card);
            holder.tagText = ret.findViewById(R.id.card_region);
            holder.toggleIcon = ret.findViewById(R.id.card_flip);
            holder.frozenText = ret.findViewById(R.id.card_frozen_msg);
            holder.linkArea = ret.findViewById(R.id.link_view_panel);
            holder.expandPanel = ret.findViewById(R.id.card_subtitle_panel);
            holder.priceLimitText = ret.findViewById(R.id.single_price_limit);
            holder.linkText = ret.findViewById(R.id.card_text_link);
            holder.tagImage = ret.findViewById(R.id.card_bg_image);
            holder.newTagIcon = ret.findViewById(R.id.new_tag);
            holder.rangeArea = ret.findViewById(R.id.range_panel);
            holder.suitGoodsContainer = ret.findViewById(R.id.suit_goods_container);
            holder.suitGoodsList = ret.findViewById(R.id.suit_goods_list);
            ret.setTag(holder);
        } else {
            holder = (CouponViewHolder) ret.getTag();
        }
        final Coupon coupon = (Coupon) getItem(position);
        // Both listeners capture this bind's position and coupon; which one gets attached depends
        // on linkType further down.
        final View.OnClickListener jumpToWebLink = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToCouponLink(position, coupon, v);
            }
        };
        final View.OnClickListener useOnNow = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useCouponNow(position, coupon, v);
            }
        };
        final int styleType = CouponUtils.mapCouponType(coupon.getCouponType());
        // When the max-reduce line shows, the usage text drops from 12 to 11 to make room. Both
        // lines use the status color.
        if(!TextUtils.isEmpty(coupon.maxReduceTips)) {
            holder.maxReduceText.setVisibility(View.VISIBLE);
            holder.maxReduceText.setText(coupon.maxReduceTips);
            holder.maxReduceText.setTextColor(ResourceUtils.getColor(context, getStatusTextColor(coupon, styleType)));
            holder.usageText.setTextSize(11f);
        } else {
            holder.maxReduceText.setVisibility(View.GONE);
            holder.usageText.setTextSize(12f);
        }

        if(!TextUtils.isEmpty(coupon.getCouponUsageTips())) {
            holder.usageText.setVisibility(View.VISIBLE);
            holder.usageText.setText(coupon.getCouponUsageTips());
            holder.usageText.setTextColor(ResourceUtils.getColor(context, getStatusTextColor(coupon, styleType)));
            // Posted so it runs after layout, once AutofitTextView may have shrunk the usage text;
            // it then copies that pixel size to the max-reduce line.
            holder.usageText.post(() -> fitUsageText(holder));
        } else {
            holder.usageText.setVisibility(View.GONE);
        }
        // Set value
        double couponValue = coupon.couponAmount - coupon.usedAmount - coupon.lockAmount;
        // The value shown is what remains: amount minus used minus locked. A fractional remainder
        // goes through StringHelper.formatDecimalLocale and a whole one prints as an int. For
        // example, 10 - 2.5 - 0 = 7.5 is formatted, while 10 - 0 - 0 shows as 10.
        String strValue;
        if(couponValue - (int) couponValue > 0) {
            strValue = StringHelper.formatDecimalLocale(couponValue);
        } else {
            strValue = String.valueOf((int) couponValue);
        }

        // Coupon type 4 hands the value to CouponUtils.setDiscountText with three sizes. Every
        // other type shows the money symbol followed by the value.
        if(coupon.getCouponType() == 4) {
            CouponUtils.setDiscountText(context, holder.valueText, strValue,
                    getStatusTextColor(coupon, styleType), 39, 32, 20);
        } else {
            StringBuilder sb = new StringBuilder(context.getString(R.string.coupon_money_symbol)).append(strValue);
            SpannableStringBuilder builder = new SpannableStringBuilder(sb);
            // Style precedence: any page type other than 0 wins, then couponTag 3, then category 2
            // or 3, else the default. A coupon styleType of 1 then overrides all of these,
            // including the non-zero-type style.
            int style = R.style.TextCouponPrice5;
            if(type != 0) {
                style = R.style.TextCouponPrice1;
            } else if(coupon.couponTag == 3) {
                style = R.style.TextCouponPrice4;
            } else if (styleType == 2) {
                style = R.style.TextCouponPrice2;
            } else if (styleType == 3) {
                style = R.style.TextCouponPrice3;
            }
            if (coupon.styleType == 1) {
                style = R.style.TextCouponPrice6;
            }
            // The span covers only index 0, the first character of the money-symbol string.
            builder.setSpan(new TextAppearanceSpan(context, style), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Coupon type 7 gets a one-character suffix at 20 dp, spanned over just that last
            // character.
            if(7 == coupon.getCouponType()) {
                builder.append("起");
                builder.setSpan(new AbsoluteSizeSpan(20, true), builder.length() - 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.valueText.setTextColor(ResourceUtils.getColor(context, getStatusTextColor(coupon, styleType)));
            holder.valueText.setText(builder);
        }

        // Set bg image
        bindTagImage(holder.tagImage, holder.tagText, coupon);

        // Set date
        if(type == 0) {
            // Only on page type 0 with couponTag 2 or 3 does a colored, smaller prefix label go
            // before the date. Both labels are four characters long, which the 0..4 span ranges
            // rely on.
            if(coupon.couponTag == 2 || coupon.couponTag == 3) {
                StringBuilder s = new StringBuilder();
                s.append(coupon.couponTag == 2 ? "即将到期" : "即将生效")
                        .append(" ").append(coupon.effectiveTimeStr);
                SpannableString spanStr = new SpannableString(s);
                spanStr.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(context,
                        R.color.nf)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(10)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.timeText.setText(spanStr);
            } else {
                holder.timeText.setText(coupon.effectiveTimeStr);
            }
        } else {
            holder.timeText.setText(coupon.effectiveTimeStr);
        }

        // The count-down replaces the date only on type 0 for styleType 1 coupons. The server time
        // must lie strictly between a positive begin time and the end time.
        if(type == 0 && coupon.styleType == 1
                && coupon.countDownBeginTime > 0
                && TimeUtils2.getServerTime() > coupon.countDownBeginTime
                && TimeUtils2.getServerTime() < coupon.countDownEndTime) {
            holder.timeText.setVisibility(View.GONE);
            holder.countDownView.setVisibility(View.VISIBLE);
            holder.countDownView.setStyleRed();
            holder.countDownView.startCountDown(coupon.countDownEndTime);
        } else {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.countDownView.setVisibility(View.GONE);
            // The view may be recycled from a coupon that was counting down, so any pending entry
            // CouponUtils keeps under this view's hash code is removed.
            CouponUtils.removePending(holder.countDownView.hashCode());
        }

        // A frozen reason is shown only on page type 2.
        if(2 == type && !TextUtils.isEmpty(coupon.frozenReason)) {
            holder.frozenText.setVisibility(View.VISIBLE);
            holder.frozenText.setText(coupon.frozenReason);
        } else {
            holder.frozenText.setVisibility(View.GONE);
        }

        // Set expand panel status

        final CouponViewHolder fh = (CouponViewHolder) ret.getTag();
        // fh is the same holder as holder, read again from the tag. The range text joins
        // applicationRange and applicationRangeDetail with a newline; with only the detail set,
        // the text begins with that newline.
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(coupon.applicationRange)) {
            stringBuilder.append(coupon.applicationRange);
        }
        if (!TextUtils.isEmpty(coupon.applicationRangeDetail)) {
            stringBuilder.append("\n").append(coupon.applicationRangeDetail);
        }
        // With no range text the panel cannot be toggled. Its click listener is cleared and the
        // toggle icon is made invisible, which keeps its space.
        if (ObjectUtils.isEmpty2(stringBuilder.toString())) {
            holder.rangeArea.setOnClickListener(null);
            holder.rangeText.setText("");
            fh.toggleIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.rangeArea.setOnClickListener(v -> onToggleClick(fh, position, v));
            holder.rangeText.setText(stringBuilder.toString());
            fh.toggleIcon.setVisibility(View.VISIBLE);
            // LinkMovementMethod lets the ClickableSpan appended below receive taps inside the
            // TextView.
            holder.rangeText.setMovementMethod(LinkMovementMethod.getInstance());
            if (ObjectUtils.notEmpty(coupon.couponDescLinkTips)) {
                // The link tips are wrapped in two leading spaces and a trailing arrow. The
                // clickable span covers the whole string, so a tap anywhere on it opens
                // couponDescLinkUrl.
                String coupon_desc_link = "  " + coupon.couponDescLinkTips + " >";
                SpannableString spannableString = new SpannableString(coupon_desc_link);
                int length = coupon_desc_link.length();
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        RouterInitializer.createRouter(context).url(coupon.couponDescLinkUrl).start();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        switch (styleType) {
                            case 1:
                                ds.setColor(ResourceUtils.getColor(context, R.color.r7));
                                break;
                            case 2:
                                ds.setColor(ResourceUtils.getColor(context, R.color.e7));
                                break;
                            case 3:
                                ds.setColor(ResourceUtils.getColor(context, R.color.e9));
                                break;
                        }
                        ds.setUnderlineText(false);
                    }
                }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.rangeText.setMovementMethod(LinkMovementMethod.getInstance());
                holder.rangeText.setLongClickable(false);
                holder.rangeText.append(spannableString);
            }
        }
        if (ObjectUtils.notEmpty(coupon.singlePriceLimit)) {
            holder.priceLimitText.setText(coupon.singlePriceLimit);
            holder.priceLimitText.setVisibility(View.VISIBLE);
        } else {
            holder.priceLimitText.setVisibility(View.GONE);
        }

        // Restores the panel from expandedStates rather than from the recycled view, so each
        // position keeps its own state. toggleSuitGoods makes the same view changes when tapped.
        if(expandedStates.get(position, false)) {
            fh.rangeText.setVisibility(View.VISIBLE);
            fh.toggleIcon.setImageResource(R.drawable.ic_coupon_new_off);
            if(fh.expandPanel.getVisibility() == View.GONE) {
                fh.expandPanel.setVisibility(View.VISIBLE);
            }
            fh.edgeRight.setVisibility(View.GONE);
        } else {
            fh.rangeText.setVisibility(View.GONE);
            fh.toggleIcon.setImageResource(R.drawable.ic_coupon_new_on);
            if(fh.expandPanel.getVisibility() == View.VISIBLE) {
                fh.expandPanel.setVisibility(View.GONE);
            }
            fh.edgeRight.setVisibility(View.VISIBLE);
        }

        // Link buttons appear only on page type 0. linkType 1 attaches useCouponNow, 2 attaches
        // jumpToCouponLink, and 0 or any other value hides the button. The text and the
        // surrounding area get the same listener.
        if(type == 0) {
            switch (coupon.linkType) {
                case 0:
                default: {
                    holder.linkText.setText("");
                    holder.linkText.setVisibility(View.GONE);
                    holder.linkText.setOnClickListener(null);
                    holder.linkArea.setOnClickListener(null);
                    break;
                }
                case 1: {
                    holder.linkText.setText(coupon.linkJumpTips);
                    holder.linkText.setVisibility(View.VISIBLE);
                    holder.linkText.setOnClickListener(useOnNow);
                    holder.linkArea.setOnClickListener(useOnNow);
                    break;
                }
                case 2: {
                    holder.linkText.setText(coupon.linkJumpTips);
                    holder.linkText.setVisibility(View.VISIBLE);
                    holder.linkText.setOnClickListener(jumpToWebLink);
                    holder.linkArea.setOnClickListener(jumpToWebLink);
                    break;
                }
            }
        } else {
            holder.linkText.setVisibility(View.GONE);
            holder.linkArea.setOnClickListener(null);
        }
        // The new tag shows only on page type 0.
        holder.newTagIcon.setVisibility(type == 0 && coupon.newTag ? View.VISIBLE : View.GONE);
        applyItemBackground(holder, styleType, coupon);
        return ret;
    }

    /**
     * Gray art is used when the page type is not 0 or the coupon has couponTag 3, the same
     * condition toggleSuitGoods passes as expired. Otherwise the link gets the normal style and
     * the nine card pieces follow the category, with category 1 choosing its left and right pieces
     * by coupon styleType. A category outside 1 to 3 restyles only the link, leaving the card
     * pieces as they were.
     */
    public final void applyItemBackground(CouponViewHolder holder, int styleType, Coupon coupon) {
        if (type != 0 || coupon.couponTag == 3) {
            holder.cardTop.setBackgroundResource(R.drawable.bg_coupon_expired_top);
            holder.cardLeft.setBackgroundResource(R.drawable.bg_coupon_value_top_gray);
            holder.cardRight.setBackgroundResource(R.drawable.bg_coupon_line_gray);
            holder.cardBottom.setBackgroundResource(R.drawable.bg_coupon_expired_bottom);

            holder.notchLeft.setBackgroundResource(R.drawable.bg_coupon_expired_notch);
            holder.notchMid.setBackgroundResource(R.drawable.bg_coupon_expired_notch);
            holder.notchRight.setBackgroundResource(R.drawable.bg_coupon_expired_notch);

            holder.edgeLeft.setBackgroundResource(R.drawable.bg_coupon_expired_bottom_edge);
            holder.edgeRight.setBackgroundResource(R.drawable.bg_coupon_expired_bottom_edge);

            holder.linkText.setBackgroundResource(R.drawable.bg_coupon_link_expired);
            holder.linkText.setTextColor(ResourceUtils.getColor(context, R.color.nf));
        } else {
            holder.linkText.setBackgroundResource(R.drawable.bg_coupon_link);
            holder.linkText.setTextColor(ResourceUtils.getColor(context, R.color.tv));
            switch (styleType) {
                case 3:
                    holder.cardTop.setBackgroundResource(R.drawable.bg_coupon_discount_top);
                    holder.cardLeft.setBackgroundResource(R.drawable.bg_discount_top);
                    holder.cardRight.setBackgroundResource(R.drawable.bg_discount_bottom);
                    holder.cardBottom.setBackgroundResource(R.drawable.bg_coupon_discount_bottom);
                    holder.notchLeft.setBackgroundResource(R.drawable.bg_coupon_discount_notch);
                    holder.notchMid.setBackgroundResource(R.drawable.bg_coupon_discount_notch);
                    holder.notchRight.setBackgroundResource(R.drawable.bg_coupon_discount_notch);
                    holder.edgeLeft.setBackgroundResource(R.drawable.bg_coupon_bottom_edge);
                    holder.edgeRight.setBackgroundResource(R.drawable.bg_coupon_bottom_edge);
                    break;
                case 2:
                    holder.cardTop.setBackgroundResource(R.drawable.bg_coupon_capital_top);
                    holder.cardLeft.setBackgroundResource(R.drawable.bg_coupon_value_top);
                    holder.cardRight.setBackgroundResource(R.drawable.bg_coupon_value_bottom);
                    holder.cardBottom.setBackgroundResource(R.drawable.bg_coupon_capital_bottom);
                    holder.notchLeft.setBackgroundResource(R.drawable.bg_coupon_capital_notch);
                    holder.notchMid.setBackgroundResource(R.drawable.bg_coupon_capital_notch);
                    holder.notchRight.setBackgroundResource(R.drawable.bg_coupon_capital_notch);
                    holder.edgeLeft.setBackgroundResource(R.drawable.bg_coupon_special_discount_bottom_edge);
                    holder.edgeRight.setBackgroundResource(R.drawable.bg_coupon_special_discount_bottom_edge);
                    break;
                case 1:
                    holder.cardTop.setBackgroundResource(R.drawable.bg_coupon_caiou_top);
                    holder.cardLeft.setBackgroundResource(coupon.styleType == 1 ?
                            R.drawable.bg_coupon_special_discount_top : R.drawable.bg_coupon_white_top);
                    holder.cardRight.setBackgroundResource(coupon.styleType == 1 ?
                            R.drawable.bg_coupon_special_discount_bottom : R.drawable.bg_coupon_line);
                    holder.cardBottom.setBackgroundResource(R.drawable.bg_coupon_caiou_bottom);
                    holder.notchLeft.setBackgroundResource(R.drawable.bg_coupon_special_discount_notch);
                    holder.notchMid.setBackgroundResource(R.drawable.bg_coupon_special_discount_notch);
                    holder.notchRight.setBackgroundResource(R.drawable.bg_coupon_special_discount_notch);
                    holder.edgeLeft.setBackgroundResource(R.drawable.bg_coupon_special_discount_bottom_edge_2);
                    holder.edgeRight.setBackgroundResource(R.drawable.bg_coupon_special_discount_bottom_edge_2);
                    break;
            }
        }
    }

    /**
     * Forwards the range-area tap; toggleView is not used.
     */
    private void onToggleClick(CouponViewHolder holder, int position, View toggleView) {
        // Dispatch onClick event
        toggleSuitGoods(holder, position);
    }

    /**
     * Flips the panel of one coupon row. Whether it is opening comes from the current expandPanel
     * visibility, not from expandedStates. The new state is then written to expandedStates so a
     * later rebind matches. On type 0 the applicable goods are fetched once and cached in
     * coupon.suitGoodsList, and later opens rebind the cached list.
     */
    public final void toggleSuitGoods(CouponViewHolder holder, int position) {
        // Notify page track event
        trackCouponTypeView();

        final boolean opening = (View.GONE == holder.expandPanel.getVisibility());
        // The cast holds because this path is reached only from a coupon row's range area.
        final Coupon coupon = (Coupon) items.get(position);
        // The two card halves swap to their opened or closed art, with expired meaning page type
        // not 0 or couponTag 3.
        holder.cardLeft.setBackgroundResource(getTopBackground(opening, coupon.getCouponType(), (type != 0 || coupon.couponTag == 3), coupon.styleType == 1));
        holder.cardRight.setBackgroundResource(getBottomBackground(opening, coupon.getCouponType(), (type != 0 || coupon.couponTag == 3), coupon.styleType == 1));
        if(opening) {
            expandedStates.put(position, true);
            if (type == 0) {
                if(ListUtils.isEmptyCollection(coupon.suitGoodsList)) {
                    // An empty success leaves the goods container as it was; an error hides it.
                    CouponApi.getSuitCouponGoods(coupon.couponId, coupon.couponCategory, new QuanotoRequestEngine.ResponseCallback<List<CouponSuitGoods>>() {
                        @Override
                        public void onSuccess2(List<CouponSuitGoods> suitGoodsList) {
                            if(!ListUtils.isEmptyCollection(suitGoodsList)) {
                                coupon.suitGoodsList = suitGoodsList;
                                bindSuitGoods(holder, suitGoodsList, coupon, position);
                            }
                        }

                        @Override
                        public void onError(int errCode, String errMsg, Object extra) {
                            holder.suitGoodsContainer.setVisibility(View.GONE);
                        }
                    });
                } else {
                    bindSuitGoods(holder, coupon.suitGoodsList, coupon, position);
                }
            } else {
                holder.suitGoodsContainer.setVisibility(View.GONE);
            }

            holder.rangeText.setVisibility(View.VISIBLE);
            holder.toggleIcon.setImageResource(R.drawable.ic_coupon_new_off);
            if(holder.expandPanel.getVisibility() == View.GONE) {
                holder.expandPanel.setVisibility(View.VISIBLE);
            }
            holder.edgeRight.setVisibility(View.GONE);
        } else {
            expandedStates.put(position, false);
            holder.rangeText.setVisibility(View.GONE);
            if(holder.expandPanel.getVisibility() == View.VISIBLE) {
                holder.expandPanel.setVisibility(View.GONE);
            }
            holder.toggleIcon.setImageResource(R.drawable.ic_coupon_new_on);
            holder.edgeRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the goods container, logs an exposure with the coupon row's position plus one, and
     * builds a new horizontal BrickAdapter on each call.
     */
    public final void bindSuitGoods(CouponViewHolder holder, List<CouponSuitGoods> goodsList, final Coupon coupon, final int position) {
        holder.suitGoodsContainer.setVisibility(View.VISIBLE);
        TrackHelper.trackAction(context, new UTExposureAction().startBuild()
                .buildActionType("适用商品曝光")
                .buildID("未使用")
                .buildUTBlock("applicable_products")
                .builderUTPosition(String.valueOf(position + 1))
                .commit());
        holder.suitGoodsList.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false));
        BrickAdapter adapter = new BrickAdapter(new DefaultViewHolderRegistry().register(CouponSuitGoodsHolder.class));
        adapter.itemListener = new ViewActionListener() {
            @Override
            public void onBindAction(CommViewHolder holder, int position) {

            }

            @Override
            public void onAfterAction(CommViewHolder viewHolder, int itemPosition, int action) {
                if(viewHolder instanceof CouponSuitGoodsHolder) {
                    TrackHelper.trackAction(context, new UTClickAction().startBuild()
                            .buildActionType("查看适用商品")
                            .buildID("未使用")
                            .buildUTBlock("applicable_products")
                            .builderUTPosition(String.valueOf(position + 1))
                            .commit());
                    CouponSuitGoods suitGoods = (CouponSuitGoods) viewHolder.getT();
                    if(suitGoods.getGoodsId() > 0) {
                        // Go to item page
                        RouterInitializer.createRouter(context).page("productPage").putExtra("goods_id", suitGoods.getGoodsId()).start();
                    } else {
                        if(coupon.linkType == 2 && !TextUtils.isEmpty(coupon.h5LinkUrl)) {
                            RouterInitializer.createRouter(context).url(coupon.h5LinkUrl).start();
                        } else {
                            CouponUtils.openCouponSort(context, coupon);
                        }
                    }
                }
            }
        };

        // replaceItems then addItem keeps the fetched goods first and an extra entry with goodsId
        // -1 last.
        adapter.replaceItems(goodsList);
        CouponSuitGoods viewAll = new CouponSuitGoods();
        viewAll.setGoodsId(-1);
        adapter.addItem(viewAll);
        holder.suitGoodsList.setAdapter(adapter);
    }

    /**
     * The tag label is the scheme name alone, or terminalType, the use-on string and the scheme
     * name joined when terminalType is not empty. Tapping the tag goes to showVipDialog.
     */
    public final void bindTagImage(QuanotoImageView imageView, TextView tagText, final Coupon coupon) {
        String tagName = coupon.getSchemeName();
        if(!ObjectUtils.isEmpty2(coupon.terminalType)) {
            StringBuilder sb = new StringBuilder(coupon.terminalType)
                    .append(context.getString(R.string.coupon_use_on))
                    .append(coupon.getSchemeName());
            tagName = sb.toString();
        }
        CouponUtils.bindCouponImageWithDefaultSize(imageView, coupon.tagUrl, tagText,
                tagName, (view -> showVipDialog(coupon, view)));
    }

    /**
     * Logs the use-now click with the row position plus one, then hands the coupon to
     * openCouponDetail; v is not used.
     */
    private void useCouponNow(int position, Coupon coupon, View v) {
        TrackHelper.trackAction(context, new UTClickAction().startBuild()
                .buildActionType("点击去使用")
                .buildID("未使用")
                .buildUTBlock("coupon_information")
                .builderUTPosition(String.valueOf(position + 1))
                .commit());

        openCouponDetail(coupon);
    }

    /**
     * Logs the same click event as useCouponNow, then opens h5LinkUrl with a SkipAction in the
     * extras that carries the url, the coupon id and the isCoupon key.
     */
    private void jumpToCouponLink(int position, Coupon coupon, View v) {
        TrackHelper.trackAction(context, new UTClickAction().startBuild()
                .buildActionType("点击去使用")
                .buildID("未使用")
                .buildUTBlock("coupon_information")
                .builderUTPosition(String.valueOf(position + 1))
                .commit());
        SkipAction skipAction = (SkipAction) new SkipAction().startBuild()
                .buildID("未使用")
                .buildNextUrl(coupon.h5LinkUrl)
                .buildNextId(coupon.couponId)
                .buildZone("立即使用")
                .buildUTBlock("use_immediately")
                .buildExtKey("isCoupon", "1")
                .buildUTKey("isCoupon", "1")
                .commit();
        RouterInitializer.createRouter(context).url(coupon.h5LinkUrl)
                .putExtra("com_quanoto_modules_track_skip_action", skipAction).start();

        Map<String, String> eventMap = new HashMap<String, String>();
        eventMap.put("目标url", coupon.h5LinkUrl);
        eventMap.put("优惠券", coupon.couponId);
    }

    /**
     * getTextSize returns pixels, which is why the size is set with COMPLEX_UNIT_PX; otherwise the
     * value would be read as sp.
     */
    public static void fitUsageText(CouponViewHolder holder) {
        holder.maxReduceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.usageText.getTextSize());
    }

    /**
     * Returns a color resource id, not a color; callers resolve it with ResourceUtils.getColor.
     * Precedence: non-zero page type, then couponTag 3, then coupon styleType 1, then category 2
     * or 3, else the default.
     */
    public final int getStatusTextColor(Coupon coupon, int styleType) {
        if(type != 0) {
            return R.color.r7;
        }
        if(coupon.couponTag == 3) {
            return R.color.ei;
        }
        if(coupon.styleType == 1) {
            return R.color.tv;
        }
        switch (styleType) {
            case 2:
                return R.color.dz;
            case 3:
                return R.color.e_;
            default:
                return R.color.nf;
        }
    }

    public final void openCouponDetail(Coupon coupon) {
        CouponUtils.openCouponSort(context, coupon);
    }

    /**
     * Maps a list position to a pair of recommendList entries. start is the row index after the
     * items, divider and footer. With 5 items, position 7 gives start 0 and goods 0 and 1, and
     * position 8 gives start 1 and goods 2 and 3. If start * 2 reaches the list size, an empty
     * View is returned.
     */
    public final View getRecommendRowView(int position, View contentView, ViewGroup parent) {
        int start = position - 2 - (ListUtils.isEmptyCollection(items) ? 0 : items.size());
        int count = ListUtils.isEmptyCollection(recommendList) ? 0 : recommendList.size();
        if(count > 0) {
            if (start * 2 < count) {
                View ret;
                RecommendViewHolder2 holder;
                if (contentView == null) {
                    holder = new RecommendViewHolder2();
                    ret = LayoutInflater.from(context).inflate(R.layout.adapter_item_coupon_recommend_row_2, parent, false);
                    holder.goodsView = ret.findViewById(R.id.recommend);
                    ret.setTag(holder);
                } else {
                    ret = contentView;
                    holder = (RecommendViewHolder2) contentView.getTag();
                }
                int pos = -1;
                final int firstPos = pos = start * 2;
                GoodsWithCommentModel goods1 = recommendList.get(firstPos);
                // lastRecommendPos rises to the highest index bound, which getNextRecommendPos
                // reads.
                if (firstPos > lastRecommendPos) {
                    lastRecommendPos = firstPos;
                }
                GoodsWithCommentModel goods2 = null;
                final int secondPos = ++pos;
                // With an odd count the last row has no second product. For example, with 3 items
                // index 3 is out of range and goods2 stays null.
                if (secondPos < count) {
                    if (secondPos > lastRecommendPos) {
                        lastRecommendPos = secondPos;
                    }
                    goods2 = recommendList.get(secondPos);
                }
                final GoodsWithCommentModel secondGoods = goods2;
                // The StatusProbe callbacks log a click for the first and second product and
                // return false each time. The second logs nothing when there is no second product.
                holder.goodsView.setData(goods1, goods2, new StatusProbe() {
                    @Override
                    public boolean isActive() {
                        trackRecommendClick(firstPos, goods1.getRecReasonDesc());
                        return false;
                    }

                    @Override
                    public boolean isReady() {
                        if (secondGoods != null) {
                            trackRecommendClick(secondPos, secondGoods.getRecReasonDesc());
                        }
                        return false;
                    }
                });
                return ret;
            }
        }
        return new View(context);
    }

    /**
     * Logs pos + 1 as the position, so recommendList index 0 is reported as 1.
     */
    public final void trackRecommendClick(int pos, String recReason) {
        TrackHelper.trackAction(context, new UTClickAction().startBuild()
                .buildUTBlock("you_may_also_like")
                .builderUTPosition(String.valueOf(pos + 1))
                .commit());
    }

    /**
     * Inflated only when no view is recycled; nothing is bound into it.
     */
    public final View getFooterView(View contentView, ViewGroup parent) {
        if(contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.adapter_item_coupon_footer, parent, false);
        }
        return contentView;
    }

    /**
     * Caches every child view of a coupon card; getCouponView fills it on inflate and stores it as
     * the view's tag.
     */
    public static class CouponViewHolder {
        public View cardTop;
        public View cardLeft;
        public View cardRight;
        public View cardBottom;

        public View notchLeft;
        public View notchMid;
        public View notchRight;

        public View edgeLeft;
        public View edgeRight;

        public AutofitTextView valueText;
        public AutofitTextView usageText;
        public AutofitTextView maxReduceText;
        public TextView rangeText;
        public TextView timeText;
        public CouponTimeDownView countDownView;
        public TextView tagText;
        public ImageView toggleIcon;
        public TextView frozenText;
        public View linkArea;
        public View expandPanel;
        public TextView priceLimitText;
        public TextView linkText;
        public QuanotoImageView tagImage;
        public ImageView newTagIcon;
        public View rangeArea;
        public View suitGoodsContainer;
        public RecyclerView suitGoodsList;
    }

    /**
     * Holds the two-product view of a recommend row, cached in the row's tag.
     */
    public static class RecommendViewHolder2 {
        public RecommendGoodsView goodsView;
    }

    /**
     * Only coupons with canClickVip open the dialog. Its message is vipInfo.title on one line,
     * with the tip text for the coupon's VIP active and expire times below. Cancel does nothing
     * and confirm goes to openVipLink.
     */
    private void showVipDialog(Coupon coupon, View v) {
        if(coupon.canClickVip) {
            StringBuilder s = new StringBuilder();
            s = s.append(vipInfo.title).append("\n")
                    .append(CouponUtils.getTipText(context, coupon.showDetailedTime,
                            coupon.vipActiveTimeStr, coupon.vipExpireTimeStr));
            DialogFactory.getInstance().createSimpleDialog(context, "", context.getString(R.string.question_dialog), vipInfo.click)
                    .setMessage(s.toString(), Gravity.CENTER)
                    .setCancelListener(() -> noOp())
                    .setConfirmListener(() -> {
                        openVipLink();
                    }).show();
        }
    }

    /**
     * Does nothing when vipInfo.url is empty; otherwise it marks clicked and opens the url.
     */
    private void openVipLink() {
        if(!TextUtils.isEmpty(vipInfo.url)) {
            clicked = true;
            RouterInitializer.createRouter(context).url(vipInfo.url).start();
        }
    }

    /**
     * Empty body used as the VIP dialog's cancel listener.
     */
    public static void noOp() {
        // No Op
    }

    /**
     * Empties the per-position open state. Because that state is keyed by position, clear it
     * whenever items change order or content.
     */
    public void clearExpanded() {
        expandedStates.clear();
    }
}
