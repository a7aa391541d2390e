/*
 * Runnable that posts a new FinishEditEvent on the default EventBus each time it runs; one shared
 * instance is reused for delayed posting.
 */
package com.quanoto.modules.seeding.videoedit.edit;

import com.quanoto.modules.seeding.videoedit.edit.event.FinishEditEvent;

import de.greenrobot.event.EventBus;

public final class FinishEventPoster implements Runnable {
    public static final FinishEventPoster INSTANCE = new FinishEventPoster();

    @Override
    public final void run() {
        EventBus.getDefault().post(new FinishEditEvent());
    }
}
