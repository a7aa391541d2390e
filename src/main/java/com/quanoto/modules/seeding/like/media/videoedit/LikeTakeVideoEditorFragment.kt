/*
 * Shows the video editor page and, once its view exists, listens for window insets on the
 * activity's decor view. On each inset dispatch it turns on fullscreen unless the screen has a
 * cutout. It then computes ratio bounds and hands them to the editor session through PluginCompat
 * as the curtain ratio. The insets are returned unconsumed so other views still receive them.
 */
package com.quanoto.modules.seeding.like.media.videoedit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.quanoto.R
import com.quanoto.modules.seeding.like.media.videotake.VideoTakeUtils
import com.taobao.taopai.business.util.KitKatCompat
import com.taobao.taopai.business.util.TPSupportDisplayCutout
import com.taobao.taopai.container.module.fragment.CustomFragment
import com.taobao.taopai.container.plugin.PluginCompat
import editor.EditorModule

class LikeTakeVideoEditorFragment : CustomFragment<EditorModule>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.like_media_take_video_editor_page, container, false)
    }
    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        KitKatCompat.setOnApplyWindowInsetsListener(activity!!.window.decorView, windowInsetsListener@ { _, windowInsets ->
            if (!TPSupportDisplayCutout.isCutoutScreen(activity, windowInsets.wrapper)) {
                activity!!.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
            // context!! throws if the listener fires after the fragment has been detached from its
            // context.
            val bounds = VideoTakeUtils.calculateRatioBounds(context!!, null)
            val compat = PluginCompat(getModule()?.editorSession)
            compat.setCurtainRatio(bounds)
            windowInsets // 不消耗
        })
    }
}
