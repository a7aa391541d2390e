package editor

import com.quanoto.modules.seeding.like.media.videoedit.LikeTakeVideoEditorFragment
import com.taobao.taopai.container.module.CustomModule
import com.taobao.taopai.container.module.fragment.CustomFragment

/**
 * The like-video flow's video editor hub ("customizer_hub"): its fragment is the editor page.
 */
class EditorModule : CustomModule() {

    override fun createFragment(): CustomFragment<*> {
        return LikeTakeVideoEditorFragment()
    }
}
