/*
 * Caches the views of a right-side text row. It has the same text, time, avatar, layout and
 * overlay lookups as the left-side text holder, plus a progress bar and a retry icon. A null
 * convertView leaves every field null.
 */
package com.netease.kchatsdk.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quanoto.R;

public class MessageTextRightHolder
{
	public TextView textTextView;
	public TextView timeTextView;
	public SimpleDraweeView avatarImageView;
	public ProgressBar loadingProcessBar;
	public ImageView retryImageView;
	public RelativeLayout textLayout;
	public View grayCover;

	public MessageTextRightHolder(View convertView)
	{
		if (convertView != null)
		{
			textTextView = (TextView) convertView.findViewById(R.id.tv_text);
			timeTextView = (TextView) convertView.findViewById(R.id.tv_time);
			avatarImageView = (SimpleDraweeView)convertView.findViewById(R.id.iv_avatar);
			// The progress bar and retry icon use the same pb_loading and iv_retry ids as the
			// other right-side holders.
			loadingProcessBar = (ProgressBar) convertView.findViewById(R.id.pb_loading);
			retryImageView = (ImageView) convertView.findViewById(R.id.iv_retry);
			textLayout = (RelativeLayout) convertView.findViewById(R.id.rl_text);
			grayCover = convertView.findViewById(R.id.v_graycover);
		}
	}

}
