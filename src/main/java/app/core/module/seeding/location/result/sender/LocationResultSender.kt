package app.core.module.seeding.location.result.sender

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Hands a picked location back to the page that opened the location pages: the hosting screen
 * closes with the intent as its result (the location under "serial_obj").
 */
object LocationResultSender {

    @JvmStatic
    fun send(context: Context?, intent: Intent) {
        if (context is Activity) {
            context.setResult(Activity.RESULT_OK, intent)
            context.finish()
        }
    }
}
