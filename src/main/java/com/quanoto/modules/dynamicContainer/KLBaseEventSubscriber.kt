/*
 * Base for Ultron event subscribers that turn a trigger area into the events configured for it and
 * dispatch each one through the instance's event handler. callNextEvent asks findEventsForType for
 * events. That lookup checks the current component first and, only when there is no component, the
 * global events of the callback stored in the instance's extra map. If nothing is found, it fans
 * out to the events of each component in the forwardSourceComponents extra data. postSingleEvent
 * builds one Ultron event per IDMEvent, copies the trigger's extra data onto it, and reports
 * dispatch exceptions instead of throwing.
 */
package com.quanoto.modules.dynamicContainer

import android.text.TextUtils
import com.alibaba.android.ultron.event.UltronBaseSubscriber
import com.alibaba.android.ultron.event.base.UltronEventHandler
import com.taobao.android.ultron.common.model.IDMComponent
import com.taobao.android.ultron.common.model.IDMEvent
import app.log.KLog
import app.log2.ErrorReporter

abstract class KLBaseEventSubscriber : UltronBaseSubscriber() {

    companion object {
        private const val TAG = "KLDynamicContainer"
    }

    /**
     * Read on each access, so it follows whatever event handler mInstance currently has.
     */
    val ultronEventHandler: UltronEventHandler
        get() = mInstance.eventHandler

    abstract fun getContainerType(): String?

    fun findEventsForType(triggerArea: String): List<IDMEvent?>? {
        // 1) 先尝试从当前组件的 eventMap 中拿对应字段类型的事件
        val eventsList = mComponent?.eventMap?.get(triggerArea)
        // Component events win when present; an empty list falls through exactly like a missing
        // key.
        if (!eventsList.isNullOrEmpty()) {
            return eventsList
        }
        // 2) 如果当前组件的事件没找到，并且当前组件本身是 null（说明没有组件级事件），则从全局事件池拿
        if (mComponent == null) {
            // Reached only without a component; the global pool comes from the callback registered
            // under the DynamicContainerEXT extra-map key.
            val dynamicContainerCallback = mInstance.extraMap["DynamicContainerEXT"] as DynamicContainerCallback
            val globalEvents = dynamicContainerCallback.getGlobalEvents(triggerArea)
            if (!globalEvents.isNullOrEmpty()) {
                return globalEvents
            }
        }
        // Null means the component had no events for this area, and either a component exists or
        // the global pool had none either.
        return null
    }

    fun callNextEvent(triggerArea: String?, params: Map<String, Any>? = null) {
        // A null trigger area dispatches nothing at all.
        if (triggerArea == null) return
        val eventsList = findEventsForType(triggerArea)

        // 组件级事件不存在
        if (eventsList.isNullOrEmpty()) {
            // Fan-out case: each forward source component posts its own events for this area with
            // itself as target, so two components with one event each give two dispatches.
            KLog.debug(TAG, "callNextEvent", "1 -> N events")
            (getExtraData("forwardSourceComponents") as List<IDMComponent>?)?.forEach { component ->
                component.eventMap[triggerArea]?.forEach { event ->
                    postSingleEvent(event, component, triggerArea, params)
                }
            }
        } else { // 如果可以直接找到对应事件，那么只需要找一个mComponent触发即可
            // Every found event targets mComponent, which is null when the events came from the
            // global pool.
            KLog.debug(TAG, "callNextEvent", "1 -> 1 event")
            eventsList.forEach {
                postSingleEvent(it, mComponent, triggerArea, params)
            }
        }
    }

    fun postSingleEvent(event: IDMEvent?, component: IDMComponent?, triggerArea: String?, params: Map<String, Any>?) {
        // A null event returns at once; inside with, type and fields belong to the event.
        with(event ?: return) {
            val targetEventType = type
            // The caller's params go as a fresh mutable copy to TransformHelper.mergeParams
            // together with the event's fields, before the type check.
            params?.let { TransformHelper.mergeParams(it.toMutableMap(), fields) }
            // Events with an empty type are skipped without logging, although the merge above has
            // already run.
            if (!TextUtils.isEmpty(targetEventType)) {
                val ultronEvent = ultronEventHandler.buildUltronEvent().setEventType(targetEventType)
                // These extra-data keys are copied unchanged, including forwardSourceComponents,
                // so a later subscriber can fan out again.
                ultronEvent.setExtraData("viewParams", getExtraData("viewParams"))
                ultronEvent.setExtraData("extraParams", getExtraData("extraParams"))
                ultronEvent.setExtraData("bizParams", getExtraData("bizParams"))
                ultronEvent.setExtraData("DXEvent", getExtraData("DXEvent"))
                ultronEvent.setExtraData("triggerViewHolder", getExtraData("triggerViewHolder"))
                ultronEvent.setExtraData("triggerView", getExtraData("triggerView"))
                ultronEvent.setExtraData("forwardSourceComponents", getExtraData("forwardSourceComponents"))
                ultronEvent.component = component
                ultronEvent.triggerArea = triggerArea
                // The IDMEvent itself travels as eventParams so the handling subscriber can read
                // its fields.
                ultronEvent.eventParams = event
                KLog.debug(TAG, "postSingleEvent", "$targetEventType -> post event")
                try {
                    ultronEventHandler.dispatchEvent(ultronEvent)
                } catch (e: Exception) {
                    // A failing dispatch is reported and swallowed, so the remaining events in the
                    // caller's loop still post.
                    ErrorReporter.report(e)
                }
            }
        }
    }
}
