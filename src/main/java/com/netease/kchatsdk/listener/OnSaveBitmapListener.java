/*
 * Callback that stores a bitmap. It extends Serializable, so instances can go into a Bundle or
 * Intent extra, as long as the implementing class's fields are serializable too.
 */
package com.netease.kchatsdk.listener;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 保存图片回调接口
 */

public interface OnSaveBitmapListener extends Serializable
{
	void onSave(Context context, Bitmap bitmap);
}
