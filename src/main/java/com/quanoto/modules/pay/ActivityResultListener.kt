/*
 * Forwards any activity result to a Weex JavaScript callback as the fixed value 1, ignoring
 * request code, result code and intent.
 */
package com.quanoto.modules.pay

import android.content.Intent

import com.quanoto.core.app.ActivityResultCallback

import org.apache.weex.bridge.JSCallback

internal class ActivityResultListener(private val callback: JSCallback) : ActivityResultCallback {
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callback.invoke(1)
    }
}
