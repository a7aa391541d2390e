/*
 * A list of pager items that also carries the Context it was created with, which subclasses and
 * their users can read through getContext.
 */
package com.quanoto.base.ui.smarttablayout.items;

import android.content.Context;

import java.util.ArrayList;

import pageritem.PagerItem;

public abstract class PagerItems<T extends PagerItem> extends ArrayList<T> {
    private static final long serialVersionUID = -6960931031522345064L;

    private final Context context;

    protected PagerItems(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
