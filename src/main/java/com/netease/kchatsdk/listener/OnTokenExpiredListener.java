/*
 * Callback with no parameters, signalling that the token has expired.
 */
package com.netease.kchatsdk.listener;

/**
 * token过期回调接口
 */

public interface OnTokenExpiredListener
{
	void onExpired();
}
