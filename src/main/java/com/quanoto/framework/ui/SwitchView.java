/*
 * A TextView used as an on/off switch by swapping between two background drawables. A click flips
 * the state, redraws and notifies the listener. setChecked changes the state and look without
 * notifying anyone.
 */
package com.quanoto.framework.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quanoto.R;

public class SwitchView extends TextView {

	private boolean checked = false;
	private CompoundButton.OnCheckedChangeListener checkedListener = null;
	private int checkedDrawable = R.drawable.switch_on;
	private int uncheckedDrawable = R.drawable.switch_off;

	public SwitchView(Context context) {
		this(context, null);
	}

	public SwitchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Shows the unchecked drawable at first, since checked starts false.
		updateBackground();
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				checked = !checked;
				setBackgroundResource(checked ? checkedDrawable : uncheckedDrawable);
				if (checkedListener != null) {
					// There is no CompoundButton behind this view, so the listener always receives
					// null as its button argument.
					checkedListener.onCheckedChanged(null, checked);
				}
			}
		});
	}

	private void updateBackground() {
		setBackgroundResource(checked ? checkedDrawable : uncheckedDrawable);
	}

	/**
	 * Does not call the listener, so setting the state in code does not look like a user click.
	 */
	public void setChecked(final boolean isChecked) {
		checked = isChecked;
		updateBackground();
	}

	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedListener) {
		this.checkedListener = checkedListener;
	}
}
