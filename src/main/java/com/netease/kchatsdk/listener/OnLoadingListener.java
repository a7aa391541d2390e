package com.netease.kchatsdk.listener;

/**
 * 加载后需要动作接口
 */

public interface OnLoadingListener
{
	// 显示加载
	void showLoading();

	// 隐藏加载
	void hideLoading();

	// 隐藏键盘
	void hideKeyboard();
}
