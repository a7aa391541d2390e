package app.camera

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import com.taobao.taopai.container.record.module.MediaCaptureModule

/**
 * Tap to focus on the take-video page: a tap on the page's content asks the camera to focus at that
 * point (as fractions of the content size) while its auto focus is active.
 */
class CameraFocusController(activity: Activity, val captureModule: MediaCaptureModule?) : View.OnTouchListener {

    init {
        activity.findViewById<View>(android.R.id.content)?.setOnTouchListener(this)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action != MotionEvent.ACTION_UP || v.width == 0 || v.height == 0) {
            return false
        }
        val camera = captureModule?.editorSession?.cameraEditor?.cameraClient ?: return false
        if (!camera.isAutoFocusActive) {
            return false
        }
        camera.autoFocus(event.x / v.width, event.y / v.height, 1.0f, null)
        return true
    }
}
