package com.quanoto.media.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Frame images of the device's videos, kept as files in the app's cache.
 */
public final class VideoPlayerEnvironment {

    private VideoPlayerEnvironment() {
    }

    /**
     * The media store's thumbnail of the video with this id, written to a JPEG in the cache; null
     * when the store has none.
     */
    public static String getCurVideoFrameImagePath(Context context, long mediaId) {
        if (context == null || mediaId < 0) {
            return null;
        }
        Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), mediaId,
                MediaStore.Video.Thumbnails.MINI_KIND, null);
        if (bitmap == null) {
            return null;
        }
        File file = new File(context.getCacheDir(), "video_frame_" + mediaId + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
