/*
 * A tap logs the outside-float event and posts message (1, 11) to the activity before reopening
 * the float layer with allPopLayout.
 */
package com.quanoto.spring.ui.pay;

import android.view.View;

class PayPopWindowClickListener implements View.OnClickListener {

	final PayPopWindowActivity activity;

	PayPopWindowClickListener(PayPopWindowActivity host) {
		activity = host;
	}

	@Override
	public void onClick(View v) {
		activity.trackOutsideFloat();
		activity.postMessage(1, 11);
		activity.openFloatLayer(activity.allPopLayout);
	}

}
