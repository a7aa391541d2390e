package com.quanoto.modules.brick.component.basewindow;

import android.widget.PopupWindow;

/**
 * An empty popup window that its page sizes and fills itself (tips under the title bar icons).
 */
public class BaseWindow extends PopupWindow {

    public BaseWindow() {
        super();
    }
}
