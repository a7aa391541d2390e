/*
 * Supplies a fragment pager whose pages are keyed by the strings in pageKeys, in display order.
 * Each page is built by RecommendDetailFragment.invoke from its key plus the shared fromTag,
 * fromSource and isOwnerView values, so setFragmentParams must run before pages are created for
 * those values to apply. addTab and setTabs change the keys and notify the pager, and the last
 * three overrides map between keys and positions.
 */
package com.quanoto.modules.seeding.idea.discussion;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendDetailFragmentAdapter extends OpenFragmentStatePagerAdapter<String> {

    public List<String> pageKeys = new ArrayList<>();
    public String fromTag;
    public String fromSource;
    public boolean isOwnerView;

    static {
        ReportUtil.addClassCallTime(2069287734);
    }

    public RecommendDetailFragmentAdapter(FragmentManager fm) {
        super(fm);
        new HashMap<>();
    }

    /**
     * Duplicate keys are ignored, so a repeated call neither adds a page nor triggers a refresh.
     */
    public void addTab(String key) {
        if (!pageKeys.contains(key)) {
            pageKeys.add(key);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return pageKeys.size();
    }

    @Override
    public Fragment getItem(int position) {
        return RecommendDetailFragment.invoke(pageKeys.get(position), fromTag, fromSource, isOwnerView);
    }

    public void setTabs(List<String> tabKeys) {
        pageKeys.clear();
        pageKeys.addAll(tabKeys);
        notifyDataSetChanged();
    }

    public void setFragmentParams(String fromTag, String fromSource, boolean isOwnerView) {
        this.fromTag = fromTag;
        this.fromSource = fromSource;
        this.isOwnerView = isOwnerView;
    }

    /**
     * An empty or null first key matches any other key; otherwise keys match only by equals.
     */
    @Override
    public boolean isSameItem(String paramf, String other) {
        if (TextUtils.isEmpty(paramf)) {
            return true;
        }
        return paramf.equals(other);
    }

    @Override
    public int indexOfItem(String tab) {
        return pageKeys.indexOf(tab);
    }

    /**
     * Out-of-range positions, including -1, yield an empty string instead of throwing.
     */
    @Override
    public String getItemData(int position) {
        return position < 0 || position >= pageKeys.size() ? "" : pageKeys.get(position);
    }
}
