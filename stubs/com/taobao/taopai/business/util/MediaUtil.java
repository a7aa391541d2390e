// Stand-in for the Taopai SDK's media helper (com.taobao.taopai.business.util.MediaUtil); the SDK
// is not on the class path. Frames and durations are read with the platform's MediaMetadataRetriever.
package com.taobao.taopai.business.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

public final class MediaUtil {

    private MediaUtil() {
    }

    /**
     * The key frame of the video at path nearest to timeMs (milliseconds; negative for the
     * first frame), or null when the file cannot be read. maxSide is not used by this stand-in.
     */
    public static Bitmap getKeyFrame(String path, int timeMs, int maxSide) {
        return getKeyFrame(path, timeMs, maxSide, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    /** As getKeyFrame(path, timeMs, maxSide), with a MediaMetadataRetriever.OPTION_* seek option. */
    public static Bitmap getKeyFrame(String path, int timeMs, int maxSide, int option) {
        if (path == null) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return frameAt(retriever, timeMs, option);
        } catch (RuntimeException e) {
            return null;
        } finally {
            release(retriever);
        }
    }

    /** The frame of the video at uri nearest to timeMs, or null when it cannot be read. */
    public static Bitmap getKeyFrame(Context context, Uri uri, int timeMs, int maxSide, int option) {
        if (context == null || uri == null) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            return frameAt(retriever, timeMs, option);
        } catch (RuntimeException e) {
            return null;
        } finally {
            release(retriever);
        }
    }

    /** Length of the video at path in milliseconds, 0 when it cannot be read. */
    public static long getVideoDuration(String path) {
        if (path == null) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            release(retriever);
        }
    }

    /** Writes bitmap to file as a JPEG; false when there is no bitmap or the write fails. */
    public static boolean saveToFile(File file, Bitmap bitmap) {
        if (file == null || bitmap == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // Nothing more to do.
                }
            }
        }
    }

    private static Bitmap frameAt(MediaMetadataRetriever retriever, int timeMs, int option) {
        long timeUs = timeMs < 0 ? 0 : TimeUnit.MILLISECONDS.toMicros(timeMs);
        return retriever.getFrameAtTime(timeUs, option);
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
            // Nothing to free.
        }
    }
}
