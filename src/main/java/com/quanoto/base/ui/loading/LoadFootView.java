/*
 * Load-more footer that inflates listview_loadmore_view_custom into itself and forwards each
 * display state (cache, loading, all loaded, no network) to the ActivityUtils view found at
 * container_loadmore. show, hide and finish change only that container's visibility. The load flag
 * and the background color resource are simply stored for callers; the color reaches the container
 * only through setColor.
 */
package com.quanoto.base.ui.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.R;

import v8.ActivityUtils;

public class LoadFootView extends LinearLayout {

	/**
	 * The view under container_loadmore must implement ActivityUtils, as QuanotoFooter does.
	 */
	private ActivityUtils mLoadContainer;
	private boolean mIsLoad = false;
	/**
	 * A color resource id, not a color value; it is passed to setBackgroundResource, and the
	 * initial value is never applied until setColor runs.
	 */
	private int mLoadBackgroundColor = R.color.tv;

	public LoadFootView(Context context) {
		this(context, null);
	}

	public LoadFootView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadFootView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.listview_loadmore_view_custom, this, true);
		// A view at this id that does not implement ActivityUtils throws ClassCastException here;
		// a missing id leaves null, and every later call then throws NullPointerException.
		mLoadContainer = (ActivityUtils) findViewById(R.id.container_loadmore);
	}

	/**
	 * 显示缓存数据
	 */
	public void cache() {
		mLoadContainer.cache();
	}

	/**
	 * 结束状态，隐藏
	 */
	public void finish() {
		// Acts the same as hide.
		mLoadContainer.setVisibility(View.GONE);
	}

	/**
	 * 得到颜色
	 */
	public int getColor() {
		return mLoadBackgroundColor;
	}

	/**
	 * 隐藏加载容器
	 */
	public void hide() {
		mLoadContainer.setVisibility(View.GONE);
	}

	public boolean isLoad() {
		return mIsLoad;
	}

	/**
	 * 显示全部显示完成
	 */
	public void loadAll() {
		mLoadContainer.loadAll();
	}

	/**
	 * 显示正在加载动画
	 */
	public void loadMore() {
		mLoadContainer.loadMore();
	}

	/**
	 * 显示无网络连接
	 */
	public void noNetwork() {
		mLoadContainer.noNetwork();
	}

	/**
	 * 设置颜色
	 */
	public void setColor(int color) {
		mLoadBackgroundColor = color;
		mLoadContainer.setBackgroundResource(color);
	}

	public void setIsLoad(boolean isLoad) {
		this.mIsLoad = isLoad;
	}

	/**
	 * 显示加载容器
	 */
	public void show() {
		// Only GONE is undone, so a container set to INVISIBLE elsewhere stays invisible.
		if (mLoadContainer.getVisibility() == View.GONE) {
			mLoadContainer.setVisibility(View.VISIBLE);
		}
	}
}
