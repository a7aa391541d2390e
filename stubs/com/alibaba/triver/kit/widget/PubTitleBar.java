// Stand-in for a widget of the Triver mini-app kit (com.alibaba.triver.kit.widget), the kit of the mini-app
// engine, which is not in this build. The title bar of public (the platform's look): the home badge with the app's logo and name.
package com.alibaba.triver.kit.widget;

import android.content.Context;
import android.view.View;

import com.alibaba.triver.kit.widget.action.PubHomeAction;

public class PubTitleBar extends BaseTitleBar {
    public PubTitleBar(Context context) {
        super(context);
        init();
    }

    public PubTitleBar(View contentView) {
        super(contentView);
        init();
    }

    private void init() {
        addAction(new PubHomeAction());
    }
}
