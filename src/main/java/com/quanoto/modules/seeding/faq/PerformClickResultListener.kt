/*
 * Clicks the given view again when an activity result arrives with RESULT_OK and request code 0,
 * so an action interrupted by another screen runs once more.
 */
package com.quanoto.modules.seeding.faq

import android.app.Activity
import android.content.Intent
import android.view.View

import com.quanoto.core.app.ActivityResultCallback

internal class PerformClickResultListener internal constructor(private val view: View) : ActivityResultCallback, app.activity2.ActivityResultListener {


    override fun onActivityResult(requestCode: kotlin.Int, resultCode: kotlin.Int, data: Intent?) {
        if (Activity.RESULT_OK == resultCode && requestCode == 0) {
            view.performClick()
        }
    }
}
