/*
 * Keeps one process-wide list of open component controllers, guarded by the instance lock so that
 * register and unregister calls from different threads do not interleave.
 */
package lib.common.app.seeding.live.compo;

import java.util.ArrayList;
import java.util.List;

import lib.common.app.web.LiveCompoController;

/** The live rooms' interaction component containers that are open (from loading until closed). */
public final class LiveCompoRegistry {

    private static final LiveCompoRegistry INSTANCE = new LiveCompoRegistry();

    private final List<LiveCompoController> mControllers = new ArrayList<>();

    private LiveCompoRegistry() {
    }

    public static LiveCompoRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(LiveCompoController controller) {
        // Null and already-listed controllers are skipped, so each controller appears at most once
        // and a single unregister removes it.
        if (controller != null && !mControllers.contains(controller)) {
            mControllers.add(controller);
        }
    }

    public synchronized void unregister(LiveCompoController controller) {
        mControllers.remove(controller);
    }
}
