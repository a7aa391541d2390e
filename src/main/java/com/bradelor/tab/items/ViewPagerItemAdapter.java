/*
 * Binds a ViewPagerItems model to a pager. Each position is looked up in the items and cast to
 * OpenFormTracker, which supplies the layout resource to inflate, the page title and the page
 * width. instantiateItem inflates the page, attaches it to the container and records a weak
 * reference under its position. destroyItem drops that entry and detaches the view. The page view
 * itself serves as the pager's key object.
 */
package com.bradelor.tab.items;

import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

/**
 * 将{@link ViewPagerItems}数据模型和{@link ViewPager}组件绑定起来
 */

public class ViewPagerItemAdapter extends PagerAdapter {

    private ViewPagerItems items;
    private LayoutInflater inflater;
    /**
     * Weak references keyed by position, so detached pages can still be garbage-collected; the
     * initial capacity is the item count.
     */
    private SparseArrayCompat<WeakReference<View>> viewCache;

    static {
        ReportUtil.addClassCallTime(-583122029);
    }

    public ViewPagerItemAdapter(ViewPagerItems items) {
        this.items = items;
        this.inflater = LayoutInflater.from(items.getContext());
        this.viewCache = new SparseArrayCompat<>(items.size());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        OpenFormTracker item = getItem(position);
        // Inflated with attachToRoot false so the container supplies layout params, while the view
        // is added exactly once, by the next line.
        View page = inflater.inflate(item.resource, container, false);
        container.addView(page);
        viewCache.put(position, new WeakReference<>(page));
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        viewCache.remove(position);
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the inflated view itself as
        // the key.
        return object == view;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getItem(position).getTitle();
    }

    @Override
    public float getPageWidth(int position) {
        return getItem(position).getWidth();
    }

    private OpenFormTracker getItem(int position) {
        // Throws ClassCastException if an element is not an OpenFormTracker.
        return (OpenFormTracker) items.get(position);
    }
}
