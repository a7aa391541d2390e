/*
 * Looks up the child views of a right-side after-sale message row once, so a list adapter can fill
 * them without repeated findViewById calls. With a null convertView the constructor does nothing
 * and every field stays null. A view missing from the layout leaves its field null, and a widget
 * of another type under one of these ids throws ClassCastException.
 */
package com.netease.kchatsdk.model;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quanoto.R;

public class MessageAfterSaleRightHolder
{
	/**
	 * 编号
	 */
	public TextView afterSaleIdTextView;

	/**
	 * 订单号
	 */
	public TextView orderIdTextView;

	public TextView timeRequestTextView;

	/**
	 * 时间
	 */
	public TextView chatTimeTextView;

	/**
	 * 头像
	 */
	public SimpleDraweeView avatarImageView;

	/**
	 * 发送中进度条
	 */
	public ProgressBar loadingProcessBar;

	/**
	 * 重试按钮
	 */
	public ImageView retryImageView;

	/**
	 * 图片
	 */
	public SimpleDraweeView iconImageView;

	/**
	 * 聊天框布局
	 */
	public FrameLayout bubbleLayout;

	/**
	 * 会话结束后覆盖浮层
	 */
	public View grayCover;

	public MessageAfterSaleRightHolder(View convertView)
	{
		if (convertView != null)
		{
			afterSaleIdTextView = (TextView) convertView.findViewById(R.id.tv_after_sale_id);
			// The order number is read from tv_ticket_id, the same id MessageOrderRightHolder uses
			// for its order id.
			orderIdTextView = (TextView) convertView.findViewById(R.id.tv_ticket_id);
			timeRequestTextView = (TextView) convertView.findViewById(R.id.tv_request_time);
			chatTimeTextView = (TextView) convertView.findViewById(R.id.tv_time);
			avatarImageView = (SimpleDraweeView) convertView.findViewById(R.id.iv_avatar);
			loadingProcessBar = (ProgressBar) convertView.findViewById(R.id.pb_loading);
			retryImageView = (ImageView) convertView.findViewById(R.id.iv_retry);
			iconImageView = (SimpleDraweeView) convertView.findViewById(R.id.iv_image);
			bubbleLayout = (FrameLayout) convertView.findViewById(R.id.fl_bubble);
			grayCover = convertView.findViewById(R.id.v_graycover);
		}
	}

}
