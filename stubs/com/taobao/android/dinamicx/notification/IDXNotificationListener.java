// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx).
// A plain stand-in: templates are not downloaded or rendered; views are empty containers.
package com.taobao.android.dinamicx.notification;

public interface IDXNotificationListener {

    /** Called by the engine; by default hands the result to onNotification. */
    default void onNotificationListener(DXNotificationResult result) {
        onNotification(result);
    }

    /** The same callback under the other name that part of the code implements. */
    default void onNotification(DXNotificationResult result) {
    }
}
