/*
 * Applies the result of one order-list page request to OrderManagerActivity's shared fields and
 * views. Both outcomes end the pull-to-refresh, hide the load-more footer, set the list back to
 * pull-from-start mode and remove the request from the activity. On success, the orders change
 * only when this request is still the current tab's request. The online notice and the status
 * counts are applied either way.
 */
package com.quanoto.ui.order;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.meta.Order;
import com.quanoto.meta.home.HomeNoticeItem;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.model.response.StatusStatic;
import com.quanoto.spring.service.BaseApi;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class OrderListRequestCallback implements BaseApi.ResultCallback<JSONObject> {
	final HttpRequests request;
	final OrderManagerActivity activity;

	OrderListRequestCallback(OrderManagerActivity activity, HttpRequests request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void onFailure(int statusCode, String errorMessage) {
		activity.onSelectionChanged();

		activity.loadingView.setVisibility(View.GONE);
		activity.orderList.setVisibility(View.VISIBLE);
		activity.removeRequest(request);

		activity.orderList.onRefreshComplete();
		activity.loadMoreFooter.hideFooter();
		activity.orderList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	@Override
	public void onSuccess(JSONObject result) {
		// On page 1 the list is emptied before the tab check below, so this happens even when the
		// response belongs to a tab the user has left.
		if (activity.pageNo == 1) {
			activity.orders.clear(); // 初始化的时候为了避免出现不相干的临时数据，需要清空
		}

		activity.orderList.onRefreshComplete();
		activity.orderList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		activity.loadMoreFooter.hideFooter();

		// Reference comparison with the request stored for the current tab drops order data from
		// tabs that are no longer selected.
		if (request == activity.requestsByStatus.get(activity.currentTab)) {
			List<Order> srcOrders = OrderTools.parseOrderList(result);
			// The response's pageNo and totalPage overwrite the activity's paging state; totalPage
			// goes into certifType.
			activity.pageNo = result.optInt("pageNo");
			activity.certifType = result.optInt("totalPage");

            // An empty or null list is replaced by the parsed list itself, and later pages append
            // to it. Example: page 1 brings 10 orders and page 2 brings 5, leaving 15.
            if (activity.orders == null || activity.orders.size() == 0) {
                activity.orders = srcOrders;
            } else {
                activity.orders.addAll(srcOrders);
            }

			activity.loadingView.setVisibility(View.GONE);
			activity.orderList.setVisibility(View.VISIBLE);

			if (activity.orders.size() == 0) {
				activity.noOrderView.setVisibility(View.VISIBLE);
				activity.orderList.setVisibility(View.GONE);
			} else {
				activity.noOrderView.setVisibility(View.GONE);
				activity.orderList.setVisibility(View.VISIBLE);
				activity.adapter.notifyDataSetChanged();
			}
		}
		// 显示通知信息
		if (result.has("onlineNotice")) {
			try {
				activity.noticeItem = HomeNoticeItem.parseJson(result.getJSONObject("onlineNotice"));
				activity
						.showNotice(activity.noticeItem);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// If statusStatic is missing, getJSONObject throws, the error is logged, and the earlier
		// counts stay in place without a second onSelectionChanged.
		try {
			activity.statusCounts = JSON.parseObject(result.getJSONObject("statusStatic").toString(), StatusStatic.class);
			activity.onSelectionChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.removeRequest(request);
	}
}
