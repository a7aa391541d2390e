package com.quanoto.modules.seeding.live.play;

import android.os.Handler;
import android.os.Looper;

import com.quanoto.modules.brick.component.RequestCallbacks;

/**
 * The live room's follow request. The tree gives no request path for it, so it fails through its
 * callback as soon as the main thread is free (as an answer comes, never inside the call).
 */
public final class LivePlayApi {

    static final int ERROR_NO_PATH = -1;
    static final String MESSAGE_NO_PATH = "关注失败，请稍后再试";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private LivePlayApi() {
    }

    /** Follows the anchor openId of room roomId. */
    public static void follow(long roomId, String openId, final RequestCallbacks.RequestCallback2<Object> callback) {
        if (callback != null) {
            MAIN.post(() -> callback.onFail(ERROR_NO_PATH, MESSAGE_NO_PATH));
        }
    }
}
