// Stand-in for the NetEase transcoding SDK's engine (com.netease.transcoding.b_2, the SDK's
// obfuscated implementation of TranscodingAPI over its native ffmpeg library). The native library
// is not here: processing requests answer with an error code and never call back; media
// information is read through MediaMetadata (Android's MediaMetadataRetriever).
package com.netease.transcoding;

import android.content.Context;
import android.util.Log;

public class b_2 extends TranscodingAPI {
    private static final String TAG = "TranscodingAPI";
    /** The code a request gets when the engine can't run it. */
    public static final int ERROR_NO_ENGINE = -1;

    @Override
    public boolean init(Context context, String cacheDir) {
        Log.w(TAG, "transcoding engine not available");
        return false;
    }

    @Override
    public void unInit() {
    }

    @Override
    public int VODProcess(TranscodePara param) {
        Log.w(TAG, "VODProcess refused: no transcoding engine");
        return ERROR_NO_ENGINE;
    }

    @Override
    public void stopVODProcess() {
    }

    @Override
    public MediaMetadata.MetaData getMediaInfo(String file) {
        return new MediaMetadata().getMediaInfo(file);
    }

    @Override
    public int snapShot(SnapshotPara param) {
        return ERROR_NO_ENGINE;
    }

    @Override
    public int videoReverse(VideoReversePara param) {
        return ERROR_NO_ENGINE;
    }
}
