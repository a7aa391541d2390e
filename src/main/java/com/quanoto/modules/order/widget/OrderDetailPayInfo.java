/*
 * Price breakdown block for order screens, filled from a Gorder. setData formats each amount
 * through string resources, shows each discount row and its divider only when its amount is above
 * zero, and hides the fee section for virtual orders. setData resets the coupon text, color and
 * icon to defaults, so setCouponName must run after it for its result to stay. orderDetail
 * switches the block to order-detail display by hiding the coupon selector row, whitening the
 * background and showing the total price row.
 */
package com.quanoto.modules.order.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.order.model.Gorder;
import com.quanoto.modules.order.model.OrderList;

public class OrderDetailPayInfo extends LinearLayout {


    /**
     * First-order discount row, shown when the first-order save amount is above zero.
     */
    private RelativeLayout mDiminishRl;

    private TextView mTotalPriceView,
            mTransFeeView,
            mTaxView,
            mVipPriceTv,
            mVipPriceLabelTv,
            mDiminishTitle,
            mDiminishPrice;

    private TextView mMinusPriceView;
    private TextView mUseMinusView;
    /**
     * setData fills this with a fixed string resource, not with an amount from the order.
     */
    private TextView mTotalWeightView;
    private TextView mHasCouponView;
    private TextView mPracticePayView;
    private TextView mQuanotoBeanView;
    private ImageView mMoreCouponView;
    private TextView mFreetaxTv;
    private TextView mCouponIcon;
    /**
     * Fee section, hidden for virtual orders.
     */
    private View mFeeContainerView;

    private RelativeLayout mVipDiscountRl;
    private RelativeLayout mGoodsPriceRl;
    private RelativeLayout mTotalPriceRl;

    /**
     * Kept for formatting strings and loading drawables in later calls.
     */
    private Context mContext;

    public OrderDetailPayInfo(Context context) {
        super(context);
        init(context);
    }

