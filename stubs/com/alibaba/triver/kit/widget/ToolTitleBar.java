// Stand-in for a widget of the Triver mini-app kit (com.alibaba.triver.kit.widget), the kit of the mini-app
// engine, which is not in this build. The title bar of tool apps: the back-to-home button and the app name.
package com.alibaba.triver.kit.widget;

import android.content.Context;
import android.view.View;

import com.alibaba.triver.kit.widget.action.PriCenterNameAction;
import com.alibaba.triver.kit.widget.action.ToolsBackToHomeAction;

public class ToolTitleBar extends BaseTitleBar {
    public ToolTitleBar(Context context) {
        super(context);
        init();
    }

    public ToolTitleBar(View contentView) {
        super(contentView);
        init();
    }

    private void init() {
        addAction(new ToolsBackToHomeAction());
        addAction(new PriCenterNameAction());
    }
}
