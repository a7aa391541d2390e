/*
 * Inflates a fixed layout into this white relative layout and keeps its three image views, so
 * callers can swap all three pictures at once through setImages. Every constructor passes down to
 * the three-argument one, which does the inflation.
 */
package com.quanoto.spring.ui.welcome.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quanoto.R;

public class WelcomeBannerView extends RelativeLayout {

	private ImageView leftTopImage;
	private ImageView middleImage;
	private ImageView rightBottomImage;

	public WelcomeBannerView(Context context) {
		this(context, null);
	}

	public WelcomeBannerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WelcomeBannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		setBackgroundResource(android.R.color.white);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Attaching to this view as root makes the layout's children direct children, so the
		// findViewById calls below can find them.
		inflater.inflate(R.layout.welcome_item_view, this, true);
		leftTopImage = (ImageView) findViewById(R.id.left_top_image);
		middleImage = (ImageView) findViewById(R.id.middle_image);
		rightBottomImage = (ImageView) findViewById(R.id.right_bottom_image);
	}

	public void setImages(int leftTopResId, int middleResId, int rightBottomResId) {
		leftTopImage.setImageResource(leftTopResId);
		middleImage.setImageResource(middleResId);
		rightBottomImage.setImageResource(rightBottomResId);
	}

}
