/*
 * Ties an activity's LoaderManager to AlbumCursorLoader under loader id 1 and passes finished or
 * reset cursors on to a LoaderCallback. start has to run before any callback arrives, because it
 * is the only place the callback is set. destory tears loader 1 down and clears the callback. The
 * activity is held weakly, and callbacks are dropped once it has been collected.
 */
package com.taobao.drabelor.business.image.album.loader;

import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.lang.ref.WeakReference;

public class AlbumLoaderHelper implements LoaderManager.LoaderCallbacks<Cursor> {

    private LoaderManager mLoaderManager;
    private WeakReference<FragmentActivity> mWeakActivity;
    private LoaderCallback mLoaderCallback;

    public AlbumLoaderHelper(FragmentActivity activity) {

        mWeakActivity = new WeakReference<>(activity);
        mLoaderManager = activity.getSupportLoaderManager();
    }

    /**
     * The loader is destroyed before the callback is cleared, so a reset that destroying it
     * triggers can still reach the callback.
     */
    public void destory() {

        mLoaderManager.destroyLoader(1);
        mLoaderCallback = null;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

        if (mWeakActivity.get() == null) {
            return;
        }

        mLoaderCallback.onLoaderReset();
    }

    public void start(LoaderCallback callback) {

        mLoaderCallback = callback;

        // If a loader with id 1 already exists, initLoader reuses it and hands back its last
        // result instead of building a new AlbumCursorLoader.
        mLoaderManager.initLoader(1, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        return new AlbumCursorLoader(mWeakActivity.get());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        if (mWeakActivity.get() == null) {
            return;
        }

        mLoaderCallback.onLoadFinished(data);
    }

    public interface LoaderCallback {

        void onLoadFinished(Cursor data);

        void onLoaderReset();
    }

}
