/*
 * Callback that reports the index of the tab switched to.
 */
package com.quanoto.modules.brands.branddetail.ui;

public interface TabSwitchListener {
    void onSwitchTab(int curIndex);
}
