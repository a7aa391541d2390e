/*
 * Bridge handler that also owns a request code and receives the matching activity result.
 */
package com.quanoto.modules.jsbridge.listener;

import android.content.Intent;

public interface JsResultObserver extends JsObserver {

    int getRequestCode();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
