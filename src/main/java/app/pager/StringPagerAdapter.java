/*
 * Supplies page titles to a ViewPager from its own copy of the given list.
 */
package app.pager;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class StringPagerAdapter extends PagerAdapter {
    public ArrayList<String> titles;

    public StringPagerAdapter(List<String> titleList) {
        if (titles == null) {
            titles = new ArrayList<>();
        }
        titles.clear();
        // titleList must be non-null; its elements are copied, so later changes to the caller's
        // list don't reach the adapter.
        titles.addAll(titleList);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return false;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo wraps indexes: with three titles, position 4 returns titles.get(1).
        return titles.get(position % titles.size());
    }
}
