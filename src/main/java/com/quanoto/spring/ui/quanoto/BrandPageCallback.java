/*
 * Handles each paged brand-list response for MyBrandFocusActivity, appending the page to the
 * shared brandItems list and advancing pageIndex so the next loadData call fetches the following
 * page.
 */
package com.quanoto.spring.ui.quanoto;

import android.view.View;

import com.quanoto.R;
import app.util.ToastUtils;
import com.quanoto.spring.model.response.BrandPage;
import com.quanoto.spring.service.BaseApi;

class BrandPageCallback implements BaseApi.ResultCallback<BrandPage> {
    final MyBrandFocusActivity activity;

    BrandPageCallback(MyBrandFocusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        // Codes strictly between -90000 and 0 show the server's message; any other code, e.g. 0 or
        // -90000, shows the no-network text.
        if (errorCode < 0 && errorCode > -90000) {
            ToastUtils.showToastApp(errorMessage);
        } else {
            ToastUtils.showToastApp(activity.getString(R.string.no_network_toast));
        }
        activity.updateFooter(false, 0, true);
    }

    @Override
    public void onSuccess(BrandPage brandPage) {
        activity.loadingView.setVisibility(View.GONE);
        ++activity.pageIndex;
        // isFinished == 1 marks the last page, which stops BrandFocusLoadMoreListener from
        // requesting more.
        activity.isLastPage = brandPage.getIsFinished() == 1;
        activity.brandItems.addAll(brandPage.getResult());
        activity.adapter.notifyDataSetChanged();
        activity.updateFooter(activity.isLastPage, brandPage.getResult().size(), false);
    }
}
