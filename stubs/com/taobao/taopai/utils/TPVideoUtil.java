// Stand-in for the Taopai SDK's video helpers (com.taobao.taopai.utils.TPVideoUtil).
package com.taobao.taopai.utils;

import android.media.MediaMetadataRetriever;

public final class TPVideoUtil {
    private TPVideoUtil() {
    }

    /** The duration of the media file in microseconds, read from its metadata; 0 when unknown. */
    public static long getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return millis == null ? 0 : Long.parseLong(millis) * 1000L;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
