/*
 * Caches the views of a right-side order message row: order id, price, order time, chat time,
 * status, picture, avatar, progress bar, retry icon, bubble layout and overlay. A null convertView
 * leaves all fields null. Otherwise each field takes whatever findViewById returns for its id.
 */
package com.netease.kchatsdk.model;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quanoto.R;

public class MessageOrderRightHolder
{
	/**
	 * 订单号
	 */
	public TextView idTextView;

	/**
	 * 价格
	 */
	public TextView priceTextView;

	/**
	 * 时间
	 */
	public TextView timeTicketTextView;
	/**
	 * The chat time comes from tv_time, separate from the order's own time in tv_ticket_time.
	 */
	public TextView chatTimeTextView;

	/**
	 * 状态
	 */
	public TextView statusTextView;

	/**
	 * 图片
	 */
	public SimpleDraweeView iconImageView;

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
	 * 聊天框布局
	 */
	public FrameLayout bubbleLayout;

	/**
	 * 会话结束后覆盖浮层
	 */
	public View grayCover;

	public MessageOrderRightHolder(View convertView)
	{
		if (convertView != null)
		{
			// tv_ticket_id is also the id MessageAfterSaleRightHolder reads as its order number.
			idTextView = (TextView) convertView.findViewById(R.id.tv_ticket_id);
			priceTextView = (TextView) convertView.findViewById(R.id.tv_ticket_price);
			timeTicketTextView = (TextView) convertView.findViewById(R.id.tv_ticket_time);
			chatTimeTextView = (TextView) convertView.findViewById(R.id.tv_time);
			statusTextView = (TextView) convertView.findViewById(R.id.tv_ticket_status);
			iconImageView = (SimpleDraweeView) convertView.findViewById(R.id.iv_image);
			avatarImageView = (SimpleDraweeView) convertView.findViewById(R.id.iv_avatar);
			loadingProcessBar = (ProgressBar) convertView.findViewById(R.id.pb_loading);
			retryImageView = (ImageView) convertView.findViewById(R.id.iv_retry);
			bubbleLayout = (FrameLayout) convertView.findViewById(R.id.fl_bubble);
			grayCover = convertView.findViewById(R.id.v_graycover);
		}
	}

}
