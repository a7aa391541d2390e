package com.quanoto.ui.order;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;

import java.text.DecimalFormat;

/**
 * Shows an order's payment breakdown: totals, shipping with its weight, tax, activity and coupon
 * discounts and the amount due, plus a coupon row and, once paid, the creation time. setPriceInfo
 * fills the amounts and decides which discount rows and coupon style show. setCouponName must come
 * after it, because setPriceInfo hides the coupon icon and resets the coupon text. showPaidLayout
 * hides the coupon and pay-amount blocks and reveals the creation-time row that setCreateTime
 * fills.
 */
public class OrderPayInfoView extends LinearLayout {

	private Context context;
	private TextView couponView;
	private TextView totalPriceView;
	private TextView transPriceView;
	private TextView taxPriceView;
	private TextView minusPriceView;
	private TextView useMinusView;
	private TextView transPriceIconView;
	private TextView totalPayView;
	private TextView createTimeView;
	private ImageView couponArrowView;
	private TextView couponIconView;
	private TextView freeTaxView;
	private boolean paid;

	public OrderPayInfoView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.order_confirm_pay_info, this);
		couponView = (TextView) view.findViewById(R.id.order_confirm_has_coupon);
		totalPriceView = (TextView) view.findViewById(R.id.order_confirm_total_price);
		transPriceView = (TextView) view.findViewById(R.id.order_confirm_trans_price);
		taxPriceView = (TextView) view.findViewById(R.id.order_confirm_tax_price);
		minusPriceView = (TextView) view.findViewById(R.id.order_confirm_minus_price);
		useMinusView = (TextView) view.findViewById(R.id.order_confirm_use_minus);
		transPriceIconView = (TextView) view.findViewById(R.id.order_confirm_trans_price_icon);
		totalPayView = (TextView) view.findViewById(R.id.order_confirm_total_pay);
		createTimeView = (TextView) findViewById(R.id.order_confirm_create_time);
		couponArrowView = (ImageView) findViewById(R.id.order_confirm_coupon_detail);
		couponIconView = (TextView) findViewById(R.id.order_confirm_coupon_icon);
		freeTaxView = (TextView) findViewById(R.id.order_confirm_free_tax);

		paid = false;
	}

	/**
	 * The separator and the container of the coupon discount row are toggled together.
	 */
	private void setCouponLayoutVisible(boolean visible) {
		if (visible) {
			findViewById(R.id.order_confirm_coupon_line).setVisibility(View.VISIBLE);
			findViewById(R.id.order_confirm_coupon_minus_container).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.order_confirm_coupon_line).setVisibility(View.GONE);
			findViewById(R.id.order_confirm_coupon_minus_container).setVisibility(View.GONE);
		}
	}

	/**
	 * The separator and the container of the activity discount row are toggled together.
	 */
	private void setActivityLayoutVisible(boolean visible) {
		if (visible) {
			findViewById(R.id.order_confirm_activity_line).setVisibility(View.VISIBLE);
			findViewById(R.id.order_confirm_activity_container).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.order_confirm_activity_line).setVisibility(View.GONE);
			findViewById(R.id.order_confirm_activity_container).setVisibility(View.GONE);
		}
	}

	public void showPaidLayout() {
		paid = true;
		// Nothing in this view shows these blocks again once they are hidden.
		findViewById(R.id.order_confirm_coupon_container).setVisibility(View.GONE);
		findViewById(R.id.order_confirm_pay_money_container).setVisibility(View.GONE);
		findViewById(R.id.order_confirm_create_time_container).setVisibility(View.VISIBLE);
		findViewById(R.id.order_confirm_bg).setBackgroundColor(Color.WHITE);
	}

	public void setPriceInfo(final int couponNum, final float totalPrice, final float transPrice, final float taxPrice,
			final float minusPrice, final float useMinus, final float totalPay, final float transWeight, final int gstFree) {
		couponIconView.setVisibility(View.GONE);
		// The pattern always gives two decimals and no grouping, so 12.5 becomes "12.50" and 1234
		// becomes "1234.00".
		DecimalFormat df = new DecimalFormat("##0.00");
		totalPriceView.setText(context.getString(R.string.unit_of_monkey) + df.format(totalPrice));
		transPriceView.setText(context.getString(R.string.unit_of_monkey) + df.format(transPrice));
		taxPriceView.setText(context.getString(R.string.unit_of_monkey) + df.format(taxPrice));
		// The discount rows put the minus sign before the currency unit.
		minusPriceView.setText("-" + context.getString(R.string.unit_of_monkey) + df.format(minusPrice));
		useMinusView.setText("-" + context.getString(R.string.unit_of_monkey) + df.format(useMinus));
		// The weight uses the same pattern, so 1.2 becomes "1.20kg".
		transPriceIconView.setText("物流费用（" + df.format(transWeight) + "kg）");
		// The amount due goes into both totalPayView and the order_confirm_detail_money view.
		totalPayView.setText(context.getString(R.string.unit_of_monkey) + df.format(totalPay));
		TextView finalView = (TextView) findViewById(R.id.order_confirm_detail_money);
		finalView.setText(context.getString(R.string.unit_of_monkey) + df.format(totalPay));
		// Each discount row shows only for a positive amount; zero or a negative amount hides it.
		setActivityLayoutVisible(minusPrice > 0);
		setCouponLayoutVisible(useMinus > 0);
		// A couponNum of zero or less gives gray text and a black arrow; any positive count gives
		// red text and a red arrow.
		if (couponNum <= 0) {
			couponView.setTextColor(this.getResources().getColor(R.color.text_color_gray));
			couponView.setText(context.getString(R.string.order_redeem_coupons_text));
			couponArrowView.setImageDrawable(context.getResources().getDrawable(R.drawable.right_black_big_arrow));
		} else {
			couponView.setText(context.getString(R.string.order_use_coupons));
			couponView.setTextColor(this.getResources().getColor(R.color.text_color_red));
			couponArrowView.setImageDrawable(context.getResources().getDrawable(R.drawable.right_red_big_arrow));
		}

	}

	public void setCouponClickListener(OnClickListener listener) {
		findViewById(R.id.order_confirm_coupon_container).setOnClickListener(listener);
	}

	public void setCouponName(String couponName) {
		// A blank name changes nothing, so the text from setPriceInfo stays. Otherwise the whole
		// name is highlighted red, the arrow turns black and the coupon icon shows.
		if (StringUtils.isNotBlank(couponName)) {
			couponView.setText(StringUtils.highlightText(couponName, couponName, getResources().getColor(R.color.text_color_red)));
			couponArrowView.setImageDrawable(context.getResources().getDrawable(R.drawable.right_black_big_arrow));
			couponIconView.setVisibility(View.VISIBLE);
		}
	}

	public void setCreateTime(String createTime) {
		createTimeView.setText(createTime);
	}
}
