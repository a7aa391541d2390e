package com.taobao.taopai.business.edit;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The video edit page's tabs, each with its title. A tab is told when it becomes the shown one;
 * until the tab the page opens on (the first index) has been shown, other tabs the pager settles on
 * on its way there are not reported.
 */
public class TPEditFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<TPEditFeatureBaseFragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private int firstIndex;
    private int shownIndex = -1;

    public TPEditFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFirstIndex(int firstIndex) {
        this.firstIndex = firstIndex;
    }

    public void addFragment(TPEditFeatureBaseFragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (position == shownIndex || (shownIndex < 0 && position != firstIndex)) {
            return;
        }
        shownIndex = position;
        fragments.get(position).utTabVisible();
    }
}
