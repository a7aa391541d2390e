package app.core.modules.seeding.onething.video.pool;

import com.bradelor.player.KLPlayerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The players kept for the one-thing page's videos; the page releases them all when it closes.
 */
public final class PlayerPool {

    private static final PlayerPool INSTANCE = new PlayerPool();

    private final List<KLPlayerView> players = new ArrayList<>();

    private PlayerPool() {
    }

    public static PlayerPool getInstance() {
        return INSTANCE;
    }

    public synchronized void release() {
        for (KLPlayerView player : players) {
            player.release();
        }
        players.clear();
    }
}
