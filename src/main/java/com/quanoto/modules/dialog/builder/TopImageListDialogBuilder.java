/*
 * Adds a ListAdapter and a title to the top-image settings; both are plain fields with no setters.
 */
package com.quanoto.modules.dialog.builder;

import android.widget.ListAdapter;

public class TopImageListDialogBuilder extends TopImageDialogBuilder {
    public TopImageListDialogBuilder() {
        super();
    }

    public ListAdapter listAdapter;
    public String title;
}
