// Stand-in for the Taobao AV SDK's video predownload (com.taobao.taobaoavsdk.cache.PreDownloadManager),
// the maker's library. The payload ({"videoInfoList":[{"url","cacheKey","encodeType"}]}) is kept
// as the last request; nothing is downloaded ahead of playback.
package com.taobao.taobaoavsdk.cache;

import android.content.Context;

import org.json.JSONObject;

public class PreDownloadManager {

    private static volatile JSONObject sLastRequest;

    public static void preLoad(Context context, JSONObject videoInfo) {
        sLastRequest = videoInfo;
    }

    public static JSONObject getLastRequest() {
        return sLastRequest;
    }
}