    public OrderDetailPayInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderDetailPayInfo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflated children attach directly to this layout; other methods look up rows here by id on
     * each call.
     */
    private void init(Context context) {
        mContext = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.order_confirm_pay_info, this);
        mHasCouponView = (TextView) rootView.findViewById(R.id.order_confirm_has_coupon);
        mTotalPriceView = (TextView) rootView.findViewById(R.id.order_confirm_total_price);
        mTransFeeView = (TextView) rootView.findViewById(R.id.order_confirm_trans_price);
        mTaxView = (TextView) rootView.findViewById(R.id.order_confirm_tax_price);
        mMinusPriceView = (TextView) rootView.findViewById(R.id.order_confirm_minus_price);
        mUseMinusView = (TextView) rootView.findViewById(R.id.order_confirm_use_minus);
        mTotalWeightView = (TextView) rootView.findViewById(R.id.order_confirm_trans_price_icon);
        mPracticePayView = (TextView) rootView.findViewById(R.id.order_confirm_total_pay);
        mQuanotoBeanView = (TextView) rootView.findViewById(R.id.order_confirm_pay_info_quanoto_bean_price);
        mVipPriceTv = (TextView) rootView.findViewById(R.id.order_confirm_member_price);
        mVipPriceLabelTv = (TextView) rootView.findViewById(R.id.order_confirm_member_title);
        mMoreCouponView = (ImageView) rootView.findViewById(R.id.order_confirm_coupon_detail);
        mCouponIcon = (TextView) rootView.findViewById(R.id.order_confirm_coupon_icon);
        mFreetaxTv = (TextView) rootView.findViewById(R.id.order_confirm_free_tax);
        mDiminishRl = (RelativeLayout) rootView.findViewById(R.id.order_confirm_diminish_container);
        mDiminishTitle = (TextView) rootView.findViewById(R.id.order_confirm_diminish_title);
        mDiminishPrice = (TextView) rootView.findViewById(R.id.order_confirm_diminish_price);
        mFeeContainerView = findViewById(R.id.order_confirm_pay_info_fee_container);
        mGoodsPriceRl = (RelativeLayout) findViewById(R.id.order_confirm_pay_info_goods_total_price_container);
        mTotalPriceRl = (RelativeLayout) findViewById(R.id.order_confirm_pay_money_container);
        mVipDiscountRl = (RelativeLayout) findViewById(R.id.order_confirm_member_container);
    }


    /**
     * The order must be non-null and its order list must hold at least one element, since the
     * first is read and cast to OrderList.
     */
    public void setData(Gorder gorder) {
        double totalPrice = gorder.getTotalGoodsAmount();
        double transPrice = gorder.getTotalLogisticsAmount();
        double tax = gorder.getTotalTaxAmount();

        double activityPrice = gorder.getTotalActivityAmount();
        double coupon = gorder.getCouponSaveAmount();
        double practicePay = gorder.getGpayAmount();

        String diminishTitle = gorder.getAppFirstOrderDiscountLabal();
        double diminishPrice = gorder.getAppFirstOrderSaveAmount();

        double quanotoBeanAmount = gorder.getQuanotoBeanSaveAmount();

        // Hidden on every call; setCouponName is the only place that shows it again.
        mCouponIcon.setVisibility(View.GONE); // 初始为没有优惠券

        // Totals go through money_format and deductions through money_with_minus_format; each call
        // passes the double straight in.
        mTotalPriceView.setText(mContext.getString(R.string.money_format, totalPrice));
        mTransFeeView.setText(mContext.getString(R.string.money_format, transPrice));
        mTaxView.setText(mContext.getString(R.string.money_format, tax));
        mMinusPriceView.setText(mContext.getString(R.string.money_with_minus_format, activityPrice));
        mUseMinusView.setText(mContext.getString(R.string.money_with_minus_format, coupon));
        mTotalWeightView.setText(mContext.getString(R.string.order_confirm_pay_logistics_amount));
        mQuanotoBeanView.setText(mContext.getString(R.string.money_with_minus_format, quanotoBeanAmount));
        mPracticePayView.setText(mContext.getString(R.string.money_format, practicePay));

        // Each row shows only for a strictly positive amount; zero or a negative amount hides the
        // row and its line.
        showActivityMinus((activityPrice) > 0);
        showCouponMinus(coupon > 0);
        setQuanotoBeanMinus(quanotoBeanAmount > 0);

        showVipDiscountView(gorder);

        // 设置默认的优惠券文案
        mHasCouponView.setTextColor(getResources().getColor(R.color.text_color_gray));
        // Default coupon text, gray color and arrow are reapplied on every call, undoing any
        // earlier setCouponName.
        mHasCouponView.setText(mContext.getString(R.string.order_redeem_coupons_text));
        mMoreCouponView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.right_black_big_arrow));

        // Same rule for the first-order discount: 0 hides the row and its line, 3.5 shows the
        // label and the formatted amount.
        if (diminishPrice > 0) {
            mDiminishRl.setVisibility(View.VISIBLE);
            mDiminishTitle.setText(diminishTitle);
            mDiminishPrice.setText(mContext.getString(R.string.money_with_minus_format, diminishPrice));
            findViewById(R.id.order_confirm_dimins_line).setVisibility(View.VISIBLE);
        } else {
            mDiminishRl.setVisibility(View.GONE);
            findViewById(R.id.order_confirm_dimins_line).setVisibility(View.GONE);
        }


        // Only the first order in the list decides whether the order is virtual, by a flag value
        // of 1.
        if (((OrderList) gorder.getOrderList().get(0)).getIsVirtualOrder() == 1) {
            mFeeContainerView.setVisibility(GONE);
            // Vip and bean discounts are not part of this check: a virtual order whose activity,
            // coupon and first-order amounts are all 0 gets the reset even if it has a vip
            // discount.
            if (activityPrice == 0 && coupon == 0 && diminishPrice == 0) { //虚拟订单且无任何优惠时重置商品总价行高度
                resetItemHeight();
            }
        } else {
            mFeeContainerView.setVisibility(VISIBLE);
        }
    }

    private void showVipDiscountView(Gorder gorder) {
        // The row and its divider toggle together, with the label taken from the order.
        if (gorder.getVipDiscountAmount() > 0) {
            mVipPriceTv.setText(mContext.getString(R.string.money_with_minus_format, gorder.getVipDiscountAmount()));
            mVipPriceLabelTv.setText(gorder.getVipDiscountAmountLabel());
            findViewById(R.id.order_confirm_member_line).setVisibility(View.VISIBLE);
            mVipDiscountRl.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.order_confirm_member_line).setVisibility(View.GONE);
            mVipDiscountRl.setVisibility(View.GONE);
        }
    }

    public void setCouponClickListener(OnClickListener onClickListener){
        // Replaces any earlier listener on the coupon row; orderDetail hides that row.
        findViewById(R.id.order_confirm_coupon_container).setOnClickListener(onClickListener);
    }

    private void resetItemHeight(){
        // Copies the total price row's declared height, which may be a LayoutParams constant
        // rather than pixels, onto the goods price row's params object in place.
        ViewGroup.LayoutParams layoutParams = mTotalPriceRl.getLayoutParams();
        int height = layoutParams.height;
        ViewGroup.LayoutParams layoutParams2 = mGoodsPriceRl.getLayoutParams();
        layoutParams2.height = height;
    }

    public void orderDetail() {
        findViewById(R.id.order_confirm_coupon_container).setVisibility(View.GONE);
        findViewById(R.id.order_confirm_bg).setBackgroundColor(Color.WHITE);
        // The total price row is shown here; setData never changes its visibility.
        mTotalPriceRl.setVisibility(VISIBLE);
    }

    public void setCouponName(String couponName) {
        // Blank names are ignored, leaving the default text set by setData; otherwise the whole
        // name is colored red and the coupon icon appears.
        if(StringUtils.isNotBlank(couponName)) {
            mHasCouponView.setText(StringUtils.getColoredText(couponName, couponName, getResources().getColor(R.color.text_color_red)));
            mMoreCouponView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.right_black_big_arrow));
            mCouponIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each of these helpers toggles a row together with its divider, so no divider stays visible
     * next to a hidden row.
     */
    private void showCouponMinus(boolean bool) {
        if (bool) {
            findViewById(R.id.order_confirm_coupon_line).setVisibility(View.VISIBLE);
            findViewById(R.id.order_confirm_coupon_minus_container).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.order_confirm_coupon_line).setVisibility(View.GONE);
            findViewById(R.id.order_confirm_coupon_minus_container).setVisibility(View.GONE);
        }
    }

    private void showActivityMinus(boolean bool) {
        if (bool) {
            findViewById(R.id.order_confirm_activity_line).setVisibility(View.VISIBLE);
            findViewById(R.id.order_confirm_activity_container).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.order_confirm_activity_line).setVisibility(View.GONE);
            findViewById(R.id.order_confirm_activity_container).setVisibility(View.GONE);
        }
    }

    private void setQuanotoBeanMinus(boolean isShow) {
        if (isShow) {
            findViewById(R.id.order_confirm_pay_info_quanoto_bean_container).setVisibility(View.VISIBLE);
            findViewById(R.id.order_confirm_pay_info_quanoto_bean_line).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.order_confirm_pay_info_quanoto_bean_container).setVisibility(View.GONE);
            findViewById(R.id.order_confirm_pay_info_quanoto_bean_line).setVisibility(View.GONE);
        }
    }
}
