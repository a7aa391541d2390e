/*
 * Pages a fixed list of prebuilt views for a ViewPager. Each page object is the view itself: it is
 * added to the container when instantiated and removed when destroyed, so isViewFromObject can
 * compare by identity.
 */
package com.quanoto.modules.comment.order.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.modules.brick.adapter.comm.RecycleViewComponent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class ViewListPageAdapter extends PagerAdapter {
    /**
     * Callers assign this list directly, and a null list gives a count of 0. Each item is added to
     * a ViewGroup, so each is a View.
     */
    public List<RecycleViewComponent> pageViews;
    public List<String> pageTitles;

    static {
        ReportUtil.addClassCallTime(1067441461);
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        container.removeView(pageViews.get(position));
    }

    @Override
    public int getCount() {
        return pageViews != null ? pageViews.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles repeat when there are fewer titles than pages. With 2 titles, position 3 gives 3
        // % 2 = 1, the second title.
        return pageTitles.get(position % pageTitles.size());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Index 0 inserts the page ahead of the container's existing children.
        container.addView(pageViews.get(position), 0);
        return pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
