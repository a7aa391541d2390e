/*
 * Builds one ImageView per page of a ViewPager's adapter and marks the current one. setViewPager
 * registers this view as the page listener and calls notifyDataSetChanged, which rebuilds the
 * children and then selects the stored index; onPageSelected goes through setCurrentItem. With an
 * IconIndicatorAdapter each view keeps the adapter's image and is marked through setSelected; for
 * any other adapter setCurrentItem swaps between a selected and an unselected dot drawable.
 */
package com.quanoto.base.ui.pageindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quanoto.R;

/**
 * A horizontal row of icons, one a page of a ViewPager; the icon of the current page is the
 * selected one. An adapter that is an {@link IconIndicatorAdapter} gives each page's icon
 * (drawn selected through the view's selected state); other adapters get plain dots.
 */
public class IconPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    /**
     * Index of the selected view; it survives rebuilds and is clamped to the last view in
     * notifyDataSetChanged.
     */
    private int mSelectedIndex;
    /**
     * Left margin before every view but the first; it defaults to 5dp rounded to the nearest
     * pixel, 10 px at density 2.
     */
    private int mIndicatorSpace;
    private int mPadding;

    public IconPageIndicator(Context context) {
        this(context, null);
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mIndicatorSpace = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Space between two icons, and the padding of each icon, in pixels. */
    public void setIndicatorSpace(float space, float padding) {
        // Both values are truncated to whole pixels (4.8 becomes 4), and the views are rebuilt so
        // the new margins and padding take effect.
        mIndicatorSpace = (int) space;
        mPadding = (int) padding;
        notifyDataSetChanged();
    }

    public void setViewPager(ViewPager viewPager) {
        setViewPager(viewPager, viewPager != null ? viewPager.getCurrentItem() : 0);
    }

    public void setViewPager(ViewPager viewPager, int initialPosition) {
        // Registration changes only for a different pager, so passing the same one again does not
        // register twice; the index and the views are still reset.
        if (mViewPager != viewPager) {
            if (mViewPager != null) {
                mViewPager.removeOnPageChangeListener(this);
            }
            mViewPager = viewPager;
            if (mViewPager != null) {
                mViewPager.addOnPageChangeListener(this);
            }
        }
        mSelectedIndex = initialPosition;
        // Builds from the adapter the pager holds at this moment; an adapter set later needs
        // another call to notifyDataSetChanged.
        notifyDataSetChanged();
    }

    /** Builds the icons again from the pager's adapter. */
    public void notifyDataSetChanged() {
        // Old views go first, so with no pager or no adapter the row is left empty.
        removeAllViews();
        PagerAdapter adapter = mViewPager != null ? mViewPager.getAdapter() : null;
        if (adapter == null) {
            return;
        }
        IconIndicatorAdapter iconAdapter = adapter instanceof IconIndicatorAdapter ? (IconIndicatorAdapter) adapter : null;
        int count = iconAdapter != null ? iconAdapter.getCount() : adapter.getCount();
        for (int i = 0; i < count; i++) {
            ImageView view = new ImageView(getContext());
            view.setPadding(mPadding, mPadding, mPadding, mPadding);
            if (iconAdapter != null) {
                // Views of other adapters get their image in setCurrentItem below.
                view.setImageResource(iconAdapter.getIndicatorRes(i));
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                lp.leftMargin = mIndicatorSpace;
            }
            addView(view, lp);
        }
        // Clamping: index 5 with 3 pages becomes 2; with 0 pages it becomes -1, which selects no
        // view.
        if (mSelectedIndex >= count) {
            mSelectedIndex = count - 1;
        }
        setCurrentItem(mSelectedIndex);
        requestLayout();
    }

    public void setCurrentItem(int item) {
        mSelectedIndex = item;
        // Decided again on every call from the adapter the pager holds now.
        boolean icons = mViewPager != null && mViewPager.getAdapter() instanceof IconIndicatorAdapter;
        for (int i = 0, n = getChildCount(); i < n; i++) {
            // The cast holds as long as every child is one of the ImageViews built in
            // notifyDataSetChanged.
            ImageView child = (ImageView) getChildAt(i);
            boolean selected = i == item;
            // setSelected drives the selector drawables of an icon adapter; plain dots are marked
            // by swapping the drawable instead.
            child.setSelected(selected);
            if (!icons) {
                child.setImageResource(selected ? R.drawable.pageindicator_icon : R.drawable.pageindicator_icon_unselected);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
