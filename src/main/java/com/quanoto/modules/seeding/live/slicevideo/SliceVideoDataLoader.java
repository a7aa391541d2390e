package com.quanoto.modules.seeding.live.slicevideo;

import android.os.Handler;
import android.os.Looper;

import com.quanoto.modules.brick.component.RequestCallbacks;

/**
 * Loads a slice video room's detail for the slice pages. This build names no request path for it,
 * so it fails through its callback as soon as the main thread is free (as an answer would come).
 * A failure carries the room id as its message: the slice list drops failures of rooms it has
 * scrolled past by it.
 */
public final class SliceVideoDataLoader {

    static final int ERROR_NO_PATH = -1;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private SliceVideoDataLoader() {
    }

    public static void loadDetail(final String roomId, final RequestCallbacks.RequestCallback2<SliceVideoDetailData> callback) {
        if (callback != null) {
            MAIN.post(() -> callback.onFail(ERROR_NO_PATH, roomId));
        }
    }
}
