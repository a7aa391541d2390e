/*
 * Handles the followed-brand request: on success it stores the result on the activity and loads
 * brands at the current page; on failure it shows the no-network state.
 */
package com.quanoto.spring.ui.findhobby;

import com.quanoto.spring.model.brand.FollowBrand;
import com.quanoto.spring.service.BaseApi;

  class FollowBrandCallback implements BaseApi.ResultCallback<FollowBrand> {

      final AddFollowActivity activity;

      FollowBrandCallback(AddFollowActivity activity) { this.activity = activity;}

      @Override
      public void onFailure(int code, String errorMsg) {
          activity.loadingView.showNoNetwork();
      }

      @Override
      public void onSuccess(FollowBrand followBrand) {
          activity.followBrand = followBrand;
          activity.loadBrands(activity.pageNo);
      }
  }
