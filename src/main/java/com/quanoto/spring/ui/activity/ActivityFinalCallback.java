/*
 * Fills the final activity screen from its first response: the title, the header image, and the
 * goods list handed to the adapter. A failure shows either an error dialog or the no-network view,
 * whose retry calls the activity's loadActivity again.
 */
package com.quanoto.spring.ui.activity;

import android.view.View;

import com.quanoto.base.util.StringUtils;
import com.quanoto.spring.common.image.QuanotoImageLoader;
import com.quanoto.spring.model.activity.ActivityNativeItem;
import com.quanoto.spring.service.BaseApi;

class ActivityFinalCallback implements BaseApi.ResultCallback<ActivityNativeItem> {
    final ActivityFinalActivity activity;

    ActivityFinalCallback(ActivityFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String msg) {
        // Codes -1 through -89999 go to the error dialog; other codes, including 0 and -90000,
        // show the no-network view.
        if (code < 0 && code > -90000) {
            activity.showErrorDialog(msg);
        } else {
            activity.loadingView.showNoNetwork();
            activity.loadingView.setmOnNetWrongRefreshListener(new ActivityFinalRetryListener(this));
        }
    }

    @Override
    public void onSuccess(ActivityNativeItem result) {
        if (result != null) {
            activity.titleBar.setTitle(result.getTitle());
            if (StringUtils.isNotBlank(result.getImageUrl())) {
                QuanotoImageLoader.displayPath(result.getImageUrl(),
                        activity.headerImage);
            } else {
                // Without an image URL the header is hidden rather than left empty.
                activity.headerImage.setVisibility(View.GONE);
            }
            activity.goods = result.getItemList();
            activity.adapter.setGoodsList(activity.goods);
        }

        // The loading view is hidden on every success, even when the result is null.
        activity.loadingView.setVisibility(View.GONE);
    }
}
