/*
 * Binds one Coupon to a coupon card row in the payment coupon list and lets the user toggle
 * whether it is chosen. bindVM first works out the remaining amount and fills the price,
 * usage-tip, cap and title texts. It then takes one of two paths. Coupons with type 2 get a taller
 * fixed card with a bottom bar and an optional jump link, and cannot be selected. All other
 * coupons get backgrounds picked by getCouponBgDrawable, a time line or countdown, and a select
 * mark that flips coupon.isChoose and reports it through sendAction. setTextColor applies the same
 * three-way color rule to every text line.
 */
package com.quanoto.coupon.holder;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.base.ui.autofit.AutofitTextView;
import com.quanoto.coupon.model.Coupon;
import com.quanoto.coupon.widget.CouponTimeDownView;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.QuanotoImageView;

import app.coupon.CouponUtils;
import app.util.DensityUtils;
import app.util.ObjectUtils;
import app.util.StringHelper;
import app.util.TimeUtils2;

import router.RouterInitializer;

import res.ResourceUtils;

@ItemBinding(model = Coupon.class)
public class PayCouponHolder extends CommViewHolder<Coupon> {

    private View itemBg, couponBottom;
    private View couponLeft, couponRight, couponDivider;
    private View semicircleTop, semicircleBottom;
    private AutofitTextView couponPrice;
    private AutofitTextView couponType;
    private AutofitTextView couponReduce;
    private TextView couponName;
    private TextView couponTime;
    private QuanotoImageView couponTagIcon;
    private ImageView selectMark;

    private CouponTimeDownView couponTimeDownView;

    private TextView couponBottomTip, couponBottomJump;

    /**
     * Gives the layout resource id for this holder through the ValueGetter interface.
     */
    public static class LayoutId implements ValueGetter {
        @Override
        public int get() {
            return R.layout.layout_id_11;
        }
    }

    /**
     * These three colors are resolved once per holder, so setTextColor can reuse them on every
     * bind without looking up resources again.
     */
    private int colorWhite;
    private int colorBlack;
    private int colorGray;
    /**
     * Looks up every child view once. Each cast assumes the layout declares that view with the
     * matching class; a different class there would throw ClassCastException here.
     */
    public PayCouponHolder(View view) {
        super(view);
        itemBg = view.findViewById(R.id.item_bg);
        couponLeft = view.findViewById(R.id.coupon_left);
        couponRight = view.findViewById(R.id.coupon_right);
        couponDivider = view.findViewById(R.id.coupon_divider);
        semicircleTop = view.findViewById(R.id.semicircle_top);
        semicircleBottom = view.findViewById(R.id.semicircle_bottom);
        couponPrice = (AutofitTextView) view.findViewById(R.id.coupon_price_2);
        couponType = (AutofitTextView) view.findViewById(R.id.coupon_type);
        couponReduce = (AutofitTextView) view.findViewById(R.id.coupon_reduce);
        couponName = (TextView) view.findViewById(R.id.coupon_name);
        couponTime = (TextView) view.findViewById(R.id.coupon_time);
        couponTimeDownView = (CouponTimeDownView) view.findViewById(R.id.coupon_time_down_view);
        selectMark = (ImageView) view.findViewById(R.id.select_mark);
        couponBottom = view.findViewById(R.id.coupon_bottom);
        couponBottomTip = (TextView) view.findViewById(R.id.coupon_bottom_tip);
        couponBottomJump = (TextView) view.findViewById(R.id.coupon_bottom_jump);
        couponTagIcon = (QuanotoImageView) view.findViewById(R.id.coupon_tag_icon);

        colorWhite = ResourceUtils.getColor(getContext(), R.color.tv);
        colorBlack = ResourceUtils.getColor(getContext(), R.color.r7);
        colorGray = ResourceUtils.getColor(getContext(), R.color.ei);

    }

    /**
     * Builds the title from getSchemeName(), which returns "" for null. When terminalType is
     * non-empty it becomes terminalType, then the title_3 string, then the scheme name. The text
     * and the tag icon are bound together by CouponUtils.
     */
    private void displayCouponTitle(TextView couponName, Coupon coupon, boolean isTypeOne) {

        String title = coupon.getSchemeName();
        if (ObjectUtils.notEmpty(coupon.terminalType)) {
            title = coupon.terminalType + getContext().getString(R.string.title_3) + coupon.getSchemeName();
        }

        // Type 2 coupons use vipExpireTagUrl for the tag icon, and every other type uses tagUrl.
        String iconUrl = (2 == coupon.type) ? coupon.vipExpireTagUrl : coupon.tagUrl;
        CouponUtils.bindCouponImageWithDefaultSize(couponTagIcon, iconUrl, couponName, title, null);
        setTextColor(couponName, isTypeOne, false);
    }

