/*
 * Click handler for a SwitchView that flips its checked flag, swaps the background to the on or
 * off drawable to match, and reports the new state.
 */
package com.quanoto.common.widgets;

import android.view.View;

/**
 * 点击事件监听器
 */
class SwitchClickListener implements View.OnClickListener {

	final SwitchView switchView;
	
	SwitchClickListener(SwitchView switchView)
	{
		this.switchView = switchView;
	}
	
	@Override
	public void onClick(View v) {
		switchView.checked = !switchView.checked;
		if (switchView.checked) {
			switchView.setBackgroundResource(switchView.onDrawable);
		} else {
			switchView.setBackgroundResource(switchView.offDrawable);
		}

		if (switchView.checkedListener != null) {
			// The listener gets null in place of a button, so it can rely only on the boolean.
			switchView.checkedListener.onCheckedChanged(null, switchView.checked);
		}
	}

}
