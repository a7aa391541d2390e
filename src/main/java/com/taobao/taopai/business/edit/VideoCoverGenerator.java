/*
 * Saves one frame of a video as a JPEG. getCover wraps savePosterImage in a Single, so the frame
 * grab and the file write run only when the Single is subscribed. savePosterImage takes the key
 * frame at selectTime and compresses it at quality 100 into imageFile.
 */
package com.taobao.taopai.business.edit;

import android.graphics.Bitmap;

import com.taobao.tixel.android.media.MediaMetadataSupport;

import java.io.File;
import java.io.FileOutputStream;

import io.reactivex.Single;

public class VideoCoverGenerator {

    public static Single<File> getCover(
            String videoPath,
            File imageFile,
            int selectTime, boolean crop) {
        return Single.fromCallable(() -> savePosterImage(videoPath, imageFile, selectTime));
    }

    public static File savePosterImage(
            String videoPath,
            File imageFile,
            int selectTime) throws Exception {
        Bitmap bitmap = MediaMetadataSupport.getKeyFrame(videoPath, selectTime, -1);
        FileOutputStream outputStream = new FileOutputStream(imageFile);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } finally {
            // Closed in finally, so the file handle is released even when compress throws.
            outputStream.close();
        }
        return imageFile;
    }

}
