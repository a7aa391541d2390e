package app.lib.modules.seeding.video;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.util.BitmapUtils;

/** The first frame of a local video as a picture file, for a page that shows the video's thumb. */
public final class VideoThumbUtil {

    private VideoThumbUtil() {
    }

    /** The path of the thumb made from the video at the path; null when no frame can be had. */
    public static String createThumb(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return null;
        }
        Bitmap frame;
        try {
            frame = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
        } catch (Exception e) {
            return null;
        }
        return frame == null ? null : BitmapUtils.saveBitmapJpeg(frame, "jpg", 90);
    }
}
