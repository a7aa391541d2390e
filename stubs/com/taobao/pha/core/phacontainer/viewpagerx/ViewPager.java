// Stand-in for part of the PHA (progressive hybrid app) container SDK (com.taobao.pha): the SDK's own
// copy of the paging view, here the support library's ViewPager under the SDK's name. The container's
// view-pager page shows its frames without one, so web views find no such parent.
package com.taobao.pha.core.phacontainer.viewpagerx;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends androidx.viewpager.widget.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
