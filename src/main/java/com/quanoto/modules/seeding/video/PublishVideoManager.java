package com.quanoto.modules.seeding.video;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's video publishing: the community pages that show its progress listen to it. Its
 * callers name it in two forms of the one instance (Companion.get(), Companion.getInstance() and
 * INSTANCE.get()).
 */
public final class PublishVideoManager {

    /** A page that follows the publishing. */
    public interface PublishListener {
    }

    public static final Companion Companion = new Companion();
    public static final Companion INSTANCE = Companion;

    private static final PublishVideoManager sManager = new PublishVideoManager();

    private final List<PublishListener> mListeners = new ArrayList<>();

    private PublishVideoManager() {
    }

    public static final class Companion {
        private Companion() {
        }

        public PublishVideoManager get() {
            return sManager;
        }

        public PublishVideoManager getInstance() {
            return sManager;
        }
    }

    public synchronized void addListener(PublishListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void removeListener(PublishListener listener) {
        mListeners.remove(listener);
    }
}
