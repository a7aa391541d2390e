// Stand-in for the Alipay UI kit's list with a pinned section header (the kit is not served): a plain
// ListView, and the contract its adapters fill in for the header.
package com.alipay.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class APPinnedHeaderListView extends ListView {

    public APPinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface PinnedHeaderAdapter {
        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position, int alpha);
    }
}
