/*
 * Callback that shows a list of image URLs, opening at the given index in that list.
 */
package com.netease.kchatsdk.listener;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 大图浏览回调接口
 */

public interface OnViewImageListener
{
	void onClick(Activity activity, ArrayList<String> urls, int position);
}
