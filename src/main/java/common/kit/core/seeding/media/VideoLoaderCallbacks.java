/*
 * Reads the external media store's video rows through a CursorLoader and turns each row into a
 * Video with its id, path, duration, size, resolution, width and height. The loader manager calls
 * onCreateLoader for the query and onLoadFinished with each cursor it delivers; each delivery
 * builds a fresh list for the callback.
 */
package common.kit.core.seeding.media;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import com.quanoto.modules.seeding.videopicker.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the device's videos from the media store, newest modified first, and hands each result to
 * the callback.
 */
public class VideoLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

    private final Context mContext;
    private final ValueCallback<List<Video>> mCallback;

    public VideoLoaderCallbacks(Context context, ValueCallback<List<Video>> callback) {
        mContext = context;
        mCallback = callback;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // A null projection and null selection ask for all columns of all videos, ordered by
        // date_modified descending.
        return new CursorLoader(mContext, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,
                "date_modified desc");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        List<Video> videos = new ArrayList<>();
        // A null or closed cursor yields an empty list, which the callback still receives.
        if (cursor != null && !cursor.isClosed()) {
            try {
                // Rewinds before reading, so a cursor delivered again is read from its first row
                // rather than from where an earlier pass stopped.
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    String resolution = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION));
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                    long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                    // A null path becomes an empty string.
                    Video video = new Video(id, path == null ? "" : path, "", duration, size, resolution);
                    video.setWidth(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH)));
                    video.setHeight(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT)));
                    videos.add(video);
                }
            } catch (Throwable e) {
                // A missing column or a read error stops the loop; the videos read so far are
                // still handed to the callback.
                e.printStackTrace();
            }
        }
        if (mCallback != null) {
            mCallback.onReceiveValue(videos);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
