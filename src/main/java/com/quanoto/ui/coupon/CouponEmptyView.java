/*
 * Provides the empty state for the coupon list. It inflates a two-line text layout into itself and
 * offers two setters: one shows only the first line, the other also shows the second.
 */
package com.quanoto.ui.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;

/**
 * 优惠券页面空视图
 *
 */
public class CouponEmptyView extends LinearLayout {
	private Context context;
	private TextView emptyText;
	private TextView emptyTwoText;
	
	public CouponEmptyView(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	/**
	 * 初始化页面视图
	 */
	private void initView() {
		// Inflating with this as root attaches the layout as a child of this view.
		View view = LayoutInflater.from(context).inflate(R.layout.coupon_empty_layout, this);
		emptyText= (TextView) view.findViewById(R.id.coupon_empty_text);
		emptyTwoText = (TextView) view.findViewById(R.id.coupon_empty_two_text);
	}
	
	/**
	 * 设置空数据第一行文本
	 * @param text
	 */
	public void setEmptyText(String text){
		emptyText.setText(text);
		emptyTwoText.setVisibility(View.GONE);
	}
	
	/**
	 * 设置 无可用优惠券空数据第一、第二行文本
	 * @param text
	 */
	public void setNoUsedEmptyText(String text) {
		emptyText.setText(text);
		emptyTwoText.setVisibility(View.VISIBLE);
	}
	
}
