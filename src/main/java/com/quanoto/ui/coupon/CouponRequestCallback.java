/*
 * Handles the reply to one coupon-page request for its activity. Failure puts the loading view in
 * its no-network state, whose retry reloads page 1. On success, page "1" sets the list's adapter,
 * or shows an empty message chosen by status, and then sets the footer. Later pages only notify
 * the current adapter, because their rows were appended to the list it already holds.
 */
package com.quanoto.ui.coupon;

import android.view.View;

import com.quanoto.R;
import com.quanoto.common.utils.Logger;
import com.quanoto.spring.service.BaseApi;

class CouponRequestCallback implements BaseApi.ResultCallback<org.json.JSONObject> {
	final CouponActivity activity;
	final String         pageNo;

	CouponRequestCallback(CouponActivity activity, String pageNo) {
		this.activity = activity;
		this.pageNo = pageNo;
	}

	@Override
	public void onFailure(int statusCode, String message) {
		try {
			// Exceptions here are caught and printed, so a failed request never throws out of the
			// callback.
			activity.loadingView.showNoNet();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(org.json.JSONObject result) {
		activity.dataManager.loadFromJson(result);
		Logger.debug("couponsize1:" + (activity.dataManager.getCoupons() == null ? 0
				: activity.dataManager.getCoupons().size()) + "--pageNo:" + pageNo);
		// pageNo is the string passed to loadCoupons, not the number in the reply.
		if (pageNo.equals("1")) {
			if (activity.dataManager.getCoupons() != null
					&& activity.dataManager.getCoupons().size() > 0) {
				activity.loadingView.setVisibility(View.GONE);
				if (activity.couponStatus.equals("0")) {
					// Status "0" uses CouponAdapter2; other statuses use CouponAdapter, which also
					// takes the status to choose its date text.
					activity.noUseAdapter.setData("", activity.dataManager.getCoupons(), false);
					activity.couponListView.setAdapter(activity.noUseAdapter);
				}
				else {
					activity.couponAdapter.setCoupons(activity.couponStatus,
							activity.dataManager.getCoupons());
					activity.couponListView.setAdapter(activity.couponAdapter);
				}
			}
			else {
				Logger.error("aa" + activity.couponStatus);
				// Empty text by tab: "1" and "2" each get a single line, and any other status gets
				// the two-line variant.
				if (activity.couponStatus.equals("1")) {
					activity.emptyView.setEmptyText(activity
							.getString(R.string.has_no_use_coupons_text));
				}
				else {
					if (activity.couponStatus.equals("2")) {
						activity.emptyView.setEmptyText(activity
								.getString(R.string.donnot_has_exceed_coupons_text));
					}
					else {
						activity.emptyView.setNoUsedEmptyText(activity
								.getString(R.string.no_coupons_text));
					}
				}
				activity.loadingView.setVisibility(View.VISIBLE);
				activity.loadingView.showEmpty();
			}
			// With one page or fewer the footer is hidden; otherwise it shows loading until the
			// scroll listener fetches more.
			if (activity.dataManager.getTotalPage() > 1) {
				activity.loadMoreView.showLoading();
			}
			else {
				activity.loadMoreView.hideAll();
			}
		}
		else {
			if (activity.couponStatus.equals("0")) {
				activity.noUseAdapter.notifyDataSetChanged();
			}
			else {
				activity.couponAdapter.notifyDataSetChanged();
			}
		}
	}
}
