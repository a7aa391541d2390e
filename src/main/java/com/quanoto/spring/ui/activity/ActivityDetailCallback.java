/*
 * Receives paged detail data and writes it into the detail activity's shared fields: the title,
 * item list, adapter and footer state. Each success advances pageNo, so the next request asks for
 * the following page. A failure leaves pageNo unchanged, so a retry asks for the same page again.
 */
package com.quanoto.spring.ui.activity;

import android.view.View;

import com.quanoto.base.util.StringUtils;
import com.quanoto.spring.model.activity.ActivityDetailData;
import com.quanoto.spring.service.BaseApi;

class ActivityDetailCallback implements BaseApi.ResultCallback<ActivityDetailData> {
    final ActivityDetailActivity activity;

    ActivityDetailCallback(ActivityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String msg) {
        // Reopens loading so the footer can try again after a failure.
        activity.listView.setLoadComplete(false);

        // Codes -1 through -89999 show the message in a dialog. Zero, positive codes and -90000 or
        // lower show the no-network view with a retry hook. For example, -5 gives the dialog and
        // -90000 gives the retry view.
        if (code < 0 && code > -90000) {
            activity.showErrorDialog(msg);
        } else {
            activity.loadingView.showNoNetwork();
            activity.loadingView.setmOnNetWrongRefreshListener(new ActivityDetailRetryListener(this));
        }
    }

    @Override
    public void onSuccess(ActivityDetailData result) {
        if (result != null) {
            if (StringUtils.isNotBlank(result.getTitle()))
                activity.titleBar.setTitle(result.getTitle());
            // An empty first page shows the not-exist dialog; an empty later page ends loading.
            if (result.getActivity() != null && result.getActivity().size() > 0) {
                if (activity.pageNo == 1) {
                    activity.items = result.getActivity();
                } else {
                    activity.items.addAll(result.getActivity());
                }
                // A hasMore of 0 marks loading complete; any other value leaves more pages to
                // fetch.
                activity.listView.setLoadComplete(result.getHasMore() != 0 ? false : true);
                activity.adapter.setItems(activity.items);
                activity.adapter.notifyDataSetChanged();
            } else if (activity.pageNo == 1) {
                activity.showNotExistDialog();
            } else {
                activity.listView.setLoadComplete(true);
            }
        } else {
            activity.showNotExistDialog();
        }
        activity.loadingView.setVisibility(View.GONE);
        activity.pageNo++;
    }
}
