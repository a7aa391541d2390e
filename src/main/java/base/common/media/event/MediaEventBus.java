package base.common.media.event;

import de.greenrobot.event.EventBus;

/**
 * Media messages (start of a player, ...) go out on the app's event bus.
 */
public final class MediaEventBus {

    private MediaEventBus() {
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
