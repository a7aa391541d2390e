/*
 * Pager adapter that supplies page titles from its own copy of the given list. The page count is
 * the number of titles, and each title is looked up by position.
 */
package com.quanoto.goodsdetail.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class TabAdapter extends PagerAdapter {
    public ArrayList<String> titles;

    static {
        ReportUtil.addClassCallTime(-849659471);
    }

    public TabAdapter(List<String> list) {
        this.titles = new ArrayList<>();
        this.titles.clear();
        this.titles.addAll(list);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return false;
    }

    @Override
    public int getCount() {
        return this.titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo wraps a position back into range: with 3 titles, position 5 gives the title
        // at index 2. An empty list makes this throw ArithmeticException.
        return this.titles.get(position % this.titles.size());
    }
}
