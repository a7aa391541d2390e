package com.quanoto.modules.goodsdetail.adapter;

import android.view.View;
import android.view.ViewGroup;

import android.support.v4.view.PagerAdapter;

import java.util.List;

/**
 * The title tabs of the goods page (商品 / 评价 / 详情 / 质检): the pager is never shown, it only
 * gives the tab strip its titles and selected index, so each page is an empty view.
 */
public class GoodsDetailPagerAdapter extends PagerAdapter {
    private final List<String> mTabList;

    public GoodsDetailPagerAdapter(List<String> tabList) {
        mTabList = tabList;
    }

    @Override
    public int getCount() {
        return mTabList == null ? 0 : mTabList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabList.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = new View(container.getContext());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
