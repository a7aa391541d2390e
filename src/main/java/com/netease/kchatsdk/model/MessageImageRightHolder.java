/*
 * Caches the views of a right-side image message row: picture, time, avatar, progress bar, retry
 * icon and overlay. A null convertView leaves every field null.
 */
package com.netease.kchatsdk.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quanoto.R;

public class MessageImageRightHolder
{
	public SimpleDraweeView simpleDraweeView;
	public TextView timeTextView;
	public SimpleDraweeView avatarImageView;
	public ProgressBar loadingProcessBar;
	public ImageView retryImageView;
	public View grayCover;

	public MessageImageRightHolder(View convertView)
	{
		if (convertView != null)
		{
			simpleDraweeView = (SimpleDraweeView) convertView.findViewById(R.id.sdv_image);
			timeTextView = (TextView) convertView.findViewById(R.id.tv_time);
			avatarImageView = (SimpleDraweeView) convertView.findViewById(R.id.iv_avatar);
			loadingProcessBar = (ProgressBar) convertView.findViewById(R.id.pb_loading);
			retryImageView = (ImageView) convertView.findViewById(R.id.iv_retry);
			// grayCover is a plain View, so its lookup needs no cast.
			grayCover = convertView.findViewById(R.id.v_graycover);
		}
	}

}
