/*
 * Grid that does not scroll from drags. It swallows move events and measures tall enough to lay
 * out every row, so a surrounding container can show it at full height.
 */
package com.quanoto.ui.quanoto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class TagsGridView extends GridView {

	public TagsGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// Returning true for ACTION_MOVE consumes the move without passing it to the grid or its
		// children. Down, up and all other actions go through normally.
		if (action == MotionEvent.ACTION_MOVE) {
			return true; // means nothing will be done with the event
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// AT_MOST with a huge bound lets GridView size itself to all its rows. The shift keeps the
		// size clear of the two high bits a MeasureSpec uses for its mode.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}
}
