/*
 * Overlay that switches between a loading panel, a no-network panel with retry buttons and an
 * empty panel, all inflated from loading_view_layout. Each show method first makes the whole view
 * visible and then sets which panels are visible. A retry click switches to the loading panel and
 * then calls the registered OnNetWrongRefreshListener.
 */
package com.quanoto.framework.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;

public class LoadingView extends FrameLayout implements View.OnClickListener {
	private LinearLayout loadingLayout;

	private LinearLayout emptyLayout;
	private LinearLayout noNetLayout;

	public TextView refreshButton;
	public TextView refreshButton2;
	private TextView loadLabel;
	public ImageView noNetImage;
	public TextView noNetLabel;

	private OnNetWrongRefreshListener refreshListener;

	public LoadingView(Context context) {
		this(context, null);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// In the layout editor nothing is inflated and every child field stays null, so the other
		// methods must not run there.
		if (isInEditMode())
			return;
		LayoutInflater.from(context).inflate(R.layout.loading_view_layout, this, true);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_view_layout);
		noNetLayout = (LinearLayout) findViewById(R.id.loading_no_net_layout);
		refreshButton = (TextView) findViewById(R.id.loading_load_refresh);
		refreshButton2 = (TextView) findViewById(R.id.loading_load_refresh_2);
		emptyLayout = (LinearLayout) findViewById(R.id.loading_empty_layout);
		loadLabel = (TextView) findViewById(R.id.load_label);
		noNetImage = (ImageView) findViewById(R.id.loading_no_net_image);
		noNetLabel = (TextView) findViewById(R.id.loading_no_network_label);
		refreshButton.setOnClickListener(this);
		refreshButton2.setOnClickListener(this);
	}

	public final void showLoading() {
		setVisibility(View.VISIBLE);
		noNetLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
	}
	public final void showNoNet() {
		setVisibility(View.VISIBLE);
		noNetLayout.setVisibility(View.VISIBLE);
		// The no-network variant hides the image and replaces the label with the try-again string.
		noNetImage.setVisibility(View.GONE);
		noNetLabel.setText(R.string.no_network_try_again_label);
		loadingLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
	}
	public final void showLoadingLayout() {
		setVisibility(View.VISIBLE);
		noNetLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
	}

	public final void showEmpty() {
		setVisibility(View.VISIBLE);
		noNetLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	public final void hideLoadLabel(){
		// The label becomes INVISIBLE rather than GONE, so it still takes up its space in the
		// panel.
		loadingLayout.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
		loadLabel.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
			case R.id.loading_load_refresh:
			case R.id.loading_load_refresh_2:
				// The loading panel shows before the listener runs, so onRetry can switch to
				// another state if the retry fails. With a null listener the loading panel just
				// stays up.
				showLoadingLayout();
				if (refreshListener != null) {
					refreshListener.onRetry();
				}
				break;
			default:
				break;
		}
	}

	public void setEmptyView(View emptyView) {
		// The new view fills the empty panel and replaces what was there. Android's addView throws
		// if emptyView already has a parent.
		emptyLayout.removeAllViews();
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		emptyLayout.addView(emptyView, lParams);
	}

	public void setLoadLableTv(String text){
		loadLabel.setText(text);
	}

	public void setOnNetWrongRefreshListener(
			OnNetWrongRefreshListener listener) {
		this.refreshListener = listener;
	}

	public static interface OnNetWrongRefreshListener {
		void onRetry();
	}

	/**
	 * Only restyles the no-network panel: it shows the first refresh button, hides the second and
	 * the image, and replaces the label. It does not change which panel is visible, and a later
	 * showNoNet overwrites the label.
	 */
	public void setStyle(String labelTips) {
		refreshButton.setVisibility(View.VISIBLE);
		refreshButton2.setVisibility(View.GONE);
		noNetImage.setVisibility(View.GONE);
		noNetLabel.setText(labelTips);
	}
}
