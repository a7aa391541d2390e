/*
 * Callback asked to start image picking from the given activity, with a request code that
 * identifies the result when it comes back.
 */
package com.netease.kchatsdk.listener;

import android.app.Activity;

/**
 * 相册回调接口 requestCode:请求的标识
 */

public interface OnPickImageListener
{
	public void onPick(Activity context, int requestCode);
}
