/*
 * Pages a ViewPager through a fixed list of fragments, using each fragment's root view as the page
 * object. Creating the adapter is enough to wire it up, because the constructor installs it as
 * both the pager's adapter and its page-change listener. A fragment that is not yet added is added
 * without a container and committed synchronously, so its view exists; that view is then attached
 * to the pager if it has no parent. destroyItem does nothing, so pages stay attached once created.
 * Selection updates currentPosition and notifies pageChangeListener.
 */
package com.quanoto.modules.comment.imaging.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class FragmentViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    /**
     * Holds the index of the last selected page. It starts at 0 and changes only in
     * onPageSelected.
     */
    public int currentPosition = 0;
    private List<Fragment> fragments;
    private FragmentManager fragmentManager;
    /**
     * Optional listener; when it is null, the page callbacks only update currentPosition.
     */
    public PageChangeListener pageChangeListener;
    private ViewPager viewPager;

    /**
     * Default listener with empty methods. onPageChanged can be overridden; onScroll and
     * onScrollStateChange are static and do nothing.
     */
    public static class PageChangeListener {
        static {
            ReportUtil.addClassCallTime(1311447455);
        }

        public void onPageChanged(int i) {
        }

        public static void onScroll() {
        }

        public static void onScrollStateChange() {
        }
    }

    static {
        ReportUtil.addClassCallTime(618467807);
    }

    public FragmentViewPagerAdapter(FragmentManager fm, ViewPager vp, List<Fragment> f) {
        this.fragments = f;
        this.fragmentManager = fm;
        this.viewPager = vp;
        this.viewPager.setAdapter(this);
        this.viewPager.setOnPageChangeListener(this);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the fragment's view, so a page matches only its own view
        // instance.
        return view == obj;
    }

    /**
     * Left empty, so views stay in the container and fragments stay added after their pages scroll
     * away.
     */
    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = this.fragments.get(position);
        if (!fragment.isAdded()) {
            FragmentTransaction beginTransaction = this.fragmentManager.beginTransaction();
            // The fragment is tagged with its simple class name and added without a container id;
            // the pager attaches its view below.
            beginTransaction.add(fragment, fragment.getClass().getSimpleName());
            beginTransaction.commit();
            // Runs the commit at once, so the fragment's view exists before it is read on the next
            // line.
            this.fragmentManager.executePendingTransactions();
        }
        // The parent check stops the same view being added twice, which addView rejects with an
        // IllegalStateException.
        if (fragment.getView() != null && fragment.getView().getParent() == null) {
            container.addView(fragment.getView());
        }
        // Returns null if the fragment created no view; that null then serves as the page key.
        return fragment.getView();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (this.pageChangeListener != null) {
            // Both callbacks run only when a listener is set.
            PageChangeListener.onScroll();
        }
    }

    @Override
    public void onPageSelected(int position) {
        this.fragments.get(position).isAdded();
        // The stored position is updated before the listener runs, so the listener can read it.
        this.currentPosition = position;
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageChanged(currentPosition);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (this.pageChangeListener != null) {
            PageChangeListener.onScrollStateChange();
        }
    }
}
