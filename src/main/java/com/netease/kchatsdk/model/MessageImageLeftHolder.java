/*
 * Caches the avatar, image and time views of a left-side image message row. A null convertView
 * leaves all three fields null.
 */
package com.netease.kchatsdk.model;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quanoto.R;

public class MessageImageLeftHolder
{
	/**
	 * 头像
	 */
	public SimpleDraweeView avatarImageView;

	/**
	 * 图片
	 */
	public SimpleDraweeView simpleDraweeView;

	/**
	 * 时间
	 */
	public TextView timeTextView;

	public MessageImageLeftHolder(View convertView)
	{
		if (convertView != null)
		{
			avatarImageView = (SimpleDraweeView) convertView.findViewById(R.id.iv_avatar);
			// The picture comes from sdv_image, separate from the avatar view.
			simpleDraweeView = (SimpleDraweeView) convertView.findViewById(R.id.sdv_image);
			timeTextView = (TextView) convertView.findViewById(R.id.tv_time);
		}
	}

}
