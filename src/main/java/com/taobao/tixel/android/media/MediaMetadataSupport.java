/*
 * Each read opens its own MediaMetadataRetriever or MediaExtractor on the path and releases it
 * before returning, so nothing is held between calls and every call opens the file again. Failures
 * to open or read become null, which the numeric getters then map to their default.
 */
package com.taobao.tixel.android.media;

import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

/**
 * Reads of a media file's metadata through MediaMetadataRetriever and MediaExtractor; a default
 * (or null) when the file cannot be read.
 */
public final class MediaMetadataSupport {

    private MediaMetadataSupport() {
    }

    /**
     * A RuntimeException from setDataSource or the read gives null; release runs either way and
     * its own failures are swallowed so they cannot replace the result.
     */
    private static String extract(String path, int key) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            return r.extractMetadata(key);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Whitespace is trimmed before parsing; null or non-numeric text yields the default, e.g. "
     * 1500 " gives 1500 and "abc" the default.
     */
    private static long parse(String value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Duration in ms; 0 when unknown. */
    public static long getDurationMillis(String path) {
        return getDurationMillis(path, 0L);
    }

    public static long getDurationMillis(String path, long defaultValue) {
        return parse(extract(path, MediaMetadataRetriever.METADATA_KEY_DURATION), defaultValue);
    }

    public static int getWidth(String path, int defaultValue) {
        return (int) parse(extract(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH), defaultValue);
    }

    public static int getHeight(String path, int defaultValue) {
        return (int) parse(extract(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT), defaultValue);
    }

    /** The format of the file's first video track, else its first track; null when unreadable. */
    public static MediaFormat getMediaFormat(String path) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            MediaFormat first = null;
            // The first track is remembered as a fallback, so a file with only an audio track
            // still gives that track's format.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat f = extractor.getTrackFormat(i);
                if (first == null) {
                    first = f;
                }
                if (MediaFormatSupport.isVideo(MediaFormatSupport.getMediaType(f, null))) {
                    return f;
                }
            }
            return first;
        } catch (Exception e) {
            return null;
        } finally {
            extractor.release();
        }
    }

    /** The sync frame at or before the time (ms), scaled down so its long side is at most sizeLimit (-1: no limit). */
    public static Bitmap getKeyFrame(String path, long timeMs, int sizeLimit) {
        return getKeyFrame(path, timeMs, sizeLimit, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
    }

    public static Bitmap getKeyFrame(String path, long timeMs, int sizeLimit, int option) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            // The time is turned into microseconds; a negative time passes -1, for which the
            // platform may return any frame it considers representative.
            Bitmap frame = r.getFrameAtTime(timeMs < 0 ? -1 : timeMs * 1000, option);
            // A sizeLimit of zero or below returns the frame at its own size.
            if (frame == null || sizeLimit <= 0) {
                return frame;
            }
            int longSide = Math.max(frame.getWidth(), frame.getHeight());
            if (longSide <= sizeLimit) {
                return frame;
            }
            // E.g. 1920x1080 with sizeLimit 480: scale 0.25 gives 480x270; Math.max(1, ...) keeps
            // a very thin frame from rounding to zero width or height.
            float scale = sizeLimit / (float) longSide;
            return Bitmap.createScaledBitmap(frame, Math.max(1, Math.round(frame.getWidth() * scale)),
                    Math.max(1, Math.round(frame.getHeight() * scale)), true);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
    }
}
