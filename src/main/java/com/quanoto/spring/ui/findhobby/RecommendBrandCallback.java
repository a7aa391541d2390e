/*
 * Handles one page of recommended brands and keeps the page number it was requested for. Page 1
 * hides the loading view and hands the whole result to the activity to build the list. Later pages
 * are appended to both the stored result and the adapter, and the activity's finished flag is
 * updated for BrandListScrollListener.
 */
package com.quanoto.spring.ui.findhobby;

import android.view.View;

import com.quanoto.spring.model.brand.RecommendBrand;
import com.quanoto.spring.service.BaseApi;

  class RecommendBrandCallback implements BaseApi.ResultCallback<RecommendBrand> {

      final AddFollowActivity activity;

      final int pageNo;

      RecommendBrandCallback(AddFollowActivity activity, int pageNo) {
          this.activity = activity;
          this.pageNo = pageNo;
      }

      @Override
      public void onFailure(int code, String errorMsg) {
          activity.loadingView.showNoNetwork();
      }

      @Override
      public void onSuccess(RecommendBrand recommendBrand) {
          if (pageNo == 1) {
              activity.loadingView.setVisibility(View.GONE);
              activity.recommendBrand = recommendBrand;
              activity.showBrandList();
          } else {
              // The stored page-1 result must already exist, because its list is extended in place
              // with each new page.
              activity.recommendBrand.getBrandPage().getResult().addAll(recommendBrand
                                                                        .getBrandPage()
                                                                        .getResult()
              );
              activity.adapter.appendRecommendBrands(recommendBrand);
              activity.finished = recommendBrand.getBrandPage().getIsFinished();
              activity.adapter.notifyDataSetChanged();
          }
      }
  }
