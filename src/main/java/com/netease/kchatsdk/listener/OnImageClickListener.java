/*
 * Callback that receives the tapped view and the message item that view shows.
 */
package com.netease.kchatsdk.listener;

import android.view.View;

import com.netease.kchatsdk.model.MessageItem;

/**
 * 点击图片回调接口
 */

public interface OnImageClickListener
{
	void onClick(View view, MessageItem item);
}
