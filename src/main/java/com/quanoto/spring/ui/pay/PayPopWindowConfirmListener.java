/*
 * Return button of the pay popup. It logs a return event chosen by the SessionState.getSecret()
 * value, then posts (1, 11), sets RESULT_OK and closes the whole float layer.
 */
package com.quanoto.spring.ui.pay;

import android.app.Activity;
import android.view.View;

import com.quanoto.spring.common.stat.SessionState;

class PayPopWindowConfirmListener implements View.OnClickListener {

	final PayPopWindowActivity activity;

	PayPopWindowConfirmListener(PayPopWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Home and both evaluation pages log with the page name, the detail page logs without it,
		// and cart purchase logs under its own category.
		if (SessionState.getSecret().equals("首页")) {
			activity.trackReturnEvent(true, "首页");
		}
		if (SessionState.getSecret().equals("商品详情页")) {
			activity.trackReturnEvent(false, null);
		}
		if (SessionState.getSecret().equals("购物车购买")) {
			SessionState.trackEventWithParams(
					"购物车购买",
					"结算浮层", "返回", null);
		}
		if (SessionState.getSecret().equals("首页评价")) {
			activity.trackReturnEvent(true, "首页评价");
		}
		if (SessionState.getSecret().equals("商品评价")) {
			activity.trackReturnEvent(true, "商品评价");
		}
		
		activity.postMessage(1, 11);
		// setResult only reaches the caller if it runs before the activity finishes, so it comes
		// before the layer is closed.
		activity.setResult(Activity.RESULT_OK);
		activity.closeFloatLayer(activity.allPopLayout);
	}
}
