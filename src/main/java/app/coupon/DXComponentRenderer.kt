/*
 * Renders a DXComponent into a FrameLayout while reusing one cached PelriToViewHolder across
 * calls. render first tries the cheapest path. If the same component object returns without a data
 * update, it only signals appearance. If the template matches the holder's current one, it rebinds
 * data in place. Otherwise it loads the template asynchronously. RenderCallback finishes that load
 * by replacing the container's children with the new root view, then binding the component and
 * signalling appearance on whichever holder the renderer has at that moment.
 */
package app.coupon

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import com.quanoto.modules.pelrito.context.DXComponent
import com.quanoto.modules.main.pelrito.widget.PelriToViewHolder
import com.quanoto.modules.speed.ViewWrapContext
import app.garrarex.PelriToManager
import app.garrarex.InflateCallback
import dx.channel.ChannelHost
import dx.channel.DXUserContextFactory
import com.taobao.android.dinamicx.DXRootView

/**
 * 通用 DXComponent 渲染 helper。
 * 泛型 <T : DXComponent>。
 */
class DXComponentRenderer<T : DXComponent>(
    private var context: Context,
    private var dxManager: PelriToManager?
) {
    /**
     * Null until the first full load. It is assigned only while null, so one holder serves every
     * later render.
     */
    private var dxWidget: PelriToViewHolder?

    fun render(model: T, container: FrameLayout) {
        if (dxWidget != null && dxWidget!!.rootView != null) {
            if (model === dxWidget!!.component) {
                if (!model.isDataUpdate()) {
                    dxWidget!!.notifyAppear()
                    return
                } else {
                    // The flag is cleared and control falls through. An updated component is then
                    // rebound below if its template is unchanged, or reloaded if it changed.
                    model.resetDataUpdate()
                }
            }
            // 模板未变时直接重新绑定数据
            if (dxWidget!!.templateItem != null && dxWidget!!.templateItem == model.getTemplate()) {
                dxWidget!!.bindComponent(model, DXUserContextFactory.createContext(model, context))
                dxWidget!!.notifyAppear()
                return
            }
        }
        if (dxWidget == null) {
            if (dxManager != null) {
                dxWidget = PelriToViewHolder(context, dxManager)
            } else {
                // Without an injected manager, the hosting activity supplies one when it
                // implements ChannelHost. Otherwise the holder is created with no manager.
                val activity: Activity = ViewWrapContext.getActivity(context)
                if (activity is ChannelHost) {
                    val dmNew = (activity as ChannelHost).getDXManager()
                    dxWidget = PelriToViewHolder(context, dmNew)
                } else {
                    dxWidget =
                        PelriToViewHolder(context, null)
                }
            }
        } else {
            // A reused holder whose template changed drops its old root view before the new
            // template is loaded.
            dxWidget!!.clearRootView()
        }
        if (dxWidget != null) {
            dxWidget!!.load(model.getTemplate(), RenderCallback(container, this, model))
        }
    }

    private class RenderCallback(
        private val container: FrameLayout,
        private val renderer: DXComponentRenderer<*>,
        private val component: DXComponent
    ) : InflateCallback {
        override fun onInflateSuccess(rootView: DXRootView?) {
            // Clearing first keeps exactly one rendered root view in the container.
            container.removeAllViews()
            container.addView(rootView)
            if (renderer.dxWidget != null) {
                renderer.dxWidget!!.bindComponent(
                    component,
                    DXUserContextFactory.createContext(
                        component,
                        renderer.context
                    )
                )
            }
            if (renderer.dxWidget != null) {
                renderer.dxWidget!!.notifyAppear()
            }
        }

        /**
         * A failed inflate leaves the container's views and the current binding as they were.
         */
        override fun onInflateError() {
        }
    }

    init {
        dxWidget = null
    }
}
