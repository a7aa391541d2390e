/*
 * Collects fragment page entries into a list tied to a Context; each entry pairs a title, a
 * fragment class and an arguments Bundle. Callers start with with(context), chain add calls on the
 * Builder, then read its pagerItems field, which holds the entries in the order they were added.
 */
package com.quanoto.base.ui.smarttablayout.v4;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.quanoto.base.ui.smarttablayout.items.PagerItems;

import pager.FragmentPagerItem;

public class FragmentPagerItems extends PagerItems<FragmentPagerItem> {
    private static final long serialVersionUID = 1499204428439684376L;

    public FragmentPagerItems(Context context) {
        super(context);
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        /**
         * The list being built; each add call appends to it directly, so it can be read at any
         * point in the chain.
         */
        public final FragmentPagerItems pagerItems;

        public Builder(Context context) {
            this.pagerItems = new FragmentPagerItems(context);
        }

        public final Builder addItem(FragmentPagerItem item) {
            pagerItems.add(item);
            return this;
        }

        public final Builder addFragment(CharSequence title, Class<? extends Fragment> viewClass) {
            // Passes a fresh empty Bundle rather than null, so this entry has an arguments object
            // just like one from addFragmentWithBundle.
            return addItem(FragmentPagerItem.ofWithArguments(title, viewClass, new Bundle()));
        }

        public final Builder addFragmentWithBundle(CharSequence title, Class<? extends Fragment> viewClass, Bundle args) {
            return addItem(FragmentPagerItem.ofWithArguments(title, viewClass, args));
        }
    }
}
