/*
 * Draws one hobby tag as a padded, centered text label with a right-side icon and keeps its own
 * selected flag. toggleSelected swaps the background, text color and icon between the two states
 * and reports the Tag to the SelectionListener. Because the listener is dereferenced directly,
 * setHobbySelectedListener has to be called before the first toggle.
 */
package com.quanoto.spring.ui.findhobby;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.spring.service.TagApi.Tag;

public class HobbyTagView extends TextView {
	
	/** true if the tag is selected */
	private boolean selected = false;
	private Tag hobby;

	public HobbyTagView(Context context, Tag myHobby) {
		super(context);
		this.hobby = myHobby;
		
		this.setBackgroundResource(R.drawable.bg_find_hobby_unselected);
		this.setTextColor(getResources().getColor(R.color.white));
		this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 
				getResources().getDimensionPixelOffset(R.dimen.text_size_13px));
		this.setPadding(DensityUtils.dpToPxInt(12), DensityUtils.dpToPxInt(6), 
				DensityUtils.dpToPxInt(12), DensityUtils.dpToPxInt(6));
		this.setGravity(Gravity.CENTER);
		setRightDrawable(R.drawable.ic_add_follow);
	}

	/**
	 * setCompoundDrawables draws with the drawable's existing bounds, so the bounds are first set
	 * to its minimum width and height.
	 */
	private void setRightDrawable(int rdResId) {
		Drawable right = getResources().getDrawable(
				rdResId);
		right.setBounds(0, 0, right.getMinimumWidth(),
				right.getMinimumHeight());
		this.setCompoundDrawables(null, null, right, null);
	}

	public void toggleSelected() {
		/**所选中关键词处理*/
		if (!selected) {
			this.setBackgroundResource(R.drawable.bg_find_hobby_selected);
			this.setTextColor(getResources()
					.getColor(R.color.text_normal));
			selected = true;
			// The listener receives the Tag, not the view, so HobbySelectionListener adds and
			// removes Tag objects in its list.
			listener.onHobbySelected(this.hobby);
			
			setRightDrawable(R.drawable.ic_is_followed);
		} else {
			this.setBackgroundResource(R.drawable.bg_find_hobby_unselected);
			this.setTextColor(getResources().getColor(R.color.white));
			selected = false;
			listener.onHobbyDeselected(this.hobby);
			
			setRightDrawable(R.drawable.ic_add_follow);
		}
	}
	
	/**
	 * Passes touch events straight to TextView unchanged.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}
	
	// -----------------------Hobby Tag selection listening---------------------- //
	
	public interface SelectionListener {
		void onHobbySelected(Tag selectedHobby);
		void onHobbyDeselected(Tag deselectedHobby);
	}
	
	public void setHobbySelectedListener(SelectionListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Set through setHobbySelectedListener and called by both branches of toggleSelected.
	 */
	private SelectionListener listener;
}
