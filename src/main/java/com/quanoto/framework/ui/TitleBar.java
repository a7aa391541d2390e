/*
 * A title bar that inflates its own layout and wires the back button to close the hosting
 * Activity. Text and click handling are routed to child views. setOnBackClickListener replaces the
 * default close action, and setOnClickListener is redirected to the inner container, so clicks
 * attach to that child rather than to the bar itself.
 */
package com.quanoto.framework.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;

public class TitleBar extends RelativeLayout {

	private LinearLayout backButton;
	private TextView titleText;
	private ImageView shareButton;
	private TextView sortText;
	private View container;

	public TitleBar(Context context) {
		super(context);
		initViews(context);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(final Context context) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// Inflating with this as the root attaches the layout's views as children of the bar.
		View view = layoutInflater.inflate(R.layout.title_bar, this);
		backButton = (LinearLayout) view.findViewById(R.id.title_bar_back1);
		titleText = (TextView) view.findViewById(R.id.title_bar_title1);
		shareButton = (ImageView) view.findViewById(R.id.title_bar_share);
		sortText = (TextView) view.findViewById(R.id.title_bar_sort);
		container = view.findViewById(R.id.title_bar_container);

		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Outside an Activity context, the default back click does nothing.
				if (context instanceof Activity) {
					((Activity) context).finish();
				}
			}
		});
	}

	public String getTitle() {
		return titleText.getText().toString();
	}

	public void setOnBackClickListener(View.OnClickListener listener) {
		// This replaces the finish-on-click listener set in initViews.
		backButton.setOnClickListener(listener);
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		// Overridden so outside code sets the listener on the container child rather than on the
		// RelativeLayout.
		container.setOnClickListener(listener);
	}

	/**
	 * 设置标题
	 */
	public void setTitle(String title) {
		titleText.setText(title);
	}
}
