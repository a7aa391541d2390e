// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx).
// A plain stand-in: templates are not downloaded or rendered; views are empty containers.
package com.taobao.android.dinamicx.notification;

public interface IDXNotificationListener {

    /** Called by the engine with the templates that were updated, finished or failed. */
    void onNotificationListener(DXNotificationResult result);
}
