package com.quanoto.minapp.titlebar;

import android.content.Context;

import com.alibaba.triver.kit.widget.BaseTitleBar;

/**
 * The app's own title bar of a mini-app page (KLPageLoadProxyImpl2 hands it to the mini-app engine
 * when the custom title bar is switched on): the kit's bar of actions and right-hand buttons.
 */
public class TitleBarImpl extends BaseTitleBar {

    public TitleBarImpl(Context context) {
        super(context);
    }
}
