// Stand-in for the Taopai image preview's fling scroller (Gingerbread flavour) over OverScroller.
package com.taobao.taopai.business.image.preview.view.scroller;

import android.content.Context;
import android.widget.OverScroller;

public class GingerScroller {
    protected final OverScroller mScroller;

    public GingerScroller(Context context) {
        mScroller = new OverScroller(context);
    }

    public boolean computeScrollOffset() {
        return mScroller.computeScrollOffset();
    }
}
