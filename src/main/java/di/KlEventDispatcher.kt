/*
 * Fires Ultron events for named page-lifecycle triggers. registerComponents() indexes components
 * under each key of their event maps. dispatchEvents() then sends every matching component's
 * events for the trigger with that component attached, followed by the container's global events
 * with no component. Every event uses the trigger as its area.
 */
package di

import app.log.KLog
import app.log2.ErrorReporter
import com.alibaba.android.ultron.event.base.UltronEvent
import com.alibaba.android.ultron.vfw.instance.UltronInstance
import com.quanoto.modules.dynamicContainer.DynamicContainerCallback
import com.taobao.android.ultron.common.model.IDMComponent
import com.taobao.android.ultron.common.model.IDMEvent

class KlEventDispatcher(val klDynamicContainer: DynamicContainerCallback, val ultronInstance: UltronInstance) {

    /**
     * Maps a trigger name to the components whose eventMap has that key. Entries are only ever
     * added, since nothing here removes them.
     */
    private val componentEvents = mutableMapOf<String, MutableList<IDMComponent>>()

    fun onPageFirstRender() {
        dispatchEvents("klPageFirstRender")
    }

    fun onPageRender() {
        dispatchEvents("klPageRender")
    }

    fun onPageAppearAgain() {
        dispatchEvents("klPageAppearAgain")
    }

    fun onPageDisappear() {
        dispatchEvents("klPageDisappear")
    }

    fun onScrollItem() {
        dispatchEvents("klScrollItem")
    }

    fun dispatchEvents(trigger: String) {
        componentEvents[trigger]?.forEach {
            it.eventMap[trigger]?.forEach { event ->
                dispatchEvent2(event, it, trigger)
            }
        }
        klDynamicContainer.getGlobalEvents(trigger)?.forEach { event ->
            dispatchEvent2(event, null, trigger)
        }
    }

    /**
     * Registering the same component again lists it twice, so its events for that trigger are then
     * sent twice.
     */
    fun registerComponents(components: List<IDMComponent>?) {
        components?.forEach { component ->
            component.eventMap?.forEach { entry ->
                if (componentEvents[entry.key] == null) {
                    componentEvents[entry.key] = mutableListOf<IDMComponent>()
                }
                componentEvents[entry.key]?.add(component)
            }
        }
    }

    @Suppress("FunctionName")
    private fun dispatchEvent2(event: IDMEvent, component: IDMComponent?, trigger: String) {
        val ultronEvent = ultronInstance.eventHandler.buildUltronEvent().setEventType(event.type)
        ultronEvent.setComponent(component)
        ultronEvent.setTriggerArea(trigger)
        ultronEvent.setEventParams(event)
        KLog.debug("KLDynamicContainer", "customTrigger", "trigger:" + trigger + ",eventType:" + event.type)
        // A failure is uploaded and swallowed, so the remaining events in dispatchEvents still go
        // out. Building the event happens outside the try, so errors there are not caught.
        try {
            ultronInstance.eventHandler.dispatchEvent(ultronEvent)
        }catch (e: Exception) {
            ErrorReporter.upload(e)
        }
    }
}
