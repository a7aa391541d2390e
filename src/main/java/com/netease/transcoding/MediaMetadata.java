/*
 * Reads a media source's properties with Android's MediaMetadataRetriever and packs them into a
 * MetaData object. getMediaInfo opens the source, extracts each key in turn, parses numeric
 * strings into ints and releases the retriever in a finally block. Missing keys leave defaults of
 * zero, false or null. An exception stops extraction, and the method returns what was filled so
 * far, or null if opening the source failed.
 */
package com.netease.transcoding;

import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;

import com.netease.transcoding.util.LogUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Locale;

public class MediaMetadata {
    /**
     * MIME prefixes; for example "video/mp4" starts with MIMETYPE_VIDEO.
     */
    public final static String MIMETYPE_VIDEO = "video/";
    public final static String MIMETYPE_AUDIO = "audio/";
    private String TAG = "MediaMetadata";

    static {
        ReportUtil.addClassCallTime(1846887620);
    }

    /**
     * Every field keeps its Java default (0, false or null) when its metadata key is absent.
     */
    public static class MetaData {
        public String mimeType;
        public boolean hasVideo;
        public boolean hasAudio;
        public int width;
        public int height;
        public int rotation;
        public int fps;
        public int duration;
        /**
         * Set to the same value as duration in getMediaInfo.
         */
        protected int originDuration;
        public int bitrate;
        public String date;

        static {
            ReportUtil.addClassCallTime(-429209777);
        }

        @Override
        public String toString() {
            return String.format(Locale.getDefault(), "mimetype = %s,hasVideo = %b,hasAudio = %b," +
                            "width = %d,height = %d,rotation = %d,fps = %d,duration = %d,bitrate = %d,date = %s",
                    mimeType, hasVideo, hasAudio, width, height, rotation,
                    fps, duration, bitrate, date);
        }
    }

    /**
     * Returns null when setDataSource throws, since metaData is only created after the source
     * opens.
     */
    public MetaData getMediaInfo(String src) {
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        MetaData metaData = null;
        try {
            metadataRetriever.setDataSource(src);
            metaData = new MetaData();
            metaData.mimeType = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            String hasVideo = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
            // Comparing from the literal side handles a null result as "no".
            if ("yes".equals(hasVideo)) {
                metaData.hasVideo = true;
            }
            String hasAudio = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
            if ("yes".equals(hasAudio)) {
                metaData.hasAudio = true;
            }
            String w = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            // The empty check skips absent keys; a non-numeric value still throws
            // NumberFormatException, which ends extraction here and leaves later fields at their
            // defaults.
            if (!TextUtils.isEmpty(w)) {
                metaData.width = Integer.parseInt(w);
            }

            String h = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (!TextUtils.isEmpty(h)) {
                metaData.height = Integer.parseInt(h);
            }

            String rotation = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (!TextUtils.isEmpty(rotation)) {
                metaData.rotation = Integer.parseInt(rotation);
            }

            // The capture frame rate key needs API level 23 or higher. On older devices fps stays
            // 0. A value such as "29.97" rounds to 30.
            if (Build.VERSION.SDK_INT >= 23) {
                String cf = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);
                if (!TextUtils.isEmpty(cf)) {
                    metaData.fps = Math.round(Float.valueOf(cf));
                }
            }

            String duration = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (!TextUtils.isEmpty(duration)) {
                // MediaMetadataRetriever reports duration in milliseconds.
                metaData.duration = metaData.originDuration = Integer.parseInt(duration);
            }

            String cb = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            if (!TextUtils.isEmpty(cb)) {
                metaData.bitrate = Integer.parseInt(cb);
            }
            String date = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE);
            // Stored as the raw string, null when absent.
            metaData.date = date;
        } catch (Exception e) {
            // the partially filled metadata is still returned
            LogUtil.instance().e(TAG, "getMediaInfo failed ", e);
        } finally {
            // Release runs even after a failure; an exception here (IOException since API 29) is only logged, so the
            // result is still returned.
            try {
                metadataRetriever.release();
            } catch (Exception e) {
                LogUtil.instance().e(TAG, "getMediaInfo release metadataRetriever failed ", e);
            }
        }
        return metaData;
    }
}
