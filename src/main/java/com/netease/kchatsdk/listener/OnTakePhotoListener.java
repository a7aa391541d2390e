/*
 * Callback asked to start photo capture from an activity, with a request code that identifies the
 * result.
 */
package com.netease.kchatsdk.listener;

import android.app.Activity;

/**
 * 拍照回调接口 requestCode:请求的标识
 */

public interface OnTakePhotoListener
{
	public void onClick(Activity activity, int requestCode);
}
