/*
 * Produces the text of a JS bundle for a URL and hands it to a DownloadCallback. It uses the
 * cached bundle.js, a fresh download, or an asset fallback, in that order. An empty URL goes
 * straight to the asset plus an error message. A non-empty cached bundle.js is returned unless the
 * __nc__ parameter parses as true. Otherwise the __md__ folder is cleared and the bundle
 * downloaded; success reads the reported file, and failure falls back to the asset and then
 * reports the error.
 */
package com.milavan.bifrost.jsbridge.downLoadManager;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import com.quanoto.common.utils.FileUtils;

@Keep
public class DownloadManager {

    public static void downloadJSBundle(final Context context,
                                        String url,
                                        final String defaultAssetPath,
                                        final DownloadCallback callback) {
        // The callback gets two calls here: the completion first (success only if the asset text
        // is non-empty), then the error message.
        if (TextUtils.isEmpty(url)) {
            handleResult(callback,
                    loadDefaultJsFile(context, callback, defaultAssetPath),
                    "url为空，加载本地的默认文件");
            final String errorMsg = "文件Url为空";
            handleError(callback, errorMsg);
            return;
        }
        String useCacheStr = DownloadFileCenter.getInstance(context)
                .getBundleParam(url,"__nc__");
        // parseBoolean is true only for "true" in any case, so a missing __nc__ ("" from
        // getBundleParam) keeps caching on.
        final boolean noUseCache = Boolean.parseBoolean(useCacheStr);
        final String fileUrlCache = DownloadFileCenter.getInstance(context)
                .getFileUrlCache(url);
        // An empty or missing cache, or __nc__=true, falls through to clearing the __md__ folder
        // and downloading again.
        if (fileUrlCache != null && fileUrlCache.length()>0) {
            //如果 bundle不使用缓存文件，继续往下执行，走下载流程
            if (!noUseCache) {
                handleResult(callback,
                        fileUrlCache,
                        "加载的是已缓存的文件，url: " + url);
                return;
            }
        }

        // 清除DirectoryPath目录下的所有js文件
        DownloadFileCenter.getInstance(context)
                .clearModelJsDirectory(url);
        // 触发重新下载
        DownloadFileCenter.getInstance(context).downloadFile(url,
                new FileDownloadListener() {
                    @Override
                    public void onDownloadSuccess(String path) {
                        // Runs on the main thread via the worker's post; for zip bundles the path
                        // points at the unpacked bundle.js.
                        final String bundleJsFileText = FileUtils.readFile(new File(path));
                        handleResult(callback,
                                bundleJsFileText,
                                "加载的是新下载的url : " + url);
                    }

                    @Override
                    public void onDownloadFailed(String errormsg) {
                        // Same order as the empty-URL case: the fallback result is delivered
                        // before the download error.
                        handleResult(callback,
                                loadDefaultJsFile(context, callback, defaultAssetPath),
                                "下载失败，加载的是本地默认文件，url: " + url);
                        handleError(callback,
                                errormsg);
                    }
                });
    }

    /**
     * The success flag is true only for non-empty text; null or "" yields false with null text. A
     * null callback makes this a no-op.
     */
    private static void handleResult(DownloadCallback callback,
                                     String text,
                                     String message) {
        if (callback != null) {
            if (text != null && text.length() > 0) {
                callback.downloadCompleteHandler(true,
                        text,
                        message);
            } else {
                callback.downloadCompleteHandler(false,
                        null,
                        message);
            }
        }
    }

    /**
     * An empty asset path returns null without an error. Empty asset contents report an error and
     * return null. An IOException, such as a missing asset, or any Error is reported, and the
     * method returns null.
     */
    private static String loadDefaultJsFile(Context context,
                                            DownloadCallback callback,
                                            String assetPath) {
        String result = null;
        try {
            if (!TextUtils.isEmpty(assetPath)) {
                AssetManager am = context.getAssets();
                InputStream is = null;
                is = am.open(assetPath);
                result = FileUtils.readStream(is);
                if (result == null || result.length() <= 0) {
                    String errorMsg = "loadDefaultJsFile 失败，文件为空";
                    handleError(callback, errorMsg);
                    return null;
                }

            }
        } catch (IOException e) {
            final String errorMsg = "loadDefaultJsFile 异常，error:"+e.getMessage();
            handleError(callback, errorMsg);
        } catch (Error e) {
            final String errorMsg = "loadDefaultJsFile 异常，error:"+e.getMessage();
            handleError(callback, errorMsg);
        }
        return result;
    }

    private static  void handleError(DownloadCallback callback, String errorMsg) {
        if (callback != null) {
            callback.downloadDetailErrorMsgHandler(errorMsg);
        }
    }
    /**
     * Consumers may see downloadDetailErrorMsgHandler both before and after
     * downloadCompleteHandler on the fallback paths, since loadDefaultJsFile can report its own
     * errors first.
     */
    public interface DownloadCallback {
        void downloadCompleteHandler(boolean result, String text, String message);
        void downloadDetailErrorMsgHandler(String errMsg);
    }
}
