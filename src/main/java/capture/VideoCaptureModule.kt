package capture

import com.quanoto.modules.seeding.like.media.videotake.LikeTakeVideo2Fragment
import com.taobao.drabelor.business.common.model.DrabelorParams
import com.taobao.taopai.business.record.RecorderModel
import com.taobao.taopai.container.edit.MediaEditorSession
import com.taobao.taopai.container.record.module.MediaCaptureModule
import com.taobao.taopai.container.record.module.MediaCaptureToolFragment

/**
 * The like-video flow's capture hub ("customizer_hub"): the record page shows the take-video
 * fragment in its hub container.
 */
class VideoCaptureModule(
    moduleName: String,
    drabelorParams: DrabelorParams?,
    recorderModel: RecorderModel?,
    editorSession: MediaEditorSession?
) : MediaCaptureModule(moduleName, drabelorParams, recorderModel, editorSession) {

    override fun createHubFragment(): MediaCaptureToolFragment<*> {
        return LikeTakeVideo2Fragment()
    }
}
