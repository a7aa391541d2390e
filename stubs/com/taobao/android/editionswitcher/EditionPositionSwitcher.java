// Stand-in for the edition switcher SDK (com.taobao.android.editionswitcher): no edition can be picked in
// this build, so none is selected.
package com.taobao.android.editionswitcher;

import android.content.Context;

public class EditionPositionSwitcher {

    public static PositionInfo getSelectedPosition(Context context) {
        return null;
    }
}
