/*
 * Caches the avatar, text, time, text bubble layout and overlay views of a left-side text row. A
 * null convertView leaves every field null. A view of another type under one of these ids throws
 * ClassCastException.
 */
package com.netease.kchatsdk.model;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quanoto.R;

public class MessageTextLeftHolder
{
	/**
	 * 头像
	 */
	public SimpleDraweeView avatarImageView;

	/**
	 * 聊天内容
	 */
	public TextView textTextView;

	/**
	 * 时间
	 */
	public TextView timeTextView;

	/**
	 * 聊天框布局
	 */
	public RelativeLayout textLayout;

	/**
	 * 会话结束后覆盖浮层
	 */
	public View grayCover;

	public MessageTextLeftHolder(View convertView)
	{
		if (convertView != null)
		{
			avatarImageView = (SimpleDraweeView)convertView.findViewById(R.id.iv_avatar);
			textTextView = (TextView) convertView.findViewById(R.id.tv_text);
			timeTextView = (TextView) convertView.findViewById(R.id.tv_time);
			// rl_text must be a RelativeLayout in the row layout for this cast to succeed.
			textLayout = (RelativeLayout) convertView.findViewById(R.id.rl_text);
			grayCover = convertView.findViewById(R.id.v_graycover);
		}
	}

}
