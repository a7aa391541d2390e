/*
 * Base pager adapter that inflates one page layout per position, maps the pager position onto the
 * item list and passes the page to a subclass binder. Subclasses supply the layout, an emptiness
 * test, a preparation step and a binder each for normal and empty items. The inflater, items, loop
 * and pageWidth fields must be set before the pager requests pages. In loop mode the count is made
 * huge so swiping keeps wrapping over the list.
 */
package com.quanoto.modules.seeding;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.collections.CollectionUtils;

import java.util.List;

public abstract class ViewPagerAdapter<T> extends PagerAdapter {
    public LayoutInflater inflater;
    public List<T> items;
    public boolean loop;
    public float pageWidth;

    static {
        ReportUtil.addClassCallTime(-595259738);
    }

    public abstract void bindNormalItem(View itemView, T item, int position);

    public abstract void bindSpecialItem(View itemView, T item, int position);

    public abstract int getLayoutResId();

    public abstract boolean isEmptyItem(T t);

    public abstract void prepareItem(T t);

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // The view is inflated with no parent, so the root's layout params are not resolved
        // against the container.
        View view = this.inflater.inflate(getLayoutResId(), null);
        container.addView(view);
        // In loop mode the pager position wraps around the real list
        int index = this.loop ? position % this.items.size() : position;
        // With three items in loop mode, position 7 reads index 7 % 3 = 1; without loop the
        // position must already be a valid index.
        T item = this.items.get(index);
        prepareItem(item);
        // prepareItem runs before the emptiness test, so it can change which binder is picked;
        // both binders receive the raw pager position.
        if (isEmptyItem(item)) {
            bindSpecialItem(view, item, position);
        } else {
            bindNormalItem(view, item, position);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so it is removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages, so instantiateItem never has to index into it.
        if (CollectionUtils.isEmpty(this.items)) {
            return 0;
        }
        if (this.loop) {
            // A single item is not looped, giving one page that cannot be swiped.
            return this.items.size() == 1 ? 1 : Integer.MAX_VALUE;
        } else {
            return this.items.size();
        }
    }

    @Override
    public float getPageWidth(int position) {
        return this.pageWidth;
    }
}
