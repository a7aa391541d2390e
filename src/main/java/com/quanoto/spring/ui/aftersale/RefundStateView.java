/*
 * Shows a five-step refund progress row: five RefundTextView steps joined by four connector views,
 * all inflated from one layout into this RelativeLayout. onMeasure stores the size the parent
 * offers and measures every child. onLayout then reads that stored width to space the steps evenly
 * and stretch each connector across a gap, so layout relies on measure having run first. setState
 * passes the current step number to every step view and recolours the connectors to match it.
 */
package com.quanoto.spring.ui.aftersale;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.quanoto.R;
import app.util.DensityUtils;

public class RefundStateView extends RelativeLayout {

	/**
	 * Kept so setState can load strings and colours.
	 */
	private Context context;

	/**
	 * Step views from left to right; setState updates all five together.
	 */
	private RefundTextView applyView;
	private RefundTextView checkView;
	private RefundTextView postView;
	private RefundTextView receiveView;
	private RefundTextView completeView;

	/**
	 * Connector between step n and step n+1; onLayout places it and setState colours it.
	 */
	private View firstLine;
	private View secondLine;
	private View thirdLine;
	private View fourthLine;
	
	/**
	 * Taken from the parent's MeasureSpecs in onMeasure; onLayout reads measuredWidth to compute
	 * the gaps.
	 */
	private int measuredWidth;
	private int measuredHeight;
	
	public RefundStateView(Context context) {
		super(context);
		initView(context);
	}
	
	public RefundStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public RefundStateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;

		// With this view as root the layout is attached here and this view is returned, so the
		// lookups below search the inflated content.
		View view = LayoutInflater.from(context).inflate(R.layout.refund_state_view, this);

		applyView = (RefundTextView) view.findViewById(R.id.refund_state_applay);
		checkView = (RefundTextView) view.findViewById(R.id.refund_state_check);
		postView = (RefundTextView) view.findViewById(R.id.refund_state_post);
		receiveView = (RefundTextView) view.findViewById(R.id.refund_state_receiver);
		completeView = (RefundTextView) view.findViewById(R.id.refund_state_complete);

		firstLine = view.findViewById(R.id.refund_state_line_1);
		secondLine = view.findViewById(R.id.refund_state_line_2);
		thirdLine = view.findViewById(R.id.refund_state_line_3);
		fourthLine = view.findViewById(R.id.refund_state_line_4);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		
		int left = getPaddingLeft();
		int top = getPaddingTop();
		
		int itemWidth = 0;
		int itemHeight = 0;
		int padding = 0;
		// lineEdge lengthens each connector by this much at both ends and moves it down by the
		// same amount.
		int lineEdge = DensityUtils.dpToPx(10);				// 用于线居中
		// The first step's measured size is used for every step, and the width left over is split
		// into four equal gaps; e.g. width 1080px, no padding and items 120px give (1080 - 600) /
		// 4 = 120px gaps. If no applay child is found, item size and gap stay zero.
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			
			if (childView.getId() == R.id.refund_state_applay) {
				itemWidth = childView.getMeasuredWidth();
				itemHeight = childView.getMeasuredHeight();
				padding = (measuredWidth - itemWidth * 5 - getPaddingLeft() - getPaddingRight()) / 4;
				break;
			}
		}
		
		// Step n starts at left + (n - 1) * (itemWidth + padding); with the numbers above, check
		// spans 240 to 360 and complete spans 960 to 1080. Children with any other id are not
		// placed.
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			switch (childView.getId()) {
			case R.id.refund_state_applay:
				childView.layout(left, top, left + itemWidth, top + itemHeight);
				break;
			case R.id.refund_state_check:
				childView.layout(left + itemWidth + padding, top, left + itemWidth * 2 + padding, top + itemHeight);
				break;
			case R.id.refund_state_post:
				childView.layout(left + (itemWidth + padding) * 2, top, left + itemWidth * 3 + padding * 2, top + itemHeight);
				break;
			case R.id.refund_state_receiver:
				childView.layout(left + (itemWidth + padding) * 3, top, left + itemWidth * 4 + padding * 3, top + itemHeight);
				break;
			case R.id.refund_state_complete:
				childView.layout(left + (itemWidth + padding) * 4, top, left + itemWidth * 5 + padding * 4, top + itemHeight);
				break;
				
			case R.id.refund_state_line_1:
				childView.layout(left + itemWidth - lineEdge, top + lineEdge, left + itemWidth + padding + lineEdge, top + childView.getMeasuredHeight() + lineEdge);
				break;
			case R.id.refund_state_line_2:
				childView.layout(left + itemWidth * 2 + padding - lineEdge, top + lineEdge, left + (itemWidth + padding) * 2 + lineEdge, top + childView.getMeasuredHeight() + lineEdge);
				break;
			case R.id.refund_state_line_3:
				childView.layout(left + itemWidth * 3 + padding * 2 - lineEdge, top + lineEdge, left + (itemWidth + padding) * 3 + lineEdge, top + childView.getMeasuredHeight() + lineEdge);
				break;
			case R.id.refund_state_line_4:
				childView.layout(left + itemWidth * 4 + padding * 3 - lineEdge, top + lineEdge, left + (itemWidth + padding) * 4 + lineEdge, top + childView.getMeasuredHeight() + lineEdge);
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both sizes are used as given whatever the spec mode, so under wrap_content this view
		// takes all the space offered.
		measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			LayoutParams layoutParams = (LayoutParams) childView.getLayoutParams();
			
			// Children get the parent's spec minus this view's padding, combined with their own
			// layout params.
			childView.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), layoutParams.width), 
						 getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), layoutParams.height));
		}
		
		// 直接使用 MeasureSpec 给出的宽高作为自身尺寸
		setMeasuredDimension(measuredWidth, measuredHeight);
	}
	
	/**
	 * 设置退款流程状态
	 * @param refundstate 当前所处的步骤（1-5）
	 */
	public void setState(int refundstate) {
		// Each step receives its own index and the current step so it can decide whether it counts
		// as reached.
		applyView.setStatus(context.getString(R.string.fill_supply), 1, refundstate);
		checkView.setStatus(context.getString(R.string.wait_check), 2, refundstate);
		postView.setStatus(context.getString(R.string.mail_goods), 3, refundstate);
		receiveView.setStatus(context.getString(R.string.quanoto_receive), 4, refundstate);
		completeView.setStatus(context.getString(R.string.complete_return), 5, refundstate);

		// All connectors are reset to red first, so a later call with a different state does not
		// keep colours from an earlier one.
		firstLine.setBackgroundColor(context.getResources().getColor(R.color.red_ff8785));
		secondLine.setBackgroundColor(context.getResources().getColor(R.color.red_ff8785));
		thirdLine.setBackgroundColor(context.getResources().getColor(R.color.red_ff8785));
		fourthLine.setBackgroundColor(context.getResources().getColor(R.color.red_ff8785));
		
		switch (refundstate) {
		case 1:
			firstLine.setBackgroundColor(context.getResources().getColor(R.color.sw_btn_selected));			// 改变线的颜色
		case 2:
			secondLine.setBackgroundColor(context.getResources().getColor(R.color.sw_btn_selected));
		case 3:
			thirdLine.setBackgroundColor(context.getResources().getColor(R.color.sw_btn_selected));
		case 4:
			fourthLine.setBackgroundColor(context.getResources().getColor(R.color.sw_btn_selected));
		default:
			break;
		}
	}
	
}
