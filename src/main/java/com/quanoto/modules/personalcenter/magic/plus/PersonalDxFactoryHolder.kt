/*
 * Keeps one shared DX manager provider for the personal page. getFactory creates the provider on
 * first use and caches it in sharedFactory until clearFactory resets it. Each engine built through
 * the provider registers two custom widgets and a notification listener that posts a
 * PCBrandDXTemplateReadyEvent on EventBus for every notification.
 */
package com.quanoto.modules.personalcenter.magic.plus

import android.content.Context
import com.quanoto.modules.personalcenter.viewholder.dx.DXEngineHolder
import com.quanoto.modules.personalcenter.viewholder.dx.DXModelUtils
import com.taobao.android.dinamicx.notification.DXNotificationResult
import app.pelrito.widget2.AutoLoopSliderLayout
import app.pelrito.widget2.NativeRecyclerScrollerLayout
import app.garrarex.PelriToManager
import de.greenrobot.event.EventBus

/**
 * 个人页面中dx模版创建封装
 */
object PersonalDxFactoryHolder {
    var sharedFactory: DXModelUtils.DXManagerProvider? = null

    fun getFactory(context: Context): DXModelUtils.DXManagerProvider {
        return sharedFactory ?: createFactory(context).also {
            sharedFactory = it
        }
    }

    fun createFactory(context: Context): DXModelUtils.DXManagerProvider {
        // Each time this lambda runs, it builds a new engine with the same context.
        return DXModelUtils.DXManagerProvider {
            createDxEngine(context)
        }
    }

    fun createDxEngine(context: Context): PelriToManager {
        val engine = DXEngineHolder.createEngine(context)
        engine.engine.registerNotificationListener { onDxNotification(it) }
        engine.engine.apply {
            registerWidget(5192418215958133202, NativeRecyclerScrollerLayout.Factory())
            registerWidget(7645421793448373229, AutoLoopSliderLayout.Factory())
        }
        return engine
    }

    fun onDxNotification(result: DXNotificationResult) {
        // The result itself is not inspected, so any notification triggers the event.
        EventBus.getDefault().post(PCBrandDXTemplateReadyEvent())
    }

    fun clearFactory() {
        sharedFactory = null
    }
}