    /**
     * 背景图片
     */
    private int getCouponBgDrawable(Coupon coupon) {
        // Besides returning the drawable for itemBg, this sets the divider, the left and right
        // halves and both semicircles as a side effect. groupType 1 and 2 each have a fixed set of
        // pieces. Any other groupType uses the default set, where styleType 1 switches the left
        // and right pieces. In every branch isChoose picks between a chosen and an unchosen
        // semicircle and background.
        if (1 == coupon.groupType) {
            couponDivider.setBackgroundResource(R.drawable.pay_coupon_holder_img_25);
            couponLeft.setBackgroundResource(R.drawable.pay_coupon_holder_img_9);
            couponRight.setBackgroundResource(R.drawable.pay_coupon_holder_img_14);
            semicircleTop.setBackgroundResource(coupon.isChoose ? R.drawable.pay_coupon_holder_img_21 : R.drawable.pay_coupon_holder_img_20);
            semicircleBottom.setBackgroundResource(coupon.isChoose ? R.drawable.pay_coupon_holder_img_21 : R.drawable.pay_coupon_holder_img_20);

            return coupon.isChoose ? R.drawable.pay_coupon_holder_img_4 : R.drawable.pay_coupon_holder_img_3;
        } else if (2 == coupon.groupType) {
            couponDivider.setBackgroundResource(R.drawable.pay_coupon_holder_img_26);
            couponLeft.setBackgroundResource(R.drawable.pay_coupon_holder_img_11);
            couponRight.setBackgroundResource(R.drawable.pay_coupon_holder_img_16);
            semicircleTop.setBackgroundResource(coupon.isChoose ? R.drawable.pay_coupon_holder_img_23 : R.drawable.pay_coupon_holder_img_22);
            semicircleBottom.setBackgroundResource(coupon.isChoose ? R.drawable.pay_coupon_holder_img_23 : R.drawable.pay_coupon_holder_img_22);
            return coupon.isChoose ? R.drawable.pay_coupon_holder_img_6 : R.drawable.pay_coupon_holder_img_5;
        }
        couponDivider.setBackgroundResource(R.drawable.pay_coupon_holder_img_28);
        couponLeft.setBackgroundResource(coupon.styleType == 1 ? R.drawable.pay_coupon_holder_img_10 : R.drawable.pay_coupon_holder_img_8);
        couponRight.setBackgroundResource(coupon.styleType == 1 ? R.drawable.pay_coupon_holder_img_15 : R.drawable.pay_coupon_holder_img_13);
        semicircleTop.setBackgroundResource(coupon.isChoose ? R.drawable.pay_coupon_holder_img_19 : R.drawable.pay_coupon_holder_img_18);
        semicircleBottom.setBackgroundResource(coupon.isChoose ? R.drawable.pay_coupon_holder_img_19 : R.drawable.pay_coupon_holder_img_18);
        return coupon.isChoose ? R.drawable.pay_coupon_holder_img_2 : R.drawable.pay_coupon_holder_img_1;
    }

