/*
 * Dismiss listener for the conditions popup. When the popup closes, it calls
 * resetConditionsView(-1) on the owning fragment's sort widget if that widget exists.
 */
package com.quanoto.modules.brands.branddetail.ui;

import android.widget.PopupWindow;

/**
 * 下拉框消失监听器
 */
public class ConditionPopDismissListener implements PopupWindow.OnDismissListener {
    public final SortWidgetCallback callback;

    public ConditionPopDismissListener(SortWidgetCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss() {
        if (null != callback.owner.mSortWidget) {
            callback.owner.mSortWidget.resetConditionsView(-1);
        }
    }
}
