package app.shared.module.seeding.videoedit;

/**
 * Log tags of the record and take-picture pages.
 */
public final class LogTag {
    private static final String DEFAULT = "VideoRecord";
    private static final String CACHE = "VideoRecordCache";

    private LogTag() {
    }

    public static String defaultTag() {
        return DEFAULT;
    }

    /** The tag of the files that the pages keep in the cache (captured pictures). */
    public static String cacheTag() {
        return CACHE;
    }
}
