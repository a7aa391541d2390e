/*
 * Displays one refund step as text with an icon above it, switching both text colour and icon
 * between a reached look and an unreached look. The constructors set up the unreached first-step
 * look, and setStatus later replaces text, colour and icon based on the step's own index and the
 * current step.
 */
package com.quanoto.spring.ui.aftersale;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.quanoto.R;

public class RefundTextView extends TextView {

	/**
	 * Kept for resource lookups in setStatus.
	 */
	private Context context;

	public RefundTextView(Context context) {
		super(context);
		initView(context);
	}

	public RefundTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public RefundTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;

		// 初始化显示第一个样式
		Drawable drawable = context.getResources().getDrawable(R.drawable.after_sale_apply_1);
		// setCompoundDrawables draws with the drawable's own bounds, so they must be set; here
		// they are its minimum size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		setCompoundDrawables(null, drawable, null, null);
		setTextColor(context.getResources().getColor(R.color.text_color_black));
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		setText(this.context.getString(R.string.fill_supply));
	}

	/**
	 * 设置步骤文字和图标，已到达的步骤显示高亮样式
	 * @param purposeStr 步骤文字
	 * @param purposeState 本步骤序号
	 * @param currentState 当前所处的步骤
	 */
	public final void setStatus(String purposeStr, int purposeState, int currentState) {
		// Stays as the unreached first-step icon when purposeState is outside 1 to 5.
		int drawableId = R.drawable.after_sale_apply_1;					// 默认为第一个

		// 设置字样
		setText(purposeStr);

		// A step counts as reached when currentState >= purposeState. With currentState 3, steps 1
		// to 3 take the plain icons and steps 4 and 5 take the _1 icons.
		switch (purposeState) {
		case 1:
			drawableId = currentState >= purposeState ? R.drawable.after_sale_apply : R.drawable.after_sale_apply_1;
			break;
		case 2:
			drawableId = currentState >= purposeState ? R.drawable.after_sale_check : R.drawable.after_sale_check_1;
			break;
		case 3:
			drawableId = currentState >= purposeState ? R.drawable.after_sale_post : R.drawable.after_sale_post_1;
			break;
		case 4:
			drawableId = currentState >= purposeState ? R.drawable.after_sale_wait : R.drawable.after_sale_wait_1;
			break;
		case 5:
			drawableId = currentState >= purposeState ? R.drawable.after_sale_complete : R.drawable.after_sale_complete_1;
			break;
		default:
			break;
		}
		
		// Reached steps are given red text, the others the default black.
		setTextColor(context.getResources().getColor(currentState >= purposeState ? R.color.red_ff8785 : R.color.text_color_black));

		// Bounds are set on the new drawable for the same reason as in initView.
		Drawable drawable = context.getResources().getDrawable(drawableId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		setCompoundDrawables(null, drawable, null, null);
	}

}
