/*
 * Builds a pre-download request from a list of video URLs and hands it to the AV SDK's
 * PreDownloadManager. setCacheUrls turns each URL into an entry with an h264 encode type, the URL
 * and an MD5-derived cache key, and stores the entries under "videoInfoList" in one pending
 * JSONObject. startPreLoad submits that pending object and then clears it, which is what
 * containCacheData reports on. The lazily created singleton holds at most one pending batch, and
 * each non-null setCacheUrls call replaces it.
 */
package com.alibaba.kl_graphics.preload;

import com.taobao.taobaoavsdk.cache.PreDownloadManager;
import com.taobao.taobaoavsdk.cache.library.file.Md5FileNameGenerator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppContextHolder;

public class KLVideoPreloadManager {
    private JSONObject cacheVideoInfo;

    private volatile static KLVideoPreloadManager sInstance;

    public static KLVideoPreloadManager getInstance() {
        if (sInstance == null) {
            synchronized (KLVideoPreloadManager.class) {
                if (sInstance == null) {
                    sInstance = new KLVideoPreloadManager();
                }
            }
        }
        return sInstance;
    }

    private KLVideoPreloadManager () {

    }

    public void setCacheUrls(JSONArray cacheUrls) {
        initPreDownloadData(cacheUrls);
    }

    private void initPreDownloadData(JSONArray array) {
        // A null array returns early, so any batch already pending is kept rather than cleared.
        if (array == null) {
            return;
        }
        JSONArray videoInfoList = new JSONArray();
        Md5FileNameGenerator md5FileNameGenerator = new Md5FileNameGenerator();
        for (int i = 0; i < array.length(); i++) {
            JSONObject videoInfo = new JSONObject();
            try {
                videoInfo.put("encodeType", "h264");
                videoInfo.put("url", array.getString(i));
                // An element that cannot be read as a string throws here and is skipped by the
                // catch, so the list can hold fewer entries than the input array.
                videoInfo.put("cacheKey", md5FileNameGenerator.generate(array.getString(i)));
                videoInfoList.put(videoInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cacheVideoInfo = new JSONObject();
        try {
            cacheVideoInfo.put("videoInfoList", videoInfoList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void startPreLoad() {
        // Reading the field once means the null check and the submission use the same object even
        // if the field is replaced meanwhile.
        JSONObject cacheVideoInfo = this.cacheVideoInfo;
        if (cacheVideoInfo == null) {
            return;
        }

        PreDownloadManager.preLoad(AppContextHolder.appContext, cacheVideoInfo);
        // Clearing after submission makes a repeated startPreLoad do nothing until new URLs are
        // set.
        this.cacheVideoInfo = null;
    }

    public boolean containCacheData() {
        return cacheVideoInfo != null;
    }
}
