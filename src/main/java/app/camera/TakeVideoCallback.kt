package app.camera

/**
 * Told once the take-video page's views are ready for the camera.
 */
interface TakeVideoCallback {
    fun onVideoReady()
}
