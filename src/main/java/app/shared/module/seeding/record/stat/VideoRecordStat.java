package app.shared.module.seeding.record.stat;

/**
 * Where the camera pages were entered from; the record pages' statistics carry it.
 */
public final class VideoRecordStat {
    private static int sSource;

    private VideoRecordStat() {
    }

    public static void setSource(int source) {
        sSource = source;
    }
}
