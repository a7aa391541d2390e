/*
 * Carries a scroll position and offset and posts them on the default EventBus; for example,
 * 3.post(0.5f) sends position 3 with offset 0.5.
 */
package app.fragment

import de.greenrobot.event.EventBus

class ScrollEvent(var position: Int, var offset: Float) {
    companion object Companion {

        /**
         * 以接收者作为 position，通过 EventBus 发送 [ScrollEvent]
         */
        fun Int.post(xOffset: Float) {
            val scrollEvent = ScrollEvent(this, xOffset)
            val eventBus = EventBus.getDefault()
            eventBus.post(scrollEvent)
        }
    }
}
