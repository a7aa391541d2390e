/*
 * Handles a scroll event by reading its fields. A non-blank "componentKey" scrolls the dynamic
 * container to the matching component; otherwise a true "top" flag scrolls it to position 0. The
 * position is looked up in the instance's body list. The scroll then goes through the container's
 * own scrollToPosition when it is a KLDynamicContainerPlus, or through a shared smooth scroller
 * started on the container's RecyclerView. That scroller is built once per subscriber and aligns
 * its target with the top of the list.
 */
package app.dynamic.event

import android.app.Application
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.ultron.event.base.UltronEvent
import com.alibaba.android.ultron.vfw.instance.UltronInstance
import com.quanoto.modules.dynamicContainer.DynamicContainerCallback
import com.quanoto.modules.dynamicContainer.KLBaseEventSubscriber
import com.quanoto.modules.dynamicContainer.KLDynamicContainerPlus
import com.taobao.android.ultron.common.model.IDMComponent
import app.util.AppContextHolder

/**
 * 头图图层态事件-scroll
 */
class ScrollComponent: KLBaseEventSubscriber() {

    /**
     * One scroller is reused across events; each scroll only sets a new target position on it
     * before starting it again.
     */
    var smoothScroller: RecyclerView.SmoothScroller
    init {
        smoothScroller = TopSmoothScroller(AppContextHolder.application)
    }

    /**
     * Returns the component's position in the body list, or -1 when the component is null or, by
     * List.indexOf, not in the list.
     */
    fun indexOfComponent(component: IDMComponent?): Int {
        if(component != null) {
            val instance: UltronInstance = mInstance as UltronInstance
            return instance.dataSource.bodyList.indexOf(component)
        }
        return -1
    }

    fun scrollToIndex(index: Int,recyclerView: RecyclerView) {
        // -1 is what indexOfComponent yields for an unmatched key, so no scroll is started for it
        // on this path.
        if(index == -1) {
            return
        }
        smoothScroller.targetPosition = index
        recyclerView.layoutManager?.startSmoothScroll(smoothScroller)
    }

    override fun onHandleEvent(event: UltronEvent) {
        val model = idmEvent ?: return
        val fields = model.fields ?: return
        val top = fields.getBoolean("top") ?: false
        //优先按照componentKey跳转具体的组件
        val componentKey = fields.getString("componentKey")
        val containerCallback = mInstance.extraMap["DynamicContainerEXT"] as DynamicContainerCallback
        // componentKey takes precedence: when both it and "top" are set, only the component scroll
        // happens.
        if(!componentKey.isNullOrBlank()) {
            var component: IDMComponent? = null
            // The first component with an equal key wins; if none matches, component stays null
            // and the index becomes -1.
            for (iDMComponent in mInstance.dataContext.components) {
                if (iDMComponent.key == componentKey) {
                    component = iDMComponent
                    break
                }
            }
            val index = indexOfComponent(component)
            if(containerCallback is KLDynamicContainerPlus) {
                // Here the index, including -1, is handed to the container unchanged; only
                // scrollToIndex filters -1.
                containerCallback.scrollToPosition(index)
            } else {
                val recyclerView: RecyclerView = containerCallback.recyclerView
                scrollToIndex(index,recyclerView)
            }
        } else if(top) {
            //再判断是否是回到头部
            val index = 0
            if(containerCallback is KLDynamicContainerPlus) {
                containerCallback.scrollToPosition(index)
            } else {
                val recyclerView: RecyclerView = containerCallback.recyclerView
                scrollToIndex(index,recyclerView)
            }
        }
    }

    override fun getContainerType(): String {
        return "klScrollComponent"
    }

    /**
     * SNAP_TO_START puts the target item's top edge at the top of the list instead of scrolling
     * only until it is visible.
     */
    class TopSmoothScroller(application: Application?) : LinearSmoothScroller(application) {
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }
}
