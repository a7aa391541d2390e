/*
 * Each loadBitmap call wraps one Phenix fetch in an RxJava Single and passes the drawable on as an
 * opaque cookie; getBitmap and releaseBitmap then work on that cookie, and getInstance shares one
 * loader per process.
 */
package com.taobao.taopai.media.android;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.cache.memory.ReleasableBitmapDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.tixel.api.media.android.BitmapLoader;

import java.io.IOException;

import io.reactivex.Single;

/**
 * Loads the compositor's bitmaps through Phenix. The cookie is the drawable Phenix answers with;
 * releasing it hands a releasable drawable back to Phenix's cache.
 */
public class PhenixBitmapLoader implements BitmapLoader {
    private static PhenixBitmapLoader sInstance;

    /**
     * Synchronized so that racing first calls still create just one loader.
     */
    public static synchronized PhenixBitmapLoader getInstance() {
        if (sInstance == null) {
            sInstance = new PhenixBitmapLoader();
        }
        return sInstance;
    }

    @Override
    public Single<Object> loadBitmap(String path) {
        // The fetch starts only on subscription; tryOnError drops a failure that arrives after the
        // subscriber is gone instead of raising it as an undeliverable error.
        return Single.create(emitter -> Phenix.instance().load(path)
                .releasableDrawable(true)
                .succListener(event -> {
                    emitter.onSuccess(event.getDrawable());
                    return true;
                })
                .failListener(event -> {
                    emitter.tryOnError(new IOException("failed to load " + path));
                    return true;
                })
                .fetch());
    }

    @Override
    public Bitmap getBitmap(Object cookie) {
        // The cookie must come from loadBitmap; any other type fails the cast.
        return ((BitmapDrawable) cookie).getBitmap();
    }

    @Override
    public void releaseBitmap(Object cookie) {
        // Other drawables are left alone.
        if (cookie instanceof ReleasableBitmapDrawable) {
            ((ReleasableBitmapDrawable) cookie).release();
        }
    }
}
