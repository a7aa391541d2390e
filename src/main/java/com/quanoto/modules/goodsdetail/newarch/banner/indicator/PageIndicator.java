package com.quanoto.modules.goodsdetail.newarch.banner.indicator;

import com.quanoto.modules.goodsdetail.newarch.viewpager.QuanotoViewPager;

/**
 * An indicator bound to a {@link QuanotoViewPager}: it receives the pager's page-change events
 * once attached, and is told the starting page and the page count.
 */
public interface PageIndicator extends QuanotoViewPager.OnPageChangeListener {

    void attachToRecyclerView(QuanotoViewPager pager);

    void setInitalInfo(int defaultPosition, int totalCount);
}
