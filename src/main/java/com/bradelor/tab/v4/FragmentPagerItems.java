/*
 * Builds an ordered list of fragment pager items: with() makes a Builder around an empty list,
 * each add method appends one item and returns that Builder for chaining, and create() hands back
 * the list.
 */
package com.bradelor.tab.v4;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.bradelor.tab.items.PagerItems;

import pager.FragmentPagerItem;

public class FragmentPagerItems extends PagerItems<FragmentPagerItem> {

    private static final long serialVersionUID = 1499204428439684376L;

    public FragmentPagerItems(Context context) {
        super(context);
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        public final FragmentPagerItems items;

        public Builder(Context context) {
            this.items = new FragmentPagerItems(context);
        }

        /**
         * Appends in call order, so the list order matches the add calls; duplicates are kept, as
         * ArrayList allows.
         */
        public Builder addItem(FragmentPagerItem item) {
            items.add(item);
            return this;
        }

        public Builder addFragment(CharSequence cls, Class<? extends Fragment> cls2) {
            return this.addItem(FragmentPagerItem.of(cls, cls2));
        }

        public Builder addFragmentWithArguments(CharSequence cls,
                                                Class<? extends Fragment> cls2,
                                                Bundle bundle) {
            return this.addItem(FragmentPagerItem.ofWithArguments(cls, cls2, bundle));
        }

        /**
         * Returns the very list the builder keeps adding to, so later add calls on this builder
         * still change it.
         */
        public FragmentPagerItems create() {
            return items;
        }
    }
}
