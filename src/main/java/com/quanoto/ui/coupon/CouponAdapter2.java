/*
 * Fills each row of a coupon list with the coupon's remaining value, threshold labels, validity
 * dates and scheme name, and gives a red border to the row whose id matches the selected id.
 * setData must run before rows are shown, because it supplies the coupons and also creates the
 * expandedStates map that getView reads. Tapping a row hands control to CouponExpandListener. That
 * listener toggles the description and writes the new state into expandedStates, so getView can
 * restore it when the row's view is recycled for the same position.
 */
package com.quanoto.ui.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.TimeUtils2;
import com.quanoto.common.utils.Logger;
import com.quanoto.base.util.StringUtils;
import com.quanoto.meta.coupon.Coupon;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponAdapter2 extends BaseAdapter {

	/**
	 * Compared with equals against each coupon's id. A row gets the red border only when the ids
	 * match and that coupon's isSelected flag is not false.
	 */
	private String selectedCouponId;
	private List<Coupon> coupons;
	private Context context;
	/**
	 * Reassigned on every getView call, so it only refers to the row being bound at that moment.
	 * Click listeners therefore keep their own holder reference instead of reading this field.
	 */
	private ViewHolder holder = null;
	/**
	 * Maps a list position to whether that row's description is open, and a missing key counts as
	 * closed. It is package-visible because CouponExpandListener writes to it.
	 */
	Map<Integer, Boolean> expandedStates;
	/**设置是否显示箭头*/
	private boolean hideDescriptionIcon = false;

	public CouponAdapter2(Context context) {
		this.context = context;
	}

	/**
	 * Replaces the data and starts an empty expandedStates map, so every row is closed again after
	 * new data arrives. The list is kept as the given reference, and the list is not told to
	 * redraw here.
	 */
	public void setData(String selectedCouponId, List<Coupon> coupons,
			boolean hideDescriptionIcon) {
		this.selectedCouponId = selectedCouponId;
		this.coupons = coupons;
		this.hideDescriptionIcon = hideDescriptionIcon;
		expandedStates = new HashMap<Integer, Boolean>();
	}

	@Override
	public int getCount() {
		// Gives zero rows until setData has supplied a list, so getView never runs before
		// expandedStates exists.
		return coupons != null ? coupons.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row already carries its holder as the tag, so the findViewById lookups run
		// only once per inflated view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.no_used_coupon_item_layout, null);
			holder.couponPrice = (TextView) convertView
					.findViewById(R.id.coupon_price);
			holder.couponType = (TextView) convertView
					.findViewById(R.id.coupon_type);
			holder.couponDesc = (TextView) convertView
					.findViewById(R.id.coupon_desc);
			holder.activeTime = (TextView) convertView
					.findViewById(R.id.active_time);
			holder.expireTime = (TextView) convertView
					.findViewById(R.id.expire_time);
			holder.schemeName = (TextView) convertView
					.findViewById(R.id.scheme_name);
			holder.tvLeft = (TextView) convertView.findViewById(R.id.tv_left);
			holder.tvRight = (TextView) convertView.findViewById(R.id.tv_right);
			holder.arrowIcon = (ImageView) convertView.findViewById(R.id.show_description_iv);
			holder.layout=(LinearLayout) convertView.findViewById(R.id.noused_coupon_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Type 1 shows the threshold amount as a whole number between the two stacked label texts.
		// Type 2 shows fixed unit text instead of a number.
		switch (coupons.get(position).getmCouponType()) {
		case 1:
			holder.tvLeft.setText("满\n使");
			holder.tvRight.setText("元\n用");
			holder.couponType.setText(coupons.get(position).getmThresHold().intValue()
					+ "");
			break;
		case 2:
			holder.tvLeft.setText("无\n使");
			holder.tvRight.setText("件\n用");
			holder.couponType.setText("条");
		default:
			break;
		}

		
		// The value shown is the face amount minus the used and locked amounts. For 50 - 10 - 5.5
		// = 34.5, the integer part is 34 and the decimal part 0.5, so the formatted decimal is
		// shown. For 30 - 0 - 0 the decimal part is 0, so the text is just 30.
		double couponAmount = coupons.get(position).getmCouponAmount()
				- coupons.get(position).getmUsedAmount()
				- coupons.get(position).getmLockAmount();
		int integer = (int) couponAmount;
		double decimal = couponAmount - (double) integer;
		if (decimal > 0) {
			holder.couponPrice
					.setText(StringUtils.formatDecimal(couponAmount) + "");
		} else {
			holder.couponPrice.setText(integer + "");
		}
		
		holder.couponDesc.setText("有效期:"
				+ TimeUtils2
						.formatDotDate(coupons.get(position).getmActiveTime())
				+ "-"
				+ TimeUtils2
						.formatDotDate(coupons.get(position).getmExpireTime())
				+ "\n"
				+ "适用范围:"
				+ coupons.get(position).getmCouponDesc());
		holder.schemeName.setText(coupons.get(position).getmSchemeName());
		/*
		 * 如果将要过期
		 */
		if (1 == coupons.get(position).getmShowOverdueTag()) {
			holder.activeTime.setText("");
			holder.expireTime.setText("剩余"
					+ coupons.get(position).getmRemainDays() + "天过期");
			holder.expireTime.setTextColor(context.getResources().getColor(
					R.color.text_color_red));
		} else {
			holder.activeTime.setText("有效期:"
					+ TimeUtils2.formatDotDate(coupons.get(position)
							.getmActiveTime()));
			holder.activeTime.setTextColor(context.getResources().getColor(
					R.color.text_color_gray_2));
			holder.expireTime.setText("-"
					+ TimeUtils2.formatDotDate(coupons.get(position)
							.getmExpireTime()));
			holder.expireTime.setTextColor(context.getResources().getColor(
					R.color.text_color_gray_2));
		}
		// Read from the tag so that the listener keeps this row's own holder, even after the
		// shared holder field moves on to another row.
		final  ViewHolder holder2 = (ViewHolder) convertView.getTag();
		holder.layout.setOnClickListener(new CouponExpandListener(this,holder2,position));	
		//maintain the state changed by user
		if (expandedStates.containsKey(position) && expandedStates.get(position)) {
			holder2.couponDesc.setVisibility(View.VISIBLE);
			holder2.arrowIcon.setImageResource(R.drawable.arrow_up);	
		} else {
			holder2.couponDesc.setVisibility(View.GONE);
			holder2.arrowIcon.setImageResource(R.drawable.arrow_down);	
		}
		
		Logger.debug("couponid--3:"+coupons.get(position).getmCouponId());
		if(coupons.get(position).getmCouponId().equals(selectedCouponId)&&coupons.get(position).getIsSelected()!=false){
			Logger.debug("couponid--2:"+coupons.get(position).getmCouponId()+"--isslected:"+coupons.get(position).getIsSelected());
			holder.layout.setBackgroundResource(R.drawable.straight_corner_red_border);	
		}else{
			holder.layout.setBackgroundResource(R.drawable.straight_corner_white);	
		}
		
		// Only hides the arrow; tapping the row still opens and closes the description.
		if(hideDescriptionIcon){
			holder.arrowIcon.setVisibility(View.GONE);
		}else{
			holder.arrowIcon.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	/**
	 * Caches the child views of one row and is stored as that row view's tag.
	 */
	class ViewHolder {
		TextView couponPrice;
		TextView couponType, couponDesc, schemeName, activeTime, expireTime;
		TextView tvLeft, tvRight;
		LinearLayout layout;
		ImageView arrowIcon;

		private ViewHolder() {
		}
	}
	
	
}
