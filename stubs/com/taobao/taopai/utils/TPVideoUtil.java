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

    /** Whether the file is there and its metadata gives a video track. */
    public static boolean videoIsReadable(String path) {
        if (path == null || !new java.io.File(path).isFile()) {
            return false;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO));
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Moves the file at from to to; false when from is missing or the move fails. */
    public static boolean renameVideoFile(String from, String to) {
        if (from == null || to == null) {
            return false;
        }
        java.io.File source = new java.io.File(from);
        return source.isFile() && source.renameTo(new java.io.File(to));
    }
}
