package com.taobao.taopai.business.util;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.taobao.taopai.business.record.model.VideoInfo;

/**
 * Completes what a page is handed about a local video (only its path) from the file itself.
 */
public class CompletionUtils {

    /**
     * The video at path with its duration (ms), rotation, size as shown (width and height swapped for
     * 90/270 rotation) and ratio type (1: 9:16, 2: 1:1, 4: 16:9, 8: 3:4, the types the record helpers
     * crop to); null when the path is empty or the file can't be read as a video.
     */
    public static VideoInfo CompletionVideoInfo(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            int width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            if (width <= 0 || height <= 0) {
                return null;
            }
            if (rotation == 90 || rotation == 270) {
                int w = width;
                width = height;
                height = w;
            }
            VideoInfo info = new VideoInfo(path);
            info.setDuration(parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            info.setRotation(rotation);
            info.setWidth(width);
            info.setHeight(height);
            info.setRatioType(width > height ? 4 : width == height ? 2 : width * 4 == height * 3 ? 8 : 1);
            return info;
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
