/*
 * Callback that receives new left, top, right and bottom padding values.
 */
package com.quanoto.modules.dynamicContainer;

public interface PaddingListener {
    void onPaddingChanged(int left, int top, int right, int bottom);
}
