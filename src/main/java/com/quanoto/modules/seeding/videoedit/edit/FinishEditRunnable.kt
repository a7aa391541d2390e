/*
 * Stateless singleton Runnable that posts a new FinishEditEvent on the default EventBus whenever
 * it runs.
 */
package com.quanoto.modules.seeding.videoedit.edit

import com.quanoto.modules.seeding.videoedit.edit.event.FinishEditEvent
import de.greenrobot.event.EventBus

object FinishEditRunnable : Runnable {
    override fun run() {
        EventBus.getDefault().post(FinishEditEvent())
    }
}
