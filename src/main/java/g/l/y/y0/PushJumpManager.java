package g.l.y.y0;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quanoto.modules.agoo.AgooMessageHandler;

/**
 * Opens what a push message points to, as a tap on the Agoo channel's notification does: the
 * message's page, or the home page when it has none.
 */
public final class PushJumpManager {
    private static final PushJumpManager INSTANCE = new PushJumpManager();

    private PushJumpManager() {
    }

    public static PushJumpManager getInstance() {
        return INSTANCE;
    }

    /** The message is the bundle of a push message intent's extras. */
    public void jump(Activity activity, Bundle message) {
        AgooMessageHandler.onMessageClicked(activity, new Intent().putExtras(message));
    }
}
