/*
 * Every getter returns its default when the format is null or lacks the key, and the numeric ones
 * tolerate a key stored with a different number type. The display-size methods combine the crop
 * keys and rotation on top of these getters, and fixColorDescription copies colour keys from one
 * format to another.
 */
package com.taobao.tixel.android.media;

import android.media.MediaFormat;

import com.taobao.tixel.graphics.color.ColorDescription;

/**
 * Typed reads of a MediaFormat with a default for missing keys, and checks on MIME types. Keys
 * that the platform names only from API 23/24 on are spelled out as strings.
 */
public final class MediaFormatSupport {

    private static final String KEY_ROTATION = "rotation-degrees";
    private static final String KEY_CROP_LEFT = "crop-left";
    private static final String KEY_CROP_TOP = "crop-top";
    private static final String KEY_CROP_RIGHT = "crop-right";
    private static final String KEY_CROP_BOTTOM = "crop-bottom";
    private static final String KEY_COLOR_RANGE = "color-range";
    private static final String KEY_COLOR_STANDARD = "color-standard";
    private static final String KEY_COLOR_TRANSFER = "color-transfer";
    private static final String KEY_PCM_ENCODING = "pcm-encoding";
    private static final String KEY_FRAME_COUNT = "frame-count";

    private MediaFormatSupport() {
    }

    public static int getInteger(MediaFormat format, String key, int defaultValue) {
        // Checking containsKey first keeps MediaFormat from failing on a missing key; a null
        // format counts as missing.
        if (format == null || !format.containsKey(key)) {
            return defaultValue;
        }
        // A value stored as long or float is accepted too and cast to int, which truncates: a
        // frame rate stored as 29.97f reads as 29.
        try {
            return format.getInteger(key);
        } catch (ClassCastException e) {
            try {
                return (int) format.getLong(key);
            } catch (ClassCastException e2) {
                return (int) format.getFloat(key);
            }
        }
    }

    public static long getLong(MediaFormat format, String key, long defaultValue) {
        if (format == null || !format.containsKey(key)) {
            return defaultValue;
        }
        // An int-typed value is widened to long.
        try {
            return format.getLong(key);
        } catch (ClassCastException e) {
            return format.getInteger(key);
        }
    }

    public static float getFloat(MediaFormat format, String key, float defaultValue) {
        if (format == null || !format.containsKey(key)) {
            return defaultValue;
        }
        // An int-typed value is converted, so 30 reads as 30.0f.
        try {
            return format.getFloat(key);
        } catch (ClassCastException e) {
            return format.getInteger(key);
        }
    }

    public static String getMediaType(MediaFormat format, String defaultValue) {
        if (format == null || !format.containsKey(MediaFormat.KEY_MIME)) {
            return defaultValue;
        }
        return format.getString(MediaFormat.KEY_MIME);
    }

    public static boolean isAudio(String mime) {
        // Matching on the prefix admits any subtype, e.g. audio/mp4a-latm; null is neither audio
        // nor video.
        return mime != null && mime.startsWith("audio/");
    }

    public static boolean isVideo(String mime) {
        return mime != null && mime.startsWith("video/");
    }

    /** Audio the pipeline decodes: AAC, MP3, PCM (raw) and Opus/Vorbis. */
    public static boolean isAudioFormatSupported(String mime) {
        return MediaFormat.MIMETYPE_AUDIO_AAC.equals(mime)
                || MediaFormat.MIMETYPE_AUDIO_MPEG.equals(mime)
                || MediaFormat.MIMETYPE_AUDIO_RAW.equals(mime)
                || MediaFormat.MIMETYPE_AUDIO_OPUS.equals(mime)
                || MediaFormat.MIMETYPE_AUDIO_VORBIS.equals(mime);
    }

    public static int getWidth(MediaFormat format, int defaultValue) {
        // Coded width, not the cropped or rotated one; getDisplayWidth gives that.
        return getInteger(format, MediaFormat.KEY_WIDTH, defaultValue);
    }

    public static int getHeight(MediaFormat format, int defaultValue) {
        return getInteger(format, MediaFormat.KEY_HEIGHT, defaultValue);
    }

    public static int getCropLeft(MediaFormat format, int defaultValue) {
        return getInteger(format, KEY_CROP_LEFT, defaultValue);
    }

    public static int getCropTop(MediaFormat format, int defaultValue) {
        return getInteger(format, KEY_CROP_TOP, defaultValue);
    }

    public static int getCropRight(MediaFormat format, int defaultValue) {
        return getInteger(format, KEY_CROP_RIGHT, defaultValue);
    }

    public static int getCropBottom(MediaFormat format, int defaultValue) {
        return getInteger(format, KEY_CROP_BOTTOM, defaultValue);
    }

