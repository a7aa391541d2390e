package shared.app.modules.seeding.cache;

/**
 * The position a video feed was left at, kept for the page that opens the feed again (0: the top).
 */
public final class VideoPositionCache {

    private static final VideoPositionCache INSTANCE = new VideoPositionCache();

    private int position;

    private VideoPositionCache() {
    }

    public static VideoPositionCache getInstance() {
        return INSTANCE;
    }

    public int getPosition() {
        return position;
    }
}
