/*
 * Receives the category API result for CategoryFragment. A failure shows either a message dialog
 * or the no-network view with a retry action. A non-null result is copied into the fragment's
 * banner and category lists, fills or hides the banner, and refreshes the list adapter. The
 * loading view is hidden after every success, including a null result.
 */
package com.quanoto.spring.ui.category;

import android.view.View;

import com.quanoto.spring.model.category.CategoryBannerItem;
import com.quanoto.spring.model.category.CategoryData;
import com.quanoto.spring.service.BaseApi;

import java.util.ArrayList;
import java.util.List;

class CategoryDataCallback2 implements BaseApi.ResultCallback<CategoryData> {
    final CategoryFragment fragment;

    CategoryDataCallback2(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int code, String msg) {
        // 显示错误，提示重试
        if (code < 0 && code > -90000) { // 区别程序奔溃和程序出错msg
            fragment.showMessageDialog(msg);
        } else {
            fragment.loadingView.showNoNetwork();
            fragment.loadingView
                    .setmOnNetWrongRefreshListener(new CategoryRetryListener(this));
        }
    }

    @Override
    public void onSuccess(CategoryData result) {
        fragment.categoryData = result;
        if (fragment.categoryData != null) {
            fragment.bannerItems = fragment.categoryData.getBanner();
            fragment.categoryItems = fragment.categoryData.getCategory();
            if (fragment.bannerItems != null && fragment.bannerItems.size() > 0) {
                List<String> list = new ArrayList<String>();
                // Image URLs keep bannerItems order, so a banner click position maps straight back
                // to its item.
                for (CategoryBannerItem b :fragment.bannerItems) {
                    list.add(b.getImageUrl());
                }
                fragment.banner.setUrlList(list);
                fragment.banner.setOnItemClickListener(fragment.bannerClickListener);
                fragment.banner.setVisibility(View.VISIBLE);
            }else{
                fragment.banner.setVisibility(View.GONE);
            }
            fragment.adapter.notifyDataSetChanged();
        }
        // 显示系统分类
        fragment.loadingView.setVisibility(View.GONE);
    }
}
