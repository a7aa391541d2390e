// Stand-in for the NetEase NOS upload SDK's uploader (com.netease.cloud.nos.android.core). There is no
// NOS storage server here: a valid upload is answered, on the main thread, with a failure.
package com.netease.cloud.nos.android.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.cloud.nos.android.exception.InvalidParameterException;

import java.io.File;

public final class WanAccelerator {
    private WanAccelerator() {
    }

    public static void putFileByHttp(Context context, File file, Object fileParam, String uploadContext,
                                     WanNOSObject object, final Callback callback) throws InvalidParameterException {
        if (context == null || file == null || object == null || callback == null) {
            throw new InvalidParameterException("context, file, object and callback are required");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(new CallRet(-1, "NOS upload server unavailable"));
            }
        });
    }
}
