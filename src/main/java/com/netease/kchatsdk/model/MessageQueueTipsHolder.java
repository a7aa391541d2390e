/*
 * Caches the single tips text view of a queue row; a null convertView leaves it null.
 */
package com.netease.kchatsdk.model;

import android.view.View;
import android.widget.TextView;

import com.quanoto.R;

public class MessageQueueTipsHolder
{
	public TextView tipsTextView;

	public MessageQueueTipsHolder(View convertView)
	{
		if (convertView != null)
		{
			tipsTextView = (TextView) convertView.findViewById(R.id.tv_tips);
		}
	}

}
