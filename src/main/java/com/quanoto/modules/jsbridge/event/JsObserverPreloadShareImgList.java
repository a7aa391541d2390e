/*
 * Warms the share image cache for a page. Each URL in share_img_list is rewritten to a 200x200
 * thumbnail form and downloaded into the share folder unless a file for it already exists. The
 * page gets success once every entry has been handled, or fail when the list is missing or empty.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import app.hash.StringHashUtils;
import app.share.ShareFiles;
import app.util.ObjectUtils;
import app.util.StringHelper;
import app.util.UrlUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brick.image.imageParams.ImageParamsHelper;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.net.DownloadTask;

import js.bridge.JsResponses;

import net.melsatia.ContextJsonCallback;

import share.ShareTracker;

public class JsObserverPreloadShareImgList implements JsObserver {
    @Override
    public void onEvent(Context context, int messageId, JSONObject params, ContextJsonCallback callback) throws JSONException,
            NumberFormatException {
        JSONArray shareImgList = params.getJSONArray("share_img_list");
        // A missing or empty list is answered with failResult and nothing is downloaded; a null
        // callback is allowed on both answer paths.
        if (shareImgList == null || shareImgList.size() <= 0) {
            if (callback != null) {
                callback.onCallback(context, messageId, JsResponses.failResult("share_img_list is null"));
            }
            return;
        }
        int len = shareImgList.size();
        for (int i = 0; i < len; i++) {
            downloadImg(shareImgList.getString(i));
        }
        // The answer doesn't depend on how the downloads end; failures are only logged.
        if (callback != null) {
            callback.onCallback(context, messageId, JsResponses.successResult());
        }
    }

    private void downloadImg(String imgUrl) {
        // Empty entries are skipped. URLs that ImageParamsHelper.isNetease accepts get the
        // "imageView&thumbnail=200x200" query, and the rest get one built with setResize(200, 200,
        // 0) and no prefix.
        if (ObjectUtils.notEmpty(imgUrl)) {
            String newImgUrl = ImageParamsHelper.isNetease(imgUrl)
                    ? UrlUtils.appendQuery(imgUrl, "imageView&thumbnail=200x200")
                    : UrlUtils.appendQuery(imgUrl, ImageParamsHelper.createBuilderForUrl(imgUrl).setResize(200, 200, 0).setPrefixEnabled(false).build());
            // The existence check and the hashed file name both use the rewritten URL, not the
            // original.
            String existImg = ShareFiles.findExistingSharePath(newImgUrl);
            if (StringHelper.isBlank(existImg)) {
                DownloadTask downloadTask = new DownloadTask(newImgUrl, "/share/",
                        StringHashUtils.stringHash(newImgUrl), 0L);
                // Only failure is reported, to the share tracker with the server message; success
                // and progress do nothing.
                downloadTask.listener = new DownloadTask.DownloadListener3() {
                    @Override
                    public void onSuccess(String originUrl, String realUrl) {

                    }

                    @Override
                    public void onFail(String originUrl, int code, String msg) {
                        ShareTracker.getInstance().logEvent("preloadShareImgList", "downloadImg", "download preload image failed:" + msg);
                    }

                    @Override
                    public void onProgress(String originUrl, long dltotal, long dlnow) {

                    }
                };
                downloadTask.execute();
            }
        }
    }


    @Override
    public String getJsMethod() {
        return "preloadShareImgList";
    }
}
