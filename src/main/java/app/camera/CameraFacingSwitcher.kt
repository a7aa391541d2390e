package app.camera

import com.taobao.taopai.container.record.module.MediaCaptureModule

/**
 * Puts the opened camera on the lens the recorder model holds once the take-video page is ready.
 */
class CameraFacingSwitcher(
    val captureModule: MediaCaptureModule?,
    val view: TakeVideoView?
) : TakeVideoCallback {

    override fun onVideoReady() {
        val recorderModel = captureModule?.recorderModel ?: return
        val cameraEditor = captureModule.editorSession?.cameraEditor ?: return
        // No camera opened (the page has no camera client): nothing to turn.
        cameraEditor.cameraClient ?: return
        cameraEditor.setCameraFacing(recorderModel.cameraLensFacing)
    }
}
