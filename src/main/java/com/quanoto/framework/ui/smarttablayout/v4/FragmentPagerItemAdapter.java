/*
 * Feeds a ViewPager from a FragmentPagerItems list. The page count and tab titles are read from
 * the list, and each page's fragment is built from its stored class name and arguments with the
 * list's context.
 */
package com.quanoto.framework.ui.smarttablayout.v4;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/** A support-library pager over FragmentPagerItems: a page's fragment is made when first shown. */
public class FragmentPagerItemAdapter extends FragmentPagerAdapter {

    private final FragmentPagerItems pages;

    public FragmentPagerItemAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment instance.
        return pages.get(position).instantiate(pages.context);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).title;
    }
}
