/*
 * Wraps the transit feeds component as a list item. init inflates its layout, and setData takes
 * the LogisticsPackageDO stored under "logisticDetailAllData" and passes it to the
 * LogisticDetailTransitFeedsView in that layout. All four margins are zero, and getData returns
 * null.
 */
package com.taobao.cainiao.logistic.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.quanoto.R;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.cainiao.logistic.ui.view.component.LogisticDetailTransitFeedsView;

import java.util.Map;

public class LogisticDetailTransitFeedsItemView extends AbsLogisticListViewItem {

	public LogisticDetailTransitFeedsItemView(Context context) {
		super(context);
	}

	@Override
	public View init() {
		return LayoutInflater.from(mContext).inflate(
				R.layout.layout_transit_feeds, null);
	}

	@Override
	public void setData(Map<String, Object> data) {
		// Skips binding when there is no view yet, no map or no key; a key mapped to null is still
		// passed on.
		if (mView == null || data == null
				|| !data.containsKey("logisticDetailAllData")) {
			return;
		}
		LogisticsPackageDO logisticDetailDO = (LogisticsPackageDO) data
				.get("logisticDetailAllData");
		LogisticDetailTransitFeedsView transitFeedsView = (LogisticDetailTransitFeedsView) mView
				.findViewById(R.id.transit_feeds_layout);
		transitFeedsView.setData(logisticDetailDO);
	}

	@Override
	public int getLeftMargin() {
		return 0;
	}

	@Override
	public int getTopMargin() {
		return 0;
	}

	@Override
	public int getRightMargin() {
		return 0;
	}

	@Override
	public int getBottomMargin() {
		return 0;
	}

	@Override
	public Object getData() {
		return null;
	}

}
