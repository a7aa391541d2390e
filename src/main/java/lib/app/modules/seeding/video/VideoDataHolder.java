package lib.app.modules.seeding.video;

import java.util.List;

/**
 * The list of videos a page opened a video from, and the position of that video in it, kept for
 * the video page that opens next.
 */
public final class VideoDataHolder {

    private static final VideoDataHolder INSTANCE = new VideoDataHolder();

    public List<?> dataList;
    public int position;

    private VideoDataHolder() {
    }

    public static VideoDataHolder getInstance() {
        return INSTANCE;
    }
}
