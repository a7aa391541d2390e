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

/**
 * Binds one Coupon to a pay-page coupon row. bindVM sets every view on each bind because the
 * holder is reused across positions and coupon kinds.
 */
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
     * Gives the layout that all the views looked up in the constructor must come from.
     */
    public static class LayoutId implements ValueGetter {
        @Override
        public int get() {
            return 2131493637;
        }
    }

    private int colorWhite;
    private int colorBlack;
    private int colorGray;
    /**
     * Child views are looked up once here, and the three text colors are resolved once, so bindVM
     * only has to choose among them.
     */
    public PayCouponHolder(View view) {
        super(view);
        itemBg = view.findViewById(2131297670);
        couponLeft = view.findViewById(2131297680);
        couponRight = view.findViewById(2131297698);
        couponDivider = view.findViewById(2131297683);
        semicircleTop = view.findViewById(2131297769);
        semicircleBottom = view.findViewById(2131297768);
        couponPrice = (AutofitTextView) view.findViewById(2131297675);
        couponType = (AutofitTextView) view.findViewById(2131297679);
        couponReduce = (AutofitTextView) view.findViewById(2131297697);
        couponName = (TextView) view.findViewById(2131297674);
        couponTime = (TextView) view.findViewById(2131297678);
        couponTimeDownView = (CouponTimeDownView) view.findViewById(2131297651);
        selectMark = (ImageView) view.findViewById(2131297676);
        couponBottom = view.findViewById(2131297671);
        couponBottomTip = (TextView) view.findViewById(2131297673);
        couponBottomJump = (TextView) view.findViewById(2131297672);
        couponTagIcon = (QuanotoImageView) view.findViewById(2131297677);

        colorWhite = ResourceUtils.getColor(getContext(), R.color.tv);
        colorBlack = ResourceUtils.getColor(getContext(), R.color.r7);
        colorGray = ResourceUtils.getColor(getContext(), R.color.ei);

    }

    /**
     * The title is the scheme name. When terminalType is non-empty, it is prefixed with the
     * terminal type and a separator string. Type 2 coupons take their icon from vipExpireTagUrl
     * and all other coupons from tagUrl.
     */
    private void displayCouponTitle(TextView couponName, Coupon coupon, boolean isTypeOne) {

        String title = coupon.getSchemeName();
        if (ObjectUtils.notEmpty(coupon.terminalType)) {
            title = coupon.terminalType + getContext().getString(2131821976) + coupon.getSchemeName();
        }

        String iconUrl = (2 == coupon.type) ? coupon.vipExpireTagUrl : coupon.tagUrl;
        CouponUtils.bindCouponImageWithDefaultSize(couponTagIcon, iconUrl, couponName, title, null);
        setTextColor(couponName, isTypeOne, false);
    }

    /**
     * 背景图片
     */
    private int getCouponBgDrawable(Coupon coupon) {
        // This sets the divider, side and semicircle backgrounds on its way to returning the item
        // background, so call it before anything that overrides them. groupType 1 and 2 have their
        // own sets. Any other value falls back to a set chosen by styleType. Every branch depends
        // on isChoose.
        if (1 == coupon.groupType) {
            couponDivider.setBackgroundResource(2131231437);
            couponLeft.setBackgroundResource(2131231365);
            couponRight.setBackgroundResource(2131231385);
            semicircleTop.setBackgroundResource(coupon.isChoose ? 2131231398 : 2131231397);
            semicircleBottom.setBackgroundResource(coupon.isChoose ? 2131231398 : 2131231397);

            return coupon.isChoose ? 2131231351 : 2131231350;
        } else if (2 == coupon.groupType) {
            couponDivider.setBackgroundResource(2131231438);
            couponLeft.setBackgroundResource(2131231369);
            couponRight.setBackgroundResource(2131231389);
            semicircleTop.setBackgroundResource(coupon.isChoose ? 2131231400 : 2131231399);
            semicircleBottom.setBackgroundResource(coupon.isChoose ? 2131231400 : 2131231399);
            return coupon.isChoose ? 2131231353 : 2131231352;
        }
        couponDivider.setBackgroundResource(2131231441);
        couponLeft.setBackgroundResource(coupon.styleType == 1 ? 2131231367 : 2131231363);
        couponRight.setBackgroundResource(coupon.styleType == 1 ? 2131231387 : 2131231383);
        semicircleTop.setBackgroundResource(coupon.isChoose ? 2131231396 : 2131231395);
        semicircleBottom.setBackgroundResource(coupon.isChoose ? 2131231396 : 2131231395);
        return coupon.isChoose ? 2131231349 : 2131231348;
    }

    /**
     * Only position 0 gets a top margin of scaleInt(10). Every other position resets it to 0,
     * because a recycled holder may have been first before.
     */
    @Override
    public void bindVM(final Coupon coupon, final int position, final CommAdapterHost host) {

        ((RecyclerView.LayoutParams) itemView.getLayoutParams()).topMargin = (position == 0) ? DensityUtils.scaleInt(10) : 0;

        final boolean isTypeOne = 1 == coupon.type;

        // The shown amount is face value minus used and locked amounts. For example, 50 - 10 - 5.5
        // = 34.5 goes through formatDecimalLocale, while 50 - 10 - 0 = 40 prints as "40". A
        // negative remainder such as -0.5 truncates to 0 and fails the fraction check, so it
        // prints "0".
        double couponAmount = coupon.couponAmount - coupon.usedAmount - coupon.lockAmount;
        int couponAmountInt = (int) couponAmount;
        String money = couponAmount - couponAmountInt > 0 ? StringHelper.formatDecimalLocale(couponAmount) : String.valueOf(couponAmountInt);

        // The color is chosen the same way setTextColor would choose it. The sizes 30, 26 and 18
        // are passed through to CouponUtils unchanged.
        if (coupon.couponType == 4) {
            int typeItem2QuanotoPrice = isTypeOne ? (coupon.styleType == 1) ? R.color.tv : R.color.r7 : R.color.ei;
            CouponUtils.setDiscountText(getContext(), couponPrice, money, typeItem2QuanotoPrice, 30, 26, 18);
        } else {
            // The span covers only index 0 to 1, so the prefix string must be exactly one
            // character for its style to land on it.
            StringBuilder moneySB = new StringBuilder(getContext().getString(2131822738));
            moneySB.append(money);
            SpannableStringBuilder ssb = new SpannableStringBuilder(moneySB);

            if (isTypeOne) {
                ssb.setSpan(new TextAppearanceSpan(getContext(), (coupon.styleType == 1) ? 2131887013 : 2131887006), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ssb.setSpan(new TextAppearanceSpan(getContext(), 2131887009), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Type 7 gets a trailing "起" at 20dp. AbsoluteSizeSpan's true flag makes the size dip,
            // not px.
            if (7 == coupon.couponType) {
                ssb.append("起");
                ssb.setSpan(new AbsoluteSizeSpan(20, true),
                        ssb.length() - 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            couponPrice.setText(ssb);
        }
        setTextColor(couponPrice, isTypeOne, coupon.styleType == 1);

        String couponUsageTipsStr = coupon.getCouponUsageTips();
        // post defers the read until the pending layout pass has run, so couponReduce takes
        // couponType's size after it has been fitted.
        if (!TextUtils.isEmpty(couponUsageTipsStr)) {
            couponType.setText(couponUsageTipsStr);
            couponType.post(new Runnable() {
                @Override
                public void run() {
                    couponReduce.setTextSize(TypedValue.COMPLEX_UNIT_PX, couponType.getTextSize());
                }
            });
        } else {
            // Only couponType 2 and 1 set text here. Other values leave couponType's text as it
            // was. For type 1 the threshold is truncated, so 99.9 shows as 99.
            switch (coupon.couponType) {
                case 2:
                    couponType.setText(2131822779);
                    break;

                case 1:
                    couponType.setText(getContext().getString(2131822775, (int) coupon.thresHold));
                    break;
            }
        }
        setTextColor(couponType, isTypeOne, coupon.styleType == 1);

        // The max-reduce line is hidden when maxReduceTips is null or empty.
        if (!TextUtils.isEmpty(coupon.maxReduceTips)) {
            couponReduce.setVisibility(View.VISIBLE);
            couponReduce.setText(coupon.maxReduceTips);
            setTextColor(couponReduce, isTypeOne, coupon.styleType == 1);
        } else {
            couponReduce.setVisibility(View.GONE);
        }

        displayCouponTitle(couponName, coupon, isTypeOne);

        // Type 2 rows are 98dp tall and show the bottom bar. Their fixed backgrounds replace
        // anything getCouponBgDrawable would set. They show couponDesc instead of a time and are
        // not selectable.
        if(2 == coupon.type) {
            itemBg.setBackgroundResource(2131231354);
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) itemBg.getLayoutParams();
            params.height = DensityUtils.dpToPx(98.0F);
            itemBg.setLayoutParams(params);
            couponLeft.setBackgroundResource(2131231371);
            couponRight.setBackgroundResource(2131231391);
            couponDivider.setBackgroundResource(2131231439);
            semicircleTop.setBackgroundResource(2131231401);
            semicircleBottom.setBackgroundResource(2131231401);

            couponBottom.setVisibility(View.VISIBLE);
            couponTime.setVisibility(View.VISIBLE);
            couponTime.setText(coupon.couponDesc);
            couponTime.setTextColor(ResourceUtils.getColor(getContext(), R.color.ei));
            couponTimeDownView.setVisibility(View.GONE);
            couponBottomTip.setText(coupon.smallCouponTips);
            // linkType 0 hides the jump button. 2 opens h5LinkUrl only when it is non-empty. 1
            // opens the sort page. Any other non-zero value shows the button, but a click opens
            // nothing.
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
            // INVISIBLE keeps the mark's space so the layout matches selectable rows. Clearing the
            // listener drops one left by an earlier binding.
            selectMark.setVisibility(View.INVISIBLE);
            itemBg.setOnClickListener(null);
        } else {
            // Selectable rows are 75dp tall, and their backgrounds all come from
            // getCouponBgDrawable.
            itemBg.setBackgroundResource(getCouponBgDrawable(coupon));
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) itemBg.getLayoutParams();
            params.height = DensityUtils.dpToPx(75.0F);
            itemBg.setLayoutParams(params);
            couponBottom.setVisibility(View.GONE);
            // The countdown appears only for styleType 1 when countDownBeginTime is set (greater
            // than 0; the model default is -1) and server time lies strictly between begin and
            // end.
            if (coupon.styleType == 1 && coupon.countDownBeginTime > 0 && TimeUtils2.getServerTime() > coupon.countDownBeginTime && TimeUtils2.getServerTime() < coupon.countDownEndTime) {
                couponTime.setVisibility(View.GONE);
                couponTimeDownView.setVisibility(View.VISIBLE);
                couponTimeDownView.setStyleRed();
                couponTimeDownView.startTimeDown(coupon.countDownEndTime);
            }else {
                couponTime.setVisibility(View.VISIBLE);
                couponTimeDownView.setVisibility(View.GONE);
                // setText comes before the appends so that text from a previous binding is
                // replaced. The remaining-days tip is styled over its whole length. It goes on a
                // new line only when showDetailedTime is set.
                if (1 == coupon.showOverdueTag) {
                    couponTime.setText(coupon.couponExpireTime + getContext().getString(2131821140));
                    String soonOverdueStr = getContext().getString(2131822780, coupon.remainDays);
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(soonOverdueStr);
                    if (isTypeOne) {
                        spannableStringBuilder.setSpan(new TextAppearanceSpan(getContext(), 2131887011), 0, soonOverdueStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        spannableStringBuilder.setSpan(new TextAppearanceSpan(getContext(), 2131887012), 0, soonOverdueStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (coupon.showDetailedTime) {
                        couponTime.append("\n");
                    }
                    couponTime.append(spannableStringBuilder);
                } else {
                    // The format string is picked by showDetailedTime, and both variants take the
                    // active time and then the expire time.
                    String timeStr = getContext().getString(coupon.showDetailedTime ? 2131822236 : 2131822235, coupon.couponActiveTime, coupon.couponExpireTime);
                    couponTime.setText(timeStr);
                }
                couponTime.setTextColor(ResourceUtils.getColor(getContext(), R.color.ee));
            }

            selectMark.setVisibility(View.VISIBLE);
            if(coupon.isChoose){
                selectMark.setImageResource(2131231670);
            }else{
                selectMark.setImageResource(2131231663);
            }
            // isChoose is flipped on the model before sendAction, which gets 1 when selecting and
            // 2 when deselecting. position is the one captured at bind time.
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
     * Type 1 coupons use colorWhite when isCoupon3 is true and colorBlack otherwise. All other
     * types use colorGray.
     */
    private void setTextColor(TextView textView, boolean isTypeOne, boolean isCoupon3) {
        textView.setTextColor(isTypeOne ? isCoupon3 ? colorWhite : colorBlack : colorGray);
    }


}
