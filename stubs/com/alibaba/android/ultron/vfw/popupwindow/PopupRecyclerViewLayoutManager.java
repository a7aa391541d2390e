// Stand-in for the popup list layout manager of the Ultron dynamic-page engine SDK
// (com.alibaba.android.ultron.vfw.popupwindow). A plain stand-in: it lays the popup's items
// out as an ordinary linear list.
package com.alibaba.android.ultron.vfw.popupwindow;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class PopupRecyclerViewLayoutManager extends LinearLayoutManager {

    public PopupRecyclerViewLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
