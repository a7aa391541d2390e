/*
 * Expands the brand list by refilling the adapter's items with every followed brand, the
 * placeholder and the recommended brands. It then hides the see-more content and redraws the list.
 */
package com.quanoto.spring.ui.findhobby;

import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.spring.common.stat.SessionState;

class SeeMoreClickListener implements View.OnClickListener {
	final FindHobbyAdapter adapter;
	final LinearLayout layout;

	SeeMoreClickListener(FindHobbyAdapter adapter, LinearLayout seeMoreLayout) {
		this.adapter = adapter;
		this.layout = seeMoreLayout;
	}

	@Override
	public void onClick(View v) {
		adapter.allBrandsShown = true;
		adapter.items.clear();
		adapter.items.addAll(adapter.followBrand.getBrandList());
		adapter.items.add(null);
		adapter.items.addAll(adapter.recommendBrand.getBrandPage().getResult());
		
		layout.setVisibility(View.GONE);
		// Invalidating makes the list rebind every row, so view types follow the new placeholder
		// index.
		adapter.notifyDataSetInvalidated();
		
		// The event is tracked only when the session token equals this page name.
		if (SessionState.getToken().equals(
				"关注品牌页")) {
			SessionState
					.trackEventWithParams(
							"关注品牌页",
							"查看更多",
							null, null);
		}

	}
}
