/*
 * Collects "pendingUpdateItem" events from components and dispatches each distinct event once,
 * together with the list of components that declared it. Events are deduplicated by a key built
 * from type and fields. queue keeps the first event per key in arrival order, while
 * componentsByKey gathers the components for each key.
 */
package di

import app.log.KLog
import app.log2.ErrorReporter
import com.alibaba.android.ultron.event.base.UltronEvent
import com.alibaba.android.ultron.vfw.instance.UltronInstance
import com.taobao.android.ultron.common.model.IDMComponent
import com.taobao.android.ultron.common.model.IDMEvent
import com.taobao.android.ultron.datamodel.imp.DMEvent
import java.util.LinkedList

class PendingUpdateQueue(private val ultronInstance: UltronInstance) {
    private val queue = LinkedList<IDMEvent>()
    private val componentsByKey = hashMapOf<String, ArrayList<IDMComponent>>()

    /**
     * Only the first event for a key is queued; later ones just add their component, skipping
     * components already listed. Keys stay in componentsByKey after flush, so a key already seen
     * is not queued again until clear() runs.
     */
    fun enqueue(event: IDMEvent, component: IDMComponent) {
        val key = keyOf(event)
        if (!componentsByKey.containsKey(key)) {
            queue.add(event)
        }
        componentsByKey[key] = (componentsByKey[key] ?: arrayListOf()).apply {
            if (!contains(component)) {
                add(component)
            }
        }
    }

    fun clear() {
        queue.clear()
        componentsByKey.clear()
    }

    /**
     * Example: components A and B both declaring type r with fields {"id":1} produce one queued
     * event, dispatched once with [A, B].
     */
    fun flush(components: List<IDMComponent>?) {
        components?.forEach {
            val events = it.eventMap?.get("pendingUpdateItem") ?: return@forEach
            events.forEach { event ->
                enqueue(event, it)
            }
        }
        while (queue.isNotEmpty()) {
            val event = queue.poll()
            KLog.debug("KLDynamicContainer", "pendingUpdateItem", "poll -> post event")
            // The copy keeps the same type and fields, so dispatch finds the component list under
            // the same key.
            dispatch(DMEvent(event.type, event.fields, null))
        }
    }

    private fun dispatch(event: IDMEvent) {
        val ultronEvent = ultronInstance.eventHandler.buildUltronEvent().setEventType(event.type)
        ultronEvent.setExtraData("forwardSourceComponents", componentsByKey[keyOf(event)])
        ultronEvent.setEventParams(event)
        try {
            ultronInstance.eventHandler.dispatchEvent(ultronEvent)
        }catch (e: Exception) {
            ErrorReporter.upload(e)
        }
    }

    // Events with the same type and fields share one key
    private fun keyOf(event: IDMEvent): String {
        return event.type + event.fields
    }

    companion object {

    }
}
