package core.app.modules.video;

import android.text.TextUtils;

/**
 * The playable address of a video that the server hands out: a scheme-relative address
 * ("//host/path") is played over https, anything else as given.
 */
public final class VideoUrlUtils {

    private VideoUrlUtils() {
    }

    public static String getVideoUrl(String video) {
        if (TextUtils.isEmpty(video)) {
            return "";
        }
        String url = video.trim();
        return url.startsWith("//") ? "https:" + url : url;
    }
}
