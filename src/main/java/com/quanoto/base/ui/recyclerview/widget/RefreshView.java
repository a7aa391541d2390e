/*
 * Lets a pull-to-refresh handler also supply the View it displays.
 */
package com.quanoto.base.ui.recyclerview.widget;

import android.view.View;

import com.quanoto.base.ui.ptr.PtrUIHandler;

public interface RefreshView extends PtrUIHandler {

    /**
     * 返回用于刷新展示的 View
     */
    public View getRefreshView();
}
