/*
 * Loads the images of one album bucket through ImageCursorLoader, by default under loader id 201.
 * It turns each row of the finished cursor into a MediaImage, stops at an optional maximum count,
 * and hands the list to a LoaderCallback. The bucket is read from a MediaAlbums parcelable stored
 * under "ALBUM" in the args bundle, and defaults to All_BUCKET_ID. restart switches to another
 * bucket by pointing loader 201 at it and restarting it. existFilter is separate and drops images
 * whose files can no longer be opened.
 */
package com.taobao.drabelor.business.image.album.loader;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.taobao.taopai.business.image.album.entities.MediaAlbums;
import com.taobao.taopai.business.image.edit.entities.MediaImage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImageCursorHelper implements LoaderManager.LoaderCallbacks<Cursor> {

    private LoaderManager mLoaderManager;

    private WeakReference<Activity> mWeakActivity;

    private LoaderCallback mLoaderCallback;

    /**
     * Bucket of the most recently created loader; restart compares against it so that asking for
     * the same bucket again does nothing.
     */
    private String mCurrentBucketId;

    /**
     * -1 means no limit; any other value caps how many rows onLoadFinished converts.
     */
    private int mMaxImageSize = -1;

    public ImageCursorHelper(FragmentActivity activity, LoaderCallback callback) {

        mWeakActivity = new WeakReference<Activity>(activity);
        mLoaderCallback = callback;

        mLoaderManager = activity.getSupportLoaderManager();
    }

    /**
     * Both a null bundle and a bundle without an "ALBUM" entry mean all images.
     */
    private String getBucketId(Bundle args) {

        if (args == null) {

            return MediaAlbums.All_BUCKET_ID;
        }

        MediaAlbums albums = args.getParcelable("ALBUM");

        if (albums == null) {
            return MediaAlbums.All_BUCKET_ID;
        }

        return albums.getBucketId();
    }

    public void destory() {

        destory(201);
    }

    /**
     * Changes the given list in place and returns that same list. Each image's regular path is
     * opened read-only as a URI; a null descriptor or a FileNotFoundException removes the image,
     * and errors while closing are ignored. With a null context the list comes back untouched.
     */
    public List<MediaImage> existFilter(Context context, List<MediaImage> list) {
        if (context == null) {
            return list;
        }
        ContentResolver resolver = context.getContentResolver();
        Iterator<MediaImage> iterator = list.iterator();
        while (iterator.hasNext()) {
            MediaImage mediaImage = iterator.next();
            AssetFileDescriptor fd = null;
            try {
                fd = resolver.openAssetFileDescriptor(Uri.parse(mediaImage.getRegularPath()), "r");
                if (fd == null) {
                    iterator.remove();
                    continue;
                }
            } catch (FileNotFoundException e) {
                iterator.remove();
                continue;
            }
            try {
                fd.close();
            } catch (IOException e2) {

            }
        }
        return list;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Records the bucket here so a later restart can tell whether the request is for the same
        // bucket.
        mCurrentBucketId = getBucketId(args);

        return ImageCursorLoader.newInstance(mWeakActivity.get(), mCurrentBucketId);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

        if (mWeakActivity.get() == null) {

            return;
        }

        mLoaderCallback.onLoaderReset();
    }

    public void restart(Bundle bundle) {

        String bucketId = getBucketId(bundle);
        // The match ignores case; an empty bucket id never matches, so it always reloads.
        if (!TextUtils.isEmpty(bucketId) && bucketId
            .equalsIgnoreCase(mCurrentBucketId)) {
            return;
        }

        // Relies on start having already created loader 201 as an ImageCursorLoader. Its selection
        // is updated first, then restartLoader calls onCreateLoader again with the same bundle,
        // which also records the new bucket id.
        ImageCursorLoader yLoader = (ImageCursorLoader) mLoaderManager.<Cursor>getLoader(201);
        yLoader.updateLoaderByBucketId(bucketId);

        mLoaderManager.restartLoader(201, bundle, this);
    }

    public void start(Bundle args) {

        start(args, 201);
    }

    public void destory(int id) {

        mLoaderManager.destroyLoader(id);
        mLoaderCallback = null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        if (mWeakActivity.get() == null) {
            return;
        }

        if (data == null) {
            return;
        }

        // Rewinds to before the first row, so a cursor handed back again after earlier reads is
        // still walked from row 0.
        data.moveToPosition(-1);

        List<MediaImage> mediaImages = new ArrayList<>();

        int index = 0;
        // moveToNext runs before the limit check. With a limit of 2 and 5 rows, rows 0 and 1 are
        // added, then index 2 stops the loop.
        while (data.moveToNext() && !hasReachedMaxImageSize(index)) {
            index++;

            MediaImage mi = MediaImage.valueOf(data);

            mediaImages.add(mi);
        }

        // Checked because destory sets the callback to null while a load may still be delivered.
        if (mLoaderCallback != null) {
            mLoaderCallback.onLoadFinished(mediaImages);
        }
    }

    /**
     * Only loaders started with id 201 are reached by restart and by the no-argument destory.
     */
    public void start(Bundle args, int id) {

        mLoaderManager.initLoader(id, args, this);
    }

    /**
     * A limit of 0 stops before the first row, so the list is empty.
     */
    private boolean hasReachedMaxImageSize(int currentSize) {
        if (mMaxImageSize == -1) {
            return false;
        }
        if (currentSize >= mMaxImageSize) {
            return true;
        }
        return false;
    }

    public void setMaxImageSize(int maxImageSize) {
        this.mMaxImageSize = maxImageSize;
    }

    public interface LoaderCallback {

        void onLoadFinished(List<MediaImage> mediaImages);

        void onLoaderReset();
    }

}
