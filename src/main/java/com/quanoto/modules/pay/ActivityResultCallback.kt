/*
 * Adapts the app's activity-result callback to a Weex JSCallback, answering each result with 1
 * whatever the codes or data.
 */
package com.quanoto.modules.pay

import android.content.Intent
import com.taobao.weex.bridge.JSCallback

class ActivityResultCallback(private val callback: JSCallback) : com.quanoto.core.app.ActivityResultCallback {
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callback.invoke(1)
    }
}
