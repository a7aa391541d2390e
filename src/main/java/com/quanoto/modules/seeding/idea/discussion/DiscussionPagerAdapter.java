/*
 * Feeds a fragment pager from an ordered list of id strings and builds one detail fragment per id.
 * Callers fill the list through addFragmentId or setFragmentIds, and each change calls
 * notifyDataSetChanged so that getCount follows the list size. setParams stores the discussion id,
 * page source and reply flag that each page receives when it is built.
 */
package com.quanoto.modules.seeding.idea.discussion;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class DiscussionPagerAdapter extends DataFragmentPagerAdapter<String> {
    public final FragmentManager fragmentManager;
    public List<String> fragmentIds;
    public String discussionId;
    public String pageSource;
    public boolean showReply;

    public DiscussionPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
        fragmentIds = new ArrayList<>();
    }

    public void addFragmentId(String fragmentId) {
        // Ids already present are skipped, so adding "a" twice leaves one page and no extra
        // refresh.
        if (!fragmentIds.contains(fragmentId)) {
            fragmentIds.add(fragmentId);
            notifyDataSetChanged();
        }
    }

    public void setFragmentIds(List<String > fragmentIdsList) {
        // The old ids are cleared before the copy, so the argument must be non-null or addAll
        // throws with the list already empty.
        fragmentIds.clear();
        fragmentIds.addAll(fragmentIdsList);
        notifyDataSetChanged();
    }

    @Override
    public boolean isSameData(String inputValue, String compareValue) {
        // A null or empty input matches any value; otherwise "a" against "a" is true and "a"
        // against null is false.
        if (TextUtils.isEmpty(inputValue)) {
            return true;
        }
        return inputValue.equals(compareValue);
    }

    public void setParams(String discussionId,String pageSource, boolean showReply) {
        this.discussionId = discussionId;
        this.pageSource = pageSource;
        this.showReply = showReply;
    }

    @Override
    public int getCount() {
        return fragmentIds.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The shared params are read at creation time, so a page built before setParams gets the
        // values stored then.
        return RecommendDetailFragment.invoke(fragmentIds.get(position), discussionId, pageSource, showReply);
    }

    @Override
    public int indexOfData(String t) {
        return fragmentIds.indexOf(t);
    }

    @Override
    public String getDataAt(int position) {
        // Positions out of range, such as -1 or size(), return an empty string instead of
        // throwing.
        if (position < 0 || position >= fragmentIds.size()) {
            return "";
        }
        return fragmentIds.get(position);
    }
}
