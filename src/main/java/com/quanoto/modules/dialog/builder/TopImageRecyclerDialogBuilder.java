/*
 * Adds a RecyclerView adapter and layout manager to the top-image settings as plain fields, both
 * null until assigned.
 */
package com.quanoto.modules.dialog.builder;

import androidx.recyclerview.widget.RecyclerView;

public class TopImageRecyclerDialogBuilder extends TopImageDialogBuilder {
    public TopImageRecyclerDialogBuilder() {
        super();
    }

    public RecyclerView.Adapter adapter;
    public RecyclerView.LayoutManager layoutManager;
}
