// Stand-in for the page theme of Alibaba's Ultron trade framework
// (com.alibaba.android.ultron.trade.theme). No theme is fetched from a server: a page made with it
// keeps the colours of its own resources. It holds the page's context only.
package com.alibaba.android.ultron.trade.theme;

import android.content.Context;

public class ThemeManager {

    private final Context mContext;

    public ThemeManager(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
