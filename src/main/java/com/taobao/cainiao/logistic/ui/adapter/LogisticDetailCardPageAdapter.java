/*
 * Backs a ViewPager with a replaceable list of fragments and records the page the pager makes
 * primary, which getCurrentFragment returns. setFragments removes the old fragments, swaps the
 * list and notifies. Because getItemPosition reports every item as gone, the pager then builds its
 * pages again from getItem.
 */
package com.taobao.cainiao.logistic.ui.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 物流卡片详情页Adapter
 */
public class LogisticDetailCardPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> list;
    private FragmentManager fragmentManager;
    private Fragment mCurrentFragment;

    /**
     * The list is used as given and must be non-null before the pager calls getCount or getItem.
     */
    public LogisticDetailCardPageAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        list = fragments;
        this.fragmentManager = fragmentManager;
    }

    public void setFragments(List<Fragment> fragments) {
        if (list != null) {
            // FragmentPagerAdapter finds an existing fragment by a tag built from its
            // position-based item id. Without this removal the pager would reattach the old
            // fragment at a position instead of taking the new one. executePendingTransactions
            // makes the removal finish before notifyDataSetChanged re-creates the pages.
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for(Fragment f : list){
                ft.remove(f);
            }
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }

        list = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // PagerAdapter.POSITION_NONE
        return -2;
    }
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        mCurrentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getCurrentFragment()
    {
        return mCurrentFragment;
    }
}