    /** Width of the picture as shown: the crop rectangle (else the coded size), turned by rotation. */
    public static int getDisplayWidth(MediaFormat format) {
        // The format must not be null here: the visible-size helpers call containsKey on it
        // directly.
        return isRotated(format) ? getVisibleHeight(format) : getVisibleWidth(format);
    }

    public static int getDisplayHeight(MediaFormat format) {
        return isRotated(format) ? getVisibleWidth(format) : getVisibleHeight(format);
    }

    private static boolean isRotated(MediaFormat format) {
        // A rotation of 90 or 270 swaps width and height, 0 and 180 do not; -90 % 180 is -90, so
        // negative quarter turns swap too.
        return getInteger(format, KEY_ROTATION, 0) % 180 != 0;
    }

    private static int getVisibleWidth(MediaFormat format) {
        int width = getWidth(format, 0);
        // Crop edges are inclusive, so the width is right - left + 1: crop-left 0 and crop-right
        // 1919 give 1920. Both keys must be present; with only one the coded width is used.
        if (format.containsKey(KEY_CROP_LEFT) && format.containsKey(KEY_CROP_RIGHT)) {
            return getCropRight(format, width - 1) - getCropLeft(format, 0) + 1;
        }
        return width;
    }

    private static int getVisibleHeight(MediaFormat format) {
        int height = getHeight(format, 0);
        if (format.containsKey(KEY_CROP_TOP) && format.containsKey(KEY_CROP_BOTTOM)) {
            // Same inclusive rule: crop-top 0 and crop-bottom 1079 give 1080.
            return getCropBottom(format, height - 1) - getCropTop(format, 0) + 1;
        }
        return height;
    }

    public static long getDuration(MediaFormat format, long defaultValue) {
        // The platform stores duration in microseconds.
        return getLong(format, MediaFormat.KEY_DURATION, defaultValue);
    }

    public static long getFrameCount(MediaFormat format, long defaultValue) {
        return getLong(format, KEY_FRAME_COUNT, defaultValue);
    }

    public static float getFrameRateF(MediaFormat format, float defaultValue) {
        return getFloat(format, MediaFormat.KEY_FRAME_RATE, defaultValue);
    }

    public static int getBitrate(MediaFormat format, int defaultValue) {
        return getInteger(format, MediaFormat.KEY_BIT_RATE, defaultValue);
    }

    public static int getMaxInputSize(MediaFormat format, int defaultValue) {
        return getInteger(format, MediaFormat.KEY_MAX_INPUT_SIZE, defaultValue);
    }

    public static int getAudioSampleRate(MediaFormat format) {
        // 0 when the key is missing.
        return getInteger(format, MediaFormat.KEY_SAMPLE_RATE, 0);
    }

    public static int getAudioChannelCount(MediaFormat format) {
        return getInteger(format, MediaFormat.KEY_CHANNEL_COUNT, 0);
    }

    public static int getAudioChannelMask(MediaFormat format) {
        return getInteger(format, MediaFormat.KEY_CHANNEL_MASK, 0);
    }

    /** The PCM encoding; 16-bit (AudioFormat.ENCODING_PCM_16BIT, 2) when not given. */
    public static int getAudioSampleEncoding(MediaFormat format) {
        return getInteger(format, KEY_PCM_ENCODING, 2);
    }

    /**
     * Colour range, standard and transfer of a video format; -1 where a key is missing.
     */
    public static ColorDescription getColorDescription(MediaFormat format) {
        // Range is folded to three values: missing stays -1, full range (1) stays 1, and any other
        // value, such as limited range (2), becomes 0.
        int range = getInteger(format, KEY_COLOR_RANGE, -1);
        return new ColorDescription(
                range < 0 ? -1 : (range == 1 ? 1 : 0),
                getInteger(format, KEY_COLOR_STANDARD, -1),
                getInteger(format, KEY_COLOR_STANDARD, -1),
                getInteger(format, KEY_COLOR_TRANSFER, -1));
    }

    /** Copies the colour keys of the source format onto the encoder's format. */
    public static void fixColorDescription(MediaFormat dst, MediaFormat src) {
        // Either format being null makes this a no-op.
        if (dst == null || src == null) {
            return;
        }
        // Only keys present in the source are copied; a key missing there is left as it was on dst
        // rather than cleared.
        String[] keys = {KEY_COLOR_RANGE, KEY_COLOR_STANDARD, KEY_COLOR_TRANSFER};
        for (String key : keys) {
            if (src.containsKey(key)) {
                // getInteger reads through the same type fallbacks, so a long- or float-typed
                // source value is written as an int; the default 0 is never taken since the key is
                // known to exist.
                dst.setInteger(key, getInteger(src, key, 0));
            }
        }
    }
}
