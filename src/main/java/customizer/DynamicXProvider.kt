package customizer

import com.taobao.taopai.container.module.CustomModule
import com.taobao.taopai.custom.api.edit.EditorVideoHubCustomizer
import editor.EditorModule

/**
 * The like-video flow's video editor customizer (feature code 4): its hub module shows the
 * like-video editor page.
 */
class DynamicXProvider : EditorVideoHubCustomizer() {

    override fun getName(): String? = null

    override fun onInitialize() {
    }

    override fun onCreateModule(moduleName: String?): CustomModule? {
        return when (moduleName) {
            "customizer_hub" -> EditorModule()
            else -> null
        }
    }
}
