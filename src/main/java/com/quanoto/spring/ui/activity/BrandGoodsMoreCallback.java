/*
 * Appends a further page of brand goods to the activity's goods list and sets the list footer from
 * the reply's hasMore flag.
 */
package com.quanoto.spring.ui.activity;

import android.util.Log;

import com.quanoto.spring.model.brand.BrandData;
import com.quanoto.spring.service.BaseApi;

class BrandGoodsMoreCallback implements BaseApi.ResultCallback<BrandData> {
    final BrandActivity activity;

    BrandGoodsMoreCallback(BrandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String msg) {
        activity.listView.setLoadComplete(false);
        Log.d("BrandActivity", "code=" + code + ",msg=" + msg);
    }

    @Override
    public void onSuccess(BrandData result) {
        boolean hasMore = false;
        if (result != null) {
            hasMore = result.isHasMore();
            // New items are dropped when activity.goodsList is null, since there is no list to
            // append to.
            if (activity.goodsList != null && result.getGoodsItemList() != null) {
                activity.goodsList.addAll(result.getGoodsItemList());
            }
        }

        if (hasMore) {
            activity.listView.setLoadComplete(false);
        } else {
            // With no more pages, a list under 20 items hides the footer, while 20 or more shows
            // it as complete. For example, 15 items hides it and 25 marks it done.
            if (activity.goodsList == null || activity.goodsList.size() < 20) {
                activity.listView.hideFooter();
            } else {
                activity.listView.setLoadComplete(true);
            }
        }

        activity.adapter.setGoodsList(activity.goodsList);
    }
}
