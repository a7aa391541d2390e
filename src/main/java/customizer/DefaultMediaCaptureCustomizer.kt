package customizer

import capture.VideoCaptureModule
import com.taobao.taopai.container.plugin.IPlugin
import com.taobao.taopai.container.record.module.IMediaCaptureModule
import com.taobao.taopai.custom.api.record.MediaCaptureCustomizer

/**
 * The like-video flow's record customizer (feature code 0): its hub is the take-video module; it
 * adds no plugins of its own.
 */
class DefaultMediaCaptureCustomizer : MediaCaptureCustomizer() {

    override fun getName(): String? = null

    override fun onInitialize() {
    }

    override fun getCustomPlugins(): List<IPlugin>? = null

    override fun onCreateModule(moduleName: String?): IMediaCaptureModule? {
        return when (moduleName) {
            "customizer_hub" -> VideoCaptureModule(moduleName, drabelorParams, mRecorderModel, mMediaEditorSession)
            else -> null
        }
    }

    override fun onPageEnter() {
    }
}
