/*
 * Callback with two entry points, retry and resend, each receiving the affected message item.
 */
package com.netease.kchatsdk.listener;

import com.netease.kchatsdk.model.MessageItem;

/**
 * 重发回调接口
 */

public interface OnResendListener
{
	void onRetry(MessageItem messageItem);

	void onResend(MessageItem messageItem);
}
