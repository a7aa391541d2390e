/*
 * Starts background downloads of 200x200 thumbnails of images the page plans to share. Each valid
 * URL in share_img_list gets thumbnail parameters appended, and a download into the share
 * directory starts only when ShareImageCache has no path for that resized URL. The page gets no
 * callback reply.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.UrlUtil;
import com.quanoto.base.util.UrlValidator;
import com.quanoto.base.util.key.FileKeyGenerator;
import com.quanoto.modules.brick.image.imageParams.ImageParamsHelper;
import net.melsatia.ContextJsonCallback;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.net.FileDownloader;
import com.quanoto.modules.share.core.cache.ShareImageCache;
import com.quanoto.modules.share.core.log.ShareLogger;

/**
 * 预加载分享的图片的列表
 *
 */
public class SharePreloadImgObserver implements JsObserver {
    @Override
    public void onEvent(Context context, int requestCode, JSONObject param, ContextJsonCallback jsCallback) throws JSONException, NumberFormatException {
        JSONArray shareImgArray = param.getJSONArray("share_img_list");
        // A missing or empty list does nothing, and each entry is handled on its own.
        if (shareImgArray != null && shareImgArray.size() > 0) {
            for (int i = 0; i < shareImgArray.size(); i++) {
                String imgUrl = shareImgArray.getString(i);
                downloadImg(imgUrl);
            }
        }
    }

    @Override
    public String getJsMethod() {
        return "preloadShareImgList";
    }

    private void downloadImg(String img) {
        // Invalid URLs are skipped without any log entry.
        if (UrlValidator.isValid(img)) {
            // Simple thumbnails get the fixed "imageView&thumbnail=200x200" suffix, while other
            // URLs get a 200x200 resize query built from the URL's existing image params.
            if (ImageParamsHelper.shouldUseSimpleThumbnail(img)) {
                img = UrlUtil.appendParams(img, "imageView&thumbnail=200x200");
            } else {
                ImageParamsHelper imageParams = ImageParamsHelper.fromUrl(img);
                String params = imageParams.resize(200, 200, 0).build().toQueryString();
                img = UrlUtil.appendParams(img, params);
            }
            // The cache lookup uses the URL after the params are added, so the same image
            // requested at another size counts as a separate entry.
            if (StringUtils.isBlank(ShareImageCache.getCachedPath(img))) {
                FileDownloader shareFile = new FileDownloader(img, "/share/", FileKeyGenerator.generate(img), 0L);
                // Success and progress are ignored; only a failed download is logged.
                shareFile.setDownloadListener(new FileDownloader.DownloadListener() {
                    @Override
                    public void onDownloadSuccess(String url, String filePath) {

                    }

                    @Override
                    public void onProgress(long downloadedBytes, long totalBytes) {

                    }

                    @Override
                    public void onDownloadFailed(String url, int errorCode, String errorMessage) {
                        ShareLogger.getInstance().log("preloadShareImgList", "downloadImg", "download preload image failed:" + errorMessage);
                    }
                });
                shareFile.start();
            }
        }
    }
}
