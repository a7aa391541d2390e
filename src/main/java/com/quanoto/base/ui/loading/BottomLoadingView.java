/*
 * Bottom loading indicator that inflates loading_bottom_view into itself and switches between a
 * progress layout and a "loaded" label. showLoading shows only the progress and showAll only the
 * label, while showNormal hides both. Until one of these is called, visibility is whatever the
 * layout file sets.
 */
package com.quanoto.base.ui.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;

public class BottomLoadingView extends RelativeLayout {

	/**
	 * Kept only so initView can inflate with it.
	 */
	private Context context;
	private RelativeLayout mProgressBar;
	private TextView mBottomLoadedTv;

	public BottomLoadingView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		// Passing this as root attaches the layout, so the returned view is this layout itself.
		View view = LayoutInflater.from(context).inflate(R.layout.loading_bottom_view, this);
		mProgressBar = (RelativeLayout) view.findViewById(R.id.bottom_loading_layout);
		mBottomLoadedTv = (TextView) view.findViewById(R.id.bottom_loaded_tv);
	}

	public void showAll() {
		mProgressBar.setVisibility(View.GONE);
		mBottomLoadedTv.setVisibility(View.VISIBLE);
	}

	public void showLoading() {
		mProgressBar.setVisibility(View.VISIBLE);
		mBottomLoadedTv.setVisibility(View.GONE);
	}

	public void showNormal() {
		mProgressBar.setVisibility(View.GONE);
		mBottomLoadedTv.setVisibility(View.GONE);
	}

	public BottomLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
}
