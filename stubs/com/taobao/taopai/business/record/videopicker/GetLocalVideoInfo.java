// Stand-in for the Taopai video SDK's local-video probe (com.taobao.taopai.business.record.videopicker.GetLocalVideoInfo);
// the SDK is not served by the registry.
package com.taobao.taopai.business.record.videopicker;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.taobao.taopai.business.record.model.VideoInfo;

/**
 * Reads a local video's size, rotation and duration off the main thread. Parameters:
 * (String path, Context context, String mediaId); the mediaId may be empty, then the media store is
 * asked for the file's id. The result is null when the file cannot be read.
 */
public class GetLocalVideoInfo extends AsyncTask<Object, Void, VideoInfo> {

    @Override
    protected VideoInfo doInBackground(Object... params) {
        String path = params.length > 0 && params[0] != null ? params[0].toString() : null;
        Context context = params.length > 1 && params[1] instanceof Context ? (Context) params[1] : null;
        String mediaId = params.length > 2 && params[2] != null ? params[2].toString() : null;
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        VideoInfo info = new VideoInfo(path);
        info.videoId = resolveMediaId(context, path, mediaId);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.startsWith("content://") && context != null) {
                retriever.setDataSource(context, android.net.Uri.parse(path));
            } else {
                retriever.setDataSource(path);
            }
            info.setWidth(parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
            info.setHeight(parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
            info.setRotation(parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)));
            info.setDuration(parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Nothing more to free.
            }
        }
        if (info.getWidth() <= 0 || info.getHeight() <= 0) {
            return null;
        }
        return info;
    }

    /** The given media id, or the media store's id of the file at path, or 0 when neither is known. */
    private static long resolveMediaId(Context context, String path, String mediaId) {
        if (!TextUtils.isEmpty(mediaId)) {
            try {
                return Long.parseLong(mediaId);
            } catch (NumberFormatException ignored) {
                // Falls through to the media store.
            }
        }
        if (context == null) {
            return 0;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.DATA + "=?",
                    new String[]{path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException ignored) {
            // No media store access: the id stays unknown.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    private static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0L : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
