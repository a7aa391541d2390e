/*
 * Handles the page's captureHtmlScreenshot call by rendering a caption image over the page and
 * opening the share flow with it. The constructor takes the page info, share controller, container
 * view, loading view and web container for the current page. onEvent shows the loading view,
 * parses the caption settings from the request, picks the page URL, and passes all of it to
 * WebCaptureUtil.renderCaption. Its callback either shares the image and forwards the share
 * result, or replies share_result false, and hides the loading view in both cases.
 * generateImagePath separately builds a cache file path from a URL's hash.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.klweb.util.CaptionMeta;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.webview.manager.ShareController;

import app.util.StorageUtils2;
import app.jsbridge.BizPageInfo;
import app.webcontainer.WebContainer;
import app.share5.WebCaptureUtil;
import app.share.ShareFiles;
import app.json.TimedJson;
import app.util.AppContextHolder;
import net.melsatia.ContextJsonCallback;

import java.io.File;

public class CaptureHtmlScreenShotObserver implements JsObserver {

    /**
     * Name of the cache subfolder used by generateImagePath.
     */
    private final String FLOAT_ADVERTISE_SAVE_PATH = "advertise";
    private BizPageInfo mJsBiz;
    private ShareController mShareWebHelper;
    private View mContainer;
    private LoadingView mLoadingView;
    private WebContainer iklWebContainer;

    public CaptureHtmlScreenShotObserver(BizPageInfo JsBiz, ShareController shareWebHelper,
                                         View container, LoadingView loadingView,
                                         WebContainer klWebContainer) {
        this.mJsBiz = JsBiz;
        this.mShareWebHelper = shareWebHelper;
        this.mContainer = container;
        this.mLoadingView = loadingView;
        this.iklWebContainer = klWebContainer;
    }

    @Override
    public String getJsMethod() {
        return "captureHtmlScreenshot";
    }

    /**
     * Builds a file path from the URL's String.hashCode under the cache directory's advertise
     * folder; the hash can be negative, so a name may start with "-". Returns null for a null or
     * empty URL.
     */
    public String generateImagePath(String noticeUrl) {
        if (TextUtils.isEmpty(noticeUrl)) {
            return null;
        }
        File cacheFile = StorageUtils2.getCacheDirectory(AppContextHolder.appContext);
        File imageFile = new File(cacheFile.getAbsolutePath() + File.separator + FLOAT_ADVERTISE_SAVE_PATH);
        // If the folder is missing it is created; if mkdirs fails, the file goes straight into the
        // cache directory instead.
        if (!imageFile.exists()) {
            if (imageFile.mkdirs()) {
                return imageFile.getAbsolutePath() + File.separator + noticeUrl.hashCode();
            } else {
                return cacheFile.getAbsolutePath() + File.separator + noticeUrl.hashCode();
            }
        } else {
            return imageFile.getAbsolutePath() + File.separator + noticeUrl.hashCode();
        }
    }

    @Override
    public void onEvent(Context context, int resultId, JSONObject params, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // The render needs a ViewGroup to draw into; any other container, or none, returns without
        // a reply.
        if (mContainer == null || !(mContainer instanceof ViewGroup)) {
            return;
        }
        ViewGroup container = (ViewGroup) mContainer;
        // The loading view is shown before rendering and is hidden again in both callback
        // branches.
        if (mLoadingView != null) {
            mLoadingView.setBackgroundResource(R.color.sc);
            mLoadingView.loadingShow();
        }
        // Needs a non-null params, since the caption settings are parsed from its JSON text.
        CaptionMeta captionMeta = TimedJson.parseBean(params.toString(), CaptionMeta.class);
        // The page info's URL wins over the web container's; with neither, an empty URL is passed.
        String url = "";
        if (mJsBiz != null) {
            url = mJsBiz.getBizUrl();
        } else if (iklWebContainer != null) {
            url = iklWebContainer.getCurrentLoadUrl();
        }
        WebCaptureUtil.renderCaption(context, captionMeta, container, url, new WebCaptureUtil.CaptureCallback() {
            @Override
            public void onSuccess(String filePath) {
                // The share is refreshed before it is invoked, and the share result goes to the
                // page through invokeCallback under the same resultId.
                mShareWebHelper.refreshShare();
                mShareWebHelper.invokeShare(ShareFiles.getAdvertisePath(filePath), resultId, params, (context, resultId, data) -> invokeCallback(callback, context, resultId, data));
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.GONE);
                    mLoadingView.setLoadingNoTransLate();
                }
            }

            @Override
            public void onFailure() {
                // On failure the page gets share_result false, if there is a callback.
                JSONObject object = new JSONObject();
                object.put("share_result", false);
                if (callback != null) {
                    callback.onCallback(context, resultId, object);
                }
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.GONE);
                    mLoadingView.setLoadingNoTransLate();
                }
            }

            // Forwards the share result to the page, skipping it when no callback was given.
            private void invokeCallback(ContextJsonCallback callback, Context context,
                                        int resultId, JSONObject data) {
                if (callback != null) {
                    callback.onCallback(context, resultId, data);
                }
            }
        });
    }
}
