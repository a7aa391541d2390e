/*
 * Appends each page of favorite goods to MyHobbiesActivity's hobbyGoods list and advances
 * pageIndex; on failure it only calls updateFooter with its last flag set and shows no message.
 */
package com.quanoto.spring.ui.quanoto;

import android.view.View;

import com.quanoto.spring.model.response.FavorGoods;
import com.quanoto.spring.service.BaseApi;

class FavorGoodsCallback implements BaseApi.ResultCallback<FavorGoods> {
    final MyHobbiesActivity activity;

    FavorGoodsCallback(MyHobbiesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorCode, String errorHint) {
        activity.updateFooter(false, 0, true);
    }

    @Override
    public void onSuccess(FavorGoods goods) {
        activity.loadingView.setVisibility(View.GONE);
        activity.hobbyGoods.addAll(goods.getResult());
        activity.adapter.notifyDataSetChanged();
        ++activity.pageIndex;
        // isFinished == 1 marks the last page, after which HobbyLoadMoreListener stops requesting
        // more.
        activity.isLastPage = (goods.getIsFinished() == 1);
        activity.updateFooter(activity.isLastPage, goods.getResult().size(),
                false);
    }
}
