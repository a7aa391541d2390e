// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx).
// A plain stand-in: the FrameLayout that DX layout nodes render into.
package com.taobao.android.dinamicx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DXNativeFrameLayout extends FrameLayout {

    public DXNativeFrameLayout(Context context) {
        super(context);
    }

    public DXNativeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
