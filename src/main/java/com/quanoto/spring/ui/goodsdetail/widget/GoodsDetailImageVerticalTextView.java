/*
 * A compound view that inflates an icon and a label inside a bordered container. Callers set both
 * through setIconAndText and switch to highlighted colors with setHighlighted.
 */
package com.quanoto.spring.ui.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;

public class GoodsDetailImageVerticalTextView extends LinearLayout{

	public ImageView icon;
	public TextView text;
	public View container;
	
	public GoodsDetailImageVerticalTextView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public GoodsDetailImageVerticalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public GoodsDetailImageVerticalTextView(Context context) {
		super(context);
		initView();
	}
	
	/**
	 * All three constructors run this, so the child fields are set before any setter can be
	 * called.
	 */
	private void initView(){
		View view = LayoutInflater.from(getContext()).inflate(R.layout.image_vertical_textview, this);
		icon = (ImageView) view.findViewById(R.id.left_image);
		text = (TextView) view.findViewById(R.id.right_text);
		container = view.findViewById(R.id.view_container);
	}
	
	/**
	 * This only applies the highlight; nothing here restores the normal text color or background.
	 */
	public final void setHighlighted(){
		text.setTextColor(getResources().getColor(R.color.red_ff8785));
		container.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_corner_ff8785_border));
	}
	
	public final void setIconAndText(int resId, String textStr){
		icon.setImageResource(resId);
		text.setText(textStr);
	}
}
