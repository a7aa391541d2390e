package com.quanoto.spring.ui.findhobby;

import android.view.View;

import com.quanoto.spring.model.brand.FollowBrand;
import com.quanoto.spring.service.BaseApi;

/** The brands of the chosen tags: listed with the next-step button; no answer leaves the retry view. */
class BrandTagCallback implements BaseApi.ResultCallback<FollowBrand> {
    final AddFollowActivity activity;

    BrandTagCallback(AddFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(FollowBrand result) {
        if (result == null) {
            activity.loadingView.showNoNet();
            return;
        }
        activity.followBrand = result;
        activity.loadingView.setVisibility(View.GONE);
        activity.showFollowBrands();
    }

    @Override
    public void onFailure(int code, String msg) {
        activity.loadingView.showNoNet();
    }
}
