/*
 * Handles a tap on one payment row: clears every entity's check flag, marks the tapped one, and
 * copies its value and name into the adapter's selection, with values other than 4 and 5 mapped to
 * type 3. It then redraws the list and calls the listener, if one is set.
 */
package com.quanoto.spring.ui.pay.adapter;

import android.view.View;

import com.quanoto.spring.model.pay.PayWayMapEntity;

class PayWayClickListener implements View.OnClickListener {
	final PayWayMapEntity entity;
	final PayWayAdapter adapter;

	PayWayClickListener(PayWayAdapter adapter,PayWayMapEntity entity) {
		this.adapter = adapter;
		this.entity = entity;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < adapter.items.size(); i++) {
			adapter.items.get(i).setIsCheck(false);
		}
		entity.setIsCheck(true);
		if (entity.getValue() == 3) {
			if (entity.isCheck()) {
				adapter.payType = 3;
				adapter.payName = entity.getName();
			}
		} else if (entity.getValue() == 4) {
			if (entity.isCheck()) {
				adapter.payType = 4;
				adapter.payName = entity.getName();
			}
		} else if(entity.getValue() == 5){
			if (entity.isCheck()) {
				adapter.payType = 5;
				adapter.payName = entity.getName();
			}
		}else{
			if (entity.isCheck()) {
				adapter.payType = 3;
				adapter.payName = entity.getName();
			}
		}

		adapter.notifyDataSetChanged();
		if (null != adapter.listener) {
			// Always passes index 0, whichever row was tapped.
			adapter.listener.onIndexChanged(0);
		}

	}
}
