package com.quanoto.framework.ui.smarttablayout.v4;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

/**
 * The pages of a tab pager of support-library fragments (the other version's pages are
 * support-library FragmentActivities): each page's title, fragment class and arguments, in the
 * order they were added.
 */
public class FragmentPagerItems extends ArrayList<FragmentPagerItems.Item> {

    private static final long serialVersionUID = 1L;

    final Context context;

    public FragmentPagerItems(Context context) {
        this.context = context;
    }

    public static Creator with(Context context) {
        return new Creator(context);
    }

    /** One page: its tab title, and the fragment made from the class with the arguments. */
    public static class Item {
        final CharSequence title;
        final String className;
        final Bundle args;

        Item(CharSequence title, Class<? extends Fragment> fragmentClass, Bundle args) {
            this.title = title;
            this.className = fragmentClass.getName();
            this.args = args;
        }

        Fragment instantiate(Context context) {
            return Fragment.instantiate(context, className, args);
        }
    }

    /** Adds pages one after another; create() gives them. */
    public static class Creator {
        private final FragmentPagerItems items;

        public Creator(Context context) {
            items = new FragmentPagerItems(context);
        }

        public Creator add(CharSequence title, Class<? extends Fragment> fragmentClass) {
            return add(title, fragmentClass, new Bundle());
        }

        public Creator add(CharSequence title, Class<? extends Fragment> fragmentClass, Bundle args) {
            items.add(new Item(title, fragmentClass, args));
            return this;
        }

        public FragmentPagerItems create() {
            return items;
        }
    }
}
