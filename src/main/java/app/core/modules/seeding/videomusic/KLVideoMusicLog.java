package app.core.modules.seeding.videomusic;

import com.quanoto.base.util.LogUtils;

/**
 * The music picker's log, off unless switched on.
 */
public final class KLVideoMusicLog {
    public static boolean enabled;

    public static void log(String msg) {
        if (enabled) {
            LogUtils.d("KLVideoMusic", msg);
        }
    }
}
