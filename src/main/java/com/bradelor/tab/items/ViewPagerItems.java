/*
 * A concrete item list for plain PagerItem entries; with() returns a Builder whose public items
 * field holds the new, empty list.
 */
package com.bradelor.tab.items;

import android.content.Context;

import pageritem.PagerItem;

public class ViewPagerItems extends PagerItems<PagerItem> {

    private static final long serialVersionUID = 2180645363911735413L;

    public ViewPagerItems(Context context) {
        super(context);
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        public final ViewPagerItems items;

        public Builder(Context context) {
            this.items = new ViewPagerItems(context);
        }
    }
}
