/*
 * Abstract vertical banner that pages a BannerImageList through a ViewPager found in the
 * subclass's layout. The constructor calls initView, which runs the subclass's inflateView and
 * getViewPagerId and registers this widget as the pager's page listener and as its own touch
 * listener. setData then stores the list, and updateView fills the adapter and jumps to the list's
 * current tab. Each selected page is reported back to the list, and touches on the widget are
 * forwarded to the pager while the parent is asked not to intercept them.
 */
package com.quanoto.base.ui.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quanoto.base.ui.loopviewpager.LoopViewPager;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.common.base.ui.data.BannerImageList;
import app.common.base.ui.banner.ItemClickListener;
import com.quanoto.base.ui.event.MotionEventConflictHandler;
import app.common.base.ui.model.BannerItem;
import app.common.base.util.collection.ListChecker;

import java.util.List;

public abstract class AbsBannerWidget extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnTouchListener {
    public ViewPager mViewPager;
    public BannerPagerAdapter mPagerAdapter;
    public BannerImageList mKoalaImageList;
    private MotionEventConflictHandler mMotionEventConflict = new MotionEventConflictHandler();

    static {
        ReportUtil.addClassCallTime(-1612755413);
        ReportUtil.addClassCallTime(-468432129);
    }

    public AbsBannerWidget(Context context) {
        this(context, null);
    }

    public AbsBannerWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView runs inside this constructor, so a subclass's inflateView and getViewPagerId
     * execute before any of that subclass's field initializers.
     */
    public AbsBannerWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflateView(context);
        // The view found by getViewPagerId must be a LoopViewPager, or this cast throws
        // ClassCastException.
        mViewPager = (LoopViewPager) findViewById(getViewPagerId());
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setClipChildren(false);
        setClipChildren(false);
        setOnTouchListener(this);
    }

    public abstract void inflateView(Context context);

    public abstract int getViewPagerId();

    public abstract BannerPagerAdapter getAdapter(Context context);

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int i) {
        // Page changes before setData, or after null data, are dropped.
        if (mKoalaImageList != null) {
            mKoalaImageList.onPageSelected(i);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mViewPager != null) {
            if (getParent() != null) {
                // Keeps scrolling containers above this widget from taking over a gesture that
                // reaches it.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return mViewPager.dispatchTouchEvent(event);
        }
        return false;
    }

    public void setData(BannerImageList koalaImageList) {
        mKoalaImageList = koalaImageList;
        updateView();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        if (mPagerAdapter != null) {
            mPagerAdapter.setOnItemClickListener2(listener);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        mMotionEventConflict.handleTouchConflict(this, ev);
        return super.onInterceptTouchEvent(ev);
    }

    public void updateView() {
        // With no list or no items, the pager keeps its previous adapter and page.
        if (mKoalaImageList == null || ListChecker.isEmpty(mKoalaImageList.getItems())) {
            return;
        }
        int currentTab = mKoalaImageList.getCurrentTabIndex();

        getAdapter(getContext()).setItems(mKoalaImageList.getItems());
        mViewPager.setAdapter(mPagerAdapter);
        // The offscreen limit equals the item count, so with 5 items up to 5 pages on each side of
        // the current one stay built.
        mViewPager.setOffscreenPageLimit(mKoalaImageList.getItems().size());

        mViewPager.setCurrentItem(currentTab);
    }

    public abstract static class BannerPagerAdapter extends PagerAdapter {
        public abstract void setItems(List<? extends BannerItem> items);

        public abstract void setOnItemClickListener2(ItemClickListener onItemClickListener);
    }
}
