/*
 * Binds coupons for the used and expired tabs to rows of one layout, reusing inflated rows through
 * a ViewHolder kept in each row's tag. setCoupons supplies the list and the status string that
 * decides which dates a row shows. It must be called before the list asks for views.
 */
package com.quanoto.ui.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import app.util.TimeUtils2;
import com.quanoto.base.util.StringUtils;
import com.quanoto.meta.coupon.Coupon;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
	private Context mContext;
	private List<Coupon> coupons;
	private String mStatus;
	public CouponAdapter(Context context){
		this.mContext = context;
	}
	/**
	 * The list is held by reference, so rows appended to it later appear after
	 * notifyDataSetChanged.
	 */
	public void setCoupons(String status, List<Coupon> coupons){
		this.mStatus = status;
		this.coupons = coupons;	
	}
	@Override
	public int getCount() {
		// A null list gives zero rows.
		return coupons!=null?coupons.size():0;
	}
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	private ViewHolder holder = null;
	private class ViewHolder{
		TextView priceView;
		TextView typeView;
		TextView activeTimeView;
		TextView expireTimeView;
		TextView schemeNameView;
		TextView leftText;
		TextView rightText;
		ImageView iconView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its views looked up once; a recycled row takes them from its
		// tag.
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.cannot_used_coupon_item_layout, null);
			holder.priceView = (TextView) convertView.findViewById(R.id.coupon_price);
			holder.typeView = (TextView) convertView.findViewById(R.id.coupon_type);
			holder.activeTimeView = (TextView) convertView.findViewById(R.id.active_time);
			holder.expireTimeView = (TextView) convertView.findViewById(R.id.expire_time);
			holder.schemeNameView = (TextView) convertView.findViewById(R.id.scheme_name);
			holder.leftText = (TextView) convertView.findViewById(R.id.tv_left);
			holder.rightText = (TextView) convertView.findViewById(R.id.tv_right);
			holder.iconView = (ImageView) convertView.findViewById(R.id.cannot_used_coupon_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		//1: 满减券   2:无门槛券
		switch(coupons.get(position).getmCouponType()){
			case 1:
				holder.leftText.setText("满\n使");
				holder.rightText.setText("元\n用");
				holder.typeView.setText(""+coupons.get(position).getmThresHold().intValue());				
				break;
			case 2:
				holder.leftText.setText("无\n使");
				holder.rightText.setText("件\n用");
				holder.typeView.setText("条");				
				break;
		}
		double couponAmount=coupons.get(position).getmCouponAmount();
		// The cast drops the fraction, so 20.0 shows as "20", while 20.5 passes the check and goes
		// through formatDecimal.
		int price=(int)couponAmount;
		if(couponAmount-price>0){
			holder.priceView.setText(""+(StringUtils.formatDecimal(couponAmount)));
		}else{
			holder.priceView.setText(""+price);
		}
		holder.schemeNameView.setText(coupons.get(position).getmSchemeName());
		// Status "1" shows the use time from updateTime, and status "2" shows the active-to-expire
		// dates. Any other status sets neither, leaving the layout's or recycled row's text.
		if(mStatus.equals("1")){
			holder.activeTimeView.setText("使用时间:");
			holder.expireTimeView.setText(TimeUtils2.formatDotDateTime(coupons.get(position).getmUpdateTime()));
		}else{
			if(mStatus.equals("2")){//已失效优惠券
				holder.activeTimeView.setText("有效期:"+TimeUtils2.formatDotDate(coupons.get(position).getmActiveTime()));
				holder.expireTimeView.setText("-"+TimeUtils2.formatDotDate(coupons.get(position).getmExpireTime()));
			}
		}
		return convertView;
	}
}
