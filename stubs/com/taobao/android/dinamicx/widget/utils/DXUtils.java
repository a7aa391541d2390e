// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx).
// A plain stand-in: templates are not downloaded or rendered; views are empty containers.
package com.taobao.android.dinamicx.widget.utils;

public final class DXUtils {

    private DXUtils() {
    }

    /**
     * The android.view.Gravity value for a node gravity. The stand-in's nodes keep their gravity as
     * an android.view.Gravity value already (see DXWidgetNode.getAbsoluteGravity), so it is returned as is.
     */
    public static int transformToNativeGravity(int gravity) {
        return gravity;
    }
}
