// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx).
// A plain stand-in: templates are not downloaded or rendered; views are empty containers.
package com.taobao.android.dinamicx.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class DXNativeAutoLoopRecyclerView extends RecyclerView {

    public DXNativeAutoLoopRecyclerView(Context context) {
        super(context);
    }

    public DXNativeAutoLoopRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
