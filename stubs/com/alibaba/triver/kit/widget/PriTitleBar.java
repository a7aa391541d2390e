// Stand-in for a widget of the Triver mini-app kit (com.alibaba.triver.kit.widget), the kit of the mini-app
// engine, which is not in this build. The title bar of private (the app's own look): a back button and the app name.
package com.alibaba.triver.kit.widget;

import android.content.Context;
import android.view.View;

import com.alibaba.triver.kit.widget.action.PriBackAction;
import com.alibaba.triver.kit.widget.action.PriCenterNameAction;

public class PriTitleBar extends BaseTitleBar {
    public PriTitleBar(Context context) {
        super(context);
        init();
    }

    public PriTitleBar(View contentView) {
        super(contentView);
        init();
    }

    private void init() {
        addAction(new PriBackAction());
        addAction(new PriCenterNameAction());
    }
}
