/*
 * Callback that receives a context and the clicked URL string to handle.
 */
package com.netease.kchatsdk.listener;

import android.content.Context;

/**
 * 链接点击回调接口
 */

public interface OnUrlClickListener
{
	void onClick(Context context, String url);
}