    /**
     * Holders are recycled by RecyclerView, so each branch below sets visibility, text,
     * backgrounds and listeners both ways instead of relying on earlier state. Only position 0
     * gets a 10-unit scaled top margin; the rest are reset to 0.
     */
    @Override
    public void bindVM(final Coupon coupon, final int position, final CommAdapterHost host) {

        ((RecyclerView.LayoutParams) itemView.getLayoutParams()).topMargin = (position == 0) ? DensityUtils.scaleInt(10) : 0;

        // isTypeOne decides the color family for the price, tip, cap and title texts. See
        // setTextColor.
        final boolean isTypeOne = 1 == coupon.type;

        // The shown amount is what is left after used and locked amounts are taken off. For
        // example, 50 - 10 - 5 = 35.0 gives the fraction 0, so the text is "35". For 35.5 the
        // fraction 0.5 is positive, so the locale decimal formatter is used instead.
        double couponAmount = coupon.couponAmount - coupon.usedAmount - coupon.lockAmount;
        int couponAmountInt = (int) couponAmount;
        String money = couponAmount - couponAmountInt > 0 ? StringHelper.formatDecimalLocale(couponAmount) : String.valueOf(couponAmountInt);

        // Reads the raw couponType field rather than getCouponType(). Type 4 is drawn by
        // CouponUtils.setDiscountText.
        if (coupon.couponType == 4) {
            // Picks the same color that setTextColor would, but as a resource id. Type one with
            // styleType 1 gives tv, type one otherwise gives r7, and any other type gives ei.
            int typeItem2QuanotoPrice = isTypeOne ? (coupon.styleType == 1) ? R.color.tv : R.color.r7 : R.color.ei;
            CouponUtils.setDiscountText(getContext(), couponPrice, money, typeItem2QuanotoPrice, 30, 26, 18);
        } else {
            // The price is a prefix from the money_sb_text string followed by the amount. The span
            // over index 0 to 1 styles only the first character of that prefix.
            StringBuilder moneySB = new StringBuilder(getContext().getString(R.string.money_sb_text));
            moneySB.append(money);
            SpannableStringBuilder ssb = new SpannableStringBuilder(moneySB);

            if (isTypeOne) {
                ssb.setSpan(new TextAppearanceSpan(getContext(), (coupon.styleType == 1) ? R.style.pay_coupon_holder_style_5 : R.style.pay_coupon_holder_style_1), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ssb.setSpan(new TextAppearanceSpan(getContext(), R.style.pay_coupon_holder_style_2), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Type 7 adds a one-character suffix. It is sized at 20 dip because AbsoluteSizeSpan
            // is built with dip set to true.
            if (7 == coupon.couponType) {
                ssb.append("起");
                ssb.setSpan(new AbsoluteSizeSpan(20, true),
                        ssb.length() - 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            couponPrice.setText(ssb);
        }
        // Sets the base color for any characters that the appearance spans above leave uncolored.
        setTextColor(couponPrice, isTypeOne, coupon.styleType == 1);

        // getCouponUsageTips never returns null, so isEmpty here only tests for empty text. When
        // there are tips, the post defers reading couponType's text size until the new text has
        // been processed. That size is then copied in pixels to couponReduce so both lines match.
        String couponUsageTipsStr = coupon.getCouponUsageTips();
        if (!TextUtils.isEmpty(couponUsageTipsStr)) {
            couponType.setText(couponUsageTipsStr);
            couponType.post(new Runnable() {
                @Override
                public void run() {
                    couponReduce.setTextSize(TypedValue.COMPLEX_UNIT_PX, couponType.getTextSize());
                }
            });
        } else {
            // With no usage tips, type 2 shows a fixed string. Type 1 formats the threshold
            // truncated to an int, so 99.9 shows as 99. Other types set no text here.
            switch (coupon.couponType) {
                case 2:
                    couponType.setText(R.string.pay_coupon_holder_text_3);
                    break;

                case 1:
                    couponType.setText(getContext().getString(R.string.pay_coupon_holder_text_2, (int) coupon.thresHold));
                    break;
            }
        }
        setTextColor(couponType, isTypeOne, coupon.styleType == 1);

        // The cap line is shown only when maxReduceTips has text and is set to GONE otherwise, so
        // a recycled row does not keep an old cap.
        if (!TextUtils.isEmpty(coupon.maxReduceTips)) {
            couponReduce.setVisibility(View.VISIBLE);
            couponReduce.setText(coupon.maxReduceTips);
            setTextColor(couponReduce, isTypeOne, coupon.styleType == 1);
        } else {
            couponReduce.setVisibility(View.GONE);
        }

        displayCouponTitle(couponName, coupon, isTypeOne);

        // Type 2 cards use their own fixed background pieces instead of getCouponBgDrawable. They
        // are 98dp tall, show couponDesc in the time slot and always hide the countdown.
        if(2 == coupon.type) {
            itemBg.setBackgroundResource(R.drawable.pay_coupon_holder_img_7);
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) itemBg.getLayoutParams();
            params.height = DensityUtils.dpToPx(98.0F);
            itemBg.setLayoutParams(params);
            couponLeft.setBackgroundResource(R.drawable.pay_coupon_holder_img_12);
            couponRight.setBackgroundResource(R.drawable.pay_coupon_holder_img_17);
            couponDivider.setBackgroundResource(R.drawable.pay_coupon_holder_img_27);
            semicircleTop.setBackgroundResource(R.drawable.pay_coupon_holder_img_24);
            semicircleBottom.setBackgroundResource(R.drawable.pay_coupon_holder_img_24);

            couponBottom.setVisibility(View.VISIBLE);
            couponTime.setVisibility(View.VISIBLE);
            couponTime.setText(coupon.couponDesc);
            couponTime.setTextColor(ResourceUtils.getColor(getContext(), R.color.ei));
            couponTimeDownView.setVisibility(View.GONE);
            couponBottomTip.setText(coupon.smallCouponTips);
            // linkType 0 hides the jump link. On click, linkType 2 with a non-empty h5LinkUrl
            // opens that URL through the router, and linkType 1 opens the coupon sort screen for
            // this coupon.
            if (coupon.linkType == 0) {
                couponBottomJump.setVisibility(View.GONE);
            } else {
                couponBottomJump.setVisibility(View.VISIBLE);
                couponBottomJump.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (coupon.linkType == 2 && !TextUtils.isEmpty(coupon.h5LinkUrl)){
                            RouterInitializer.createRouter(getContext()).setUrl(coupon.h5LinkUrl).start();
                        } else if (coupon.linkType == 1) {
                            CouponUtils.openCouponSort(getContext(), coupon);
                        }
                        doter = host.getDotter();
                    }
                });

            }
            // Type 2 cards cannot be selected. Clearing the click listener stops a recycled row
            // from keeping the toggle listener set by an earlier non-type-2 bind.
            selectMark.setVisibility(View.INVISIBLE);
            itemBg.setOnClickListener(null);
        } else {
            // This call must run on every non-type-2 bind, because it also replaces the side
            // pieces that a type 2 bind may have left on this recycled row.
            itemBg.setBackgroundResource(getCouponBgDrawable(coupon));
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) itemBg.getLayoutParams();
            // Regular cards are 75dp tall, compared with 98dp for type 2 cards.
            params.height = DensityUtils.dpToPx(75.0F);
            itemBg.setLayoutParams(params);
            couponBottom.setVisibility(View.GONE);
            // The countdown shows only when all of these hold: styleType is 1, countDownBeginTime
            // is positive (the default of -1 keeps it off), and server time is strictly between
            // begin and end. For example, with begin 1000, end 2000 and server time 1500 the
            // countdown runs; at 2000 the static time line is shown.
            if (coupon.styleType == 1 && coupon.countDownBeginTime > 0 && TimeUtils2.getServerTime() > coupon.countDownBeginTime && TimeUtils2.getServerTime() < coupon.countDownEndTime) {
                couponTime.setVisibility(View.GONE);
                couponTimeDownView.setVisibility(View.VISIBLE);
                couponTimeDownView.setStyleRed();
                couponTimeDownView.startTimeDown(coupon.countDownEndTime);
            }else {
                couponTime.setVisibility(View.VISIBLE);
                couponTimeDownView.setVisibility(View.GONE);
                // With the overdue flag set, the line is the expire time plus a suffix string,
                // followed by a styled warning built from remainDays. The warning goes on a new
                // line only when showDetailedTime is set. Without the flag, active and expire
                // times fill time_str_2 when showDetailedTime is set and time_str otherwise.
                if (1 == coupon.showOverdueTag) {
                    couponTime.setText(coupon.couponExpireTime + getContext().getString(R.string.pay_coupon_holder_text_1));
                    String soonOverdueStr = getContext().getString(R.string.soon_overdue_str, coupon.remainDays);
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(soonOverdueStr);
                    if (isTypeOne) {
                        spannableStringBuilder.setSpan(new TextAppearanceSpan(getContext(), R.style.pay_coupon_holder_style_3), 0, soonOverdueStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        spannableStringBuilder.setSpan(new TextAppearanceSpan(getContext(), R.style.pay_coupon_holder_style_4), 0, soonOverdueStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (coupon.showDetailedTime) {
                        couponTime.append("\n");
                    }
                    couponTime.append(spannableStringBuilder);
                } else {
                    String timeStr = getContext().getString(coupon.showDetailedTime ? R.string.time_str_2 : R.string.time_str, coupon.couponActiveTime, coupon.couponExpireTime);
                    couponTime.setText(timeStr);
                }
                // The time color is set after the content, so it applies in both the overdue case
                // and the plain case.
                couponTime.setTextColor(ResourceUtils.getColor(getContext(), R.color.ee));
            }

            // The mark image follows isChoose as it was at bind time.
            selectMark.setVisibility(View.VISIBLE);
            if(coupon.isChoose){
                selectMark.setImageResource(R.drawable.pay_coupon_holder_img_30);
            }else{
                selectMark.setImageResource(R.drawable.pay_coupon_holder_img_29);
            }
            // The click only flips the model's isChoose flag and calls sendAction: 1 when the
            // coupon becomes chosen and 2 when it is unchosen. The position is the one captured at
            // bind time. No view is updated here, so the mark and background change only when
            // bindVM runs again.
            itemBg.setOnClickListener(v -> {
                if(coupon.isChoose){
                    coupon.isChoose = false;
                    sendAction(host, position,2);
                }else{
                    coupon.isChoose = true;
                    sendAction(host, position,1);
                }
            });
        }




    }

    /**
     * isCoupon3 matters only for type-one coupons. Type one with isCoupon3 gives colorWhite, type
     * one without it gives colorBlack, and any other type gives colorGray. The title always passes
     * false, so it never takes colorWhite.
     */
    private void setTextColor(TextView textView, boolean isTypeOne, boolean isCoupon3) {
        textView.setTextColor(isTypeOne ? isCoupon3 ? colorWhite : colorBlack : colorGray);
    }


}
