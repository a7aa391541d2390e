/*
 * Turns share requests from a web page, each a JSON object with a request id and a callback, into
 * the native share flow. parseShareData reads the JSON into a ShareParseData. That data then
 * either opens a popup share sheet through showShareWindow or goes straight to one channel through
 * shareToChannel, with payloads built by createShareData or createChannelShareCallback. When a
 * channel's share type calls for an image, shareWithImage waits in loadShareImage until the image
 * exists, is downloaded or a timeout passes, and createShareImage then launches the share. The
 * latest request id and callback live in fields until onShareResult answers them from the
 * broadcast receiver registered in hideShare, and refreshShare clears the per-sheet state.
 */
package com.quanoto.modules.share.newarch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import app.util.AppContextHolder;

import app.biz.BizInfo;

import app.util2.MapUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brick.image.ShareCardBuilder;
import com.quanoto.modules.net.DownloadTask;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.NetUrlProcessor;
import com.quanoto.modules.share.base.ShareCommission;
import com.quanoto.modules.share.base.ShareCommissionWindow;
import com.quanoto.modules.share.core.CreateData;
import com.quanoto.modules.share.core.bridge.ShareChannelBridge;
import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.share.core.window.SharePopupWindow;
import com.quanoto.modules.share.newarch.model.ShareChannel;
import com.quanoto.modules.share.newarch.model.ShareParseData;
import com.quanoto.modules.share.newarch.model.ShareMeta.WeiXinShareData;
import com.quanoto.modules.webview.manager.ShareController;

import fileutil.FileUtils2;

import app.hash.StringHashUtils;

import app.image2.ImageLoaderManager;

import app.share.image.SheetConfig;
import app.share.image.SinaShareConfig;

import app.share8.ShareRequest;

import share.ShareTracker;


import app.share.ShareFiles;
import app.share.ShareHelper;

import task.AsyncCallback;
import task.TaskExecutor;

import js.bridge.ContextUnwrapper;

import app.util.ActivityStack;
import app.util.ObjectUtils;
import app.util.StringHelper;
import app.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import com.quanoto.R;

/**
 * Keeps the state of one share at a time: each new request overwrites requestId and jsCallback, so
 * a callback stored by an earlier request is not answered after that.
 */
public class ShareWebHelper implements ShareController {
    /**
     * Page root used as the anchor when the sheet is shown and handed to commission shares and to
     * the savegoodstip channel; it is null when the constructor got no view.
     */
    public View anchorView;
    public ShareResultListener resultListener;
    /**
     * Builder for the sheet opened by showShareWindow. While its window is a showing PopupWindow,
     * showShareWindow returns early and collectShare can push new data into it.
     */
    public ShareRequest.ShareRequestBuilder shareWindow;
    public LoadingView loadingView;
    public ShareCallback jsCallback;
    public Context context;
    public int requestId;
    public BroadcastReceiver shareResultReceiver;
    /**
     * Set to true whenever the image-wait handler fires; a later download success reads it so it
     * does not post a second wake-up.
     */
    public boolean timedOut = false;
    /**
     * Main-thread handler created by each loadShareImage call; refreshShare removes its pending
     * messages so a stale image wait cannot launch a share after the reset.
     */
    public Handler timeoutHandler;
    /**
     * Replaced with a fresh png path at the end of each successful parseShareData and passed to
     * the savegoodstip channel in dispatchShareChannel.
     */
    public String imagePath;
    public BizInfo bizInfo;
    /**
     * Changes how parseShareData treats picUrl and how shareImage decides whether the parsed image
     * is forced onto the share; it starts false.
     */
    public boolean likeShareMode = false;

    /**
     * Platform value passed as the source to every builder and launcher in this class; it is fixed
     * at 0.
     */
    public final int getDefaultPlatform() {
        return 0;
    }

    public ShareWebHelper(View pageRoot, BizInfo bizInfo, ShareResultListener resultListener) {
        this.anchorView = pageRoot;
        // Without a page root the context falls back to the one held by AppContextHolder, and
        // anchorView stays null.
        this.context = pageRoot != null ? ContextUnwrapper.unwrap(pageRoot.getContext()) : AppContextHolder.context;
        this.resultListener = resultListener;
        this.bizInfo = bizInfo;
    }

    @Override
    public void setLoadingView(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void shareLink(JSONObject args, int requestId, ShareCallback callback) {
        ShareParseData shareParseData = parseShareData(args);
        // Always opens the sheet with loadImage false, so each channel's own share type and image
        // decide the result in dispatchShareChannel.
        showShareWindow(shareParseData, requestId, callback, false);
    }

    @Override
    public void shareImage(JSONObject args, int requestId, ShareCallback callback) {
        // Outside like-share mode the image is never forced. In like-share mode, share_type 1
        // passes loadImage true, and shareDirect then sets the parsed image URL with style 1; any
        // other share_type behaves as in normal mode.
        if (!likeShareMode) {
            shareToChannel(parseShareData(args), requestId, callback, false);
            return;
        }
        if (args.getIntValue("share_type") == 1) {
            shareToChannel(parseShareData(args), requestId, callback, true);
        } else {
            shareToChannel(parseShareData(args), requestId, callback, false);
        }
    }

    public void onShareResult(Intent data) {
        // A broadcast without the share_result extra counts as a failed share.
        boolean result = data.getBooleanExtra("share_result", false);
        // A broadcast that arrives with no pending callback is dropped; clearing the callback
        // after use means each request is answered at most once.
        if (jsCallback != null) {
            JSONObject cbArgs = new JSONObject();
            cbArgs.put("share_result", result);
            jsCallback.onCallback(context, requestId, cbArgs);
            jsCallback = null;
        }
    }

    @Override
    public void share(ShareCommission commission, int requestId, ShareCallback callback) {
        // A SoftReference lets the page view be reclaimed under memory pressure instead of being
        // held alive by the commission.
        commission.setView(new SoftReference<>(anchorView));
        new ShareCommissionWindow(context).showCommission(commission);
    }

    @Override
    public void dismissShare() {
        // Pairs with the registration in hideShare and only runs when a receiver was registered.
        if (shareResultReceiver != null) {
            context.unregisterReceiver(shareResultReceiver);
        }
    }

    @Override
    public void refreshShare() {
        // Clears the per-sheet state so the next showShareWindow builds a new sheet instead of
        // returning early because of an old one.
        timedOut = false;
        shareWindow = null;
        imagePath = null;
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        timeoutHandler = null;
    }

    @Override
    public void hideShare() {
        // Each call makes a new receiver and stores it in the field, which dismissShare later
        // unregisters; every result broadcast is routed to onShareResult.
        shareResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onShareResult(intent);
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quanoto.share_action_result");
        context.registerReceiver(shareResultReceiver, intentFilter);
    }

    @Override
    public void collectShare(JSONObject args, int requestId, ShareCallback callback) {
        ShareParseData shareParseData = parseShareData(args);
        this.requestId = requestId;
        this.jsCallback = callback;
        // The callback is stored before this check, so even when no sheet is showing, a later
        // result broadcast still reaches it; only the sheet contents are left unchanged.
        if (shareWindow == null || !(shareWindow.window instanceof PopupWindow) || !((PopupWindow) shareWindow.window).isShowing()) {
            return;
        }
        // Reuses the open sheet's builder with the new data; the link falls back to the business
        // URL when the page gave none, as in showShareWindow.
        ShareMeta shareMeta = shareWindow
                .putCreateData(createShareData(shareParseData))
                .setExtraParams(buildShareParams(shareParseData))
                .setOptions(buildShareOptions(shareParseData, StringHelper.isNotEmpty(shareParseData.getShareLink()) ? shareParseData.getShareLink() : getBizUrl()))
                .build()
                .toShareMeta();
        shareWindow.window.onShareMeta(shareMeta);
    }

    @Override
    public void invokeShare(String webOuterShareType, int requestId, JSONObject args, ShareCallback callback) {
        // The incoming type string is stored as the image URL, and both branches pass loadImage
        // true, so the share uses that value as its image.
        ShareParseData shareData = new ShareParseData();
        shareData.setShareImageUrl(webOuterShareType);
        shareData.setShareWebTarget(args.getString("share_channel"));
        // An empty share_channel opens the full sheet; a named channel skips the sheet and goes
        // straight to that channel.
        if (TextUtils.isEmpty(shareData.getShareWebTarget())) {
            showShareWindow(shareData, requestId, callback, true);
        } else {
            shareToChannel(shareData, requestId, callback, true);
        }
    }

    public final ShareParseData parseShareData(JSONObject args) {
        // Null input yields an empty model rather than null, so callers can read its fields
        // without a null check.
        if (args == null) {
            return new ShareParseData();
        }
        try {
            final ShareParseData shareParseData = new ShareParseData();
            shareParseData.setMenuHeaderImageUrl(args.getString("menuHeaderImageUrl"));
            // A sheet config is built only when a sheet_config object is present, yet its fields
            // come from the top-level keys sheet_title, sheet_content, sheet_style and
            // uncompressedImgUrl.
            if (args.getJSONObject("sheet_config") != null) {
                SheetConfig sheetConfig = new SheetConfig();
                sheetConfig.sheetTitle = args.getString("sheet_title");
                sheetConfig.sheetContent = args.getString("sheet_content");
                sheetConfig.sheetStyle = args.getIntValue("sheet_style");
                sheetConfig.uncompressedImgUrl = args.getString("uncompressedImgUrl");
                shareParseData.setSheetConfig(sheetConfig);
            }

            shareParseData.setShareLongPicture(args.getString("shareLongPicture"));
            shareParseData.setKouLingTemplate(args.getString("kouLingTemplate"));
            shareParseData.setKouLingScmInfo(args.getString("kouLingScmInfo"));
            shareParseData.setDowngradeShare(args.getIntValue("downgradeShare"));
            shareParseData.setShareWebTarget(args.getString("share_channel"));
            shareParseData.setShareType(args.getIntValue("share_type"));
            shareParseData.setShareTitle(args.getString("title"));
            shareParseData.setShareDes(args.getString("desc"));
            shareParseData.setShareCircleDes(args.getString("timeLineTitle"));
            // Only the URL fields go through normalizeUrl; title, description and other text keys
            // are stored exactly as sent.
            shareParseData.setShareLink(NetUrlProcessor.normalizeUrl(args.getString("link")));
            shareParseData.setShareLogo(NetUrlProcessor.normalizeUrl(args.getString("img_url")));
            shareParseData.setShareLogoWXMiniProgram(NetUrlProcessor.normalizeUrl(args.getString("img_url_WXMiniProgram")));
            shareParseData.setShareWeiboDes(args.getString("wbpost"));
            shareParseData.setWeixinLink(NetUrlProcessor.normalizeUrl(args.getString("weixin_link")));
            shareParseData.setHeaderImgUrl(NetUrlProcessor.normalizeUrl(args.getString("headImageUrl")));

            // The first entry of imgOnlyUrlList becomes the default share image; a non-empty path
            // derived from picUrl below replaces it.
            JSONArray imgOnlyUrlList = args.getJSONArray("imgOnlyUrlList");
            if (imgOnlyUrlList != null && imgOnlyUrlList.size() > 0) {
                shareParseData.setShareImageUrl(NetUrlProcessor.normalizeUrl(imgOnlyUrlList.getString(0)));
            }

            String shareFilePath = null;
            // In normal mode picUrl is normalized like any other URL. In like-share mode it is
            // accepted only as a local file inside the app's cache directories; anything else
            // leaves shareFilePath null, so the imgOnlyUrlList image is kept.
            if (!likeShareMode) {
                // 普通模式
                shareFilePath = NetUrlProcessor.normalizeUrl(args.getString("picUrl"));
            } else {
                // 点赞模式
                final String localImgUrl = args.getString("picUrl");
                if (!StringHelper.isEmptyChars(localImgUrl) && isInAppCache(context, localImgUrl)) {
                    // Example: a picUrl inside the cache directory is copied to <external
                    // cache>/shopapp/share/like_share_<current millis>.png, so each parse gets its
                    // own file name.
                    final String cachePath = new File(context.getExternalCacheDir().getAbsolutePath(), "shopapp"
                            + File.separator + "share" + File.separator + "like_share_" + System.currentTimeMillis() + ".png").getAbsolutePath();
                    // The copy runs synchronously before the background delete is queued, so the
                    // source file is not removed before it has been copied.
                    FileUtils2.copyFile(localImgUrl, cachePath);
                    TaskExecutor.getInstance().execute(new AsyncCallback<String>() {
                        @Override
                        public String doInBackground() {
                            // Deletes the original picUrl file off the main thread; the share from
                            // then on points only at the copy in cachePath.
                            FileUtils2.deleteRecursively(localImgUrl);
                            return cachePath;
                        }

                        @Override
                        public void onComplete(String result) {
                        }
                    });
                    shareFilePath = cachePath;
                }
            }

            if (StringHelper.isNotEmpty(shareFilePath)) {
                shareParseData.setShareImageUrl(shareFilePath);
            }

            // A missing key means a 2-second wait. A key present with value 0 is kept as 0, which
            // makes loadShareImage's timeout fire at once unless the file already exists.
            if (args.containsKey("createImgTimeCostSecond")) {
                shareParseData.setCreateImgTimeCostSecond(args.getIntValue("createImgTimeCostSecond"));
            } else {
                shareParseData.setCreateImgTimeCostSecond(2);
            }

            shareParseData.setNickName(args.getString("nickName"));
            shareParseData.setTrackDict(args.getJSONObject("trackDict"));
            shareParseData.setNickTextColor(args.getString("nickTextColor"));
            shareParseData.setNickTextSize(args.getIntValue("nickTextSize"));
            shareParseData.setNickTextStyle(args.getIntValue("nickTextStyle"));
            shareParseData.setShareWXMiniProgram(args.getIntValue("shareWXMiniProgram"));
            shareParseData.setShareWXMiniProgramName(args.getString("shareWXMiniProgramName"));
            shareParseData.setShareWXMiniProgramTitle(args.getString("title_WXMiniProgram"));

            // Warms the image loader for each listed URL with no listener; parsing does not wait
            // for these loads.
            JSONArray downloadImageUrlList = args.getJSONArray("downloadImageUrlList");
            if (downloadImageUrlList != null && downloadImageUrlList.size() > 0) {
                for (int i = 0; i < downloadImageUrlList.size(); i++) {
                    final String imgUrl = NetUrlProcessor.normalizeUrl(downloadImageUrlList.getString(i));
                    ImageLoaderManager.loadImage(imgUrl, null);
                }
            }
            // The imgOnlyUrlList array is read again here so every entry is preloaded, not only
            // the first one used as the share image.
            JSONArray imgOnlyUrls = args.getJSONArray("imgOnlyUrlList");
            if (imgOnlyUrls != null && imgOnlyUrls.size() > 0) {
                for (int i = 0; i < imgOnlyUrls.size(); i++) {
                    final String imgUrl = NetUrlProcessor.normalizeUrl(imgOnlyUrls.getString(i));
                    ImageLoaderManager.loadImage(imgUrl, null);
                }
            }

            // contentList is set on the model only when the array has entries; otherwise the model
            // keeps its own default.
            JSONArray shareTextlists = args.getJSONArray("share_textlist");
            List<String> contentList = new ArrayList<String>();
            if (shareTextlists != null && shareTextlists.size() > 0) {
                for (int i = 0; i < shareTextlists.size(); i++) {
                    String conent = shareTextlists.getString(i);
                    contentList.add(conent);
                }
                shareParseData.setContentList(contentList);
            }

            JSONArray channelConfigList = args.getJSONArray("channel_config");
            if (channelConfigList != null && channelConfigList.size() > 0) {
                // A LinkedHashMap keeps the channel_config order, which buildShareOptions follows
                // when it lists sheet options. A repeated share_channel replaces the earlier
                // entry's value but keeps its first position.
                Map<String, ShareChannel> channelMap = new LinkedHashMap<>();
                // 分享渠道，生成对应的channel对象，并组成map
                for (int i = 0, count = channelConfigList.size(); i < count; i++) {
                    JSONObject channelConfig = channelConfigList.getJSONObject(i);
                    if (channelConfig != null) {
                        int channelShareType = channelConfig.getIntValue("share_type");
                        String channelShareChannel = channelConfig.getString("share_channel");
                        ShareChannel shareChannel = new ShareChannel();
                        shareChannel.setShareType(channelShareType);
                        shareChannel.setShareChannel(channelShareChannel);
                        // This runs after the image URL has been settled above, because
                        // resolveChannelImage builds card keys from it and may start card
                        // generation right away for types 2 to 4.
                        String channelImageUrl = resolveChannelImage(shareParseData, channelShareType);
                        shareChannel.setImageUrl(channelImageUrl);
                        channelMap.put(channelShareChannel, shareChannel);
                    }
                }
                shareParseData.setShareChannels(channelMap);
            }

            // A new output file path is made on every successful parse, so the savegoodstip
            // channel never reuses the previous request's path.
            imagePath = ShareFiles.getSharePath(ShareFiles.buildFileName(null, "png"));
            return shareParseData;
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return new ShareParseData();
    }

    public final void showShareWindow(ShareParseData shareParseData, int requestId, ShareCallback callback, boolean loadImage) {
        // When the activity is no longer alive, only a log entry is written; the callback is not
        // stored, so the page is never answered for this request.
        if (!ActivityStack.isActivityAlive(context)) {
            ShareTracker.getInstance().logShareWeb("shareToShowShareWindow", "ActivityUtils.activityIsAlive is false");
        } else {
            // A sheet that is already showing wins: the new request returns before its callback is
            // stored, so the old callback stays in place.
            if (shareWindow != null && shareWindow.window instanceof PopupWindow
                    && ((PopupWindow) shareWindow.window).isShowing()) {
                return;
            }
            setJsCallback(callback, requestId);
            timedOut = false;
            shareWindow = new ShareRequest.ShareRequestBuilder();
            String sourceUrl = StringHelper.isNotEmpty(shareParseData.getShareLink()) ? shareParseData.getShareLink() : getBizUrl();
            List<ShareMeta.ShareOption> shareOptions = buildShareOptions(shareParseData, sourceUrl);
            // Sheet title and content are read as HTML and passed on only when the sheet config
            // and that field are both non-empty; otherwise the sheet gets null.
            Spanned sheetTitle = ObjectUtils.notEmpty(shareParseData.getSheetConfig()) && ObjectUtils.notEmpty(shareParseData.getSheetConfig().sheetTitle) ? Html.fromHtml(shareParseData.getSheetConfig().sheetTitle) : null;
            Spanned sheetContent = ObjectUtils.notEmpty(shareParseData.getSheetConfig()) && ObjectUtils.notEmpty(shareParseData.getSheetConfig().sheetContent) ? Html.fromHtml(shareParseData.getSheetConfig().sheetContent) : null;
            // Each tap in the sheet is routed to handleChannelClick, whose boolean becomes the
            // interceptor's answer for that target.
            SharePopupWindow sharePopupWindow = new SharePopupWindow(context, sheetTitle, sheetContent, new SharePlatformOptions.ShareClickInterceptor() {
                @Override
                public boolean intercept(int target, ShareMeta.BaseShareData shareData) {
                    return handleChannelClick(shareParseData, loadImage, target, shareData);
                }
            });
            shareWindow.setSource(getDefaultPlatform())
                    .setOptions(shareOptions)
                    .putCreateData(createShareData(shareParseData))
                    .setExtraParams(buildShareParams(shareParseData))
                    .setWindow(sharePopupWindow)
                    .build()
                    .show(anchorView);
        }
    }

    public void onImageGenerated(final ShareParseData pageData, final String key, String failedMessage, final long cost) {
    }

    public final void shareToChannel(final ShareParseData pageData, int requestId, ShareCallback callback,
                                     final boolean loadImage) {
        // Both early exits happen before setJsCallback, so a dead activity or a blank target
        // leaves the previous callback in place.
        if (!ActivityStack.isActivityAlive(context)) {
            ShareTracker.getInstance().logShareWeb("shareToSpecificChannel", "ActivityUtils.activityIsAlive is false");
            return;
        }
        if (StringHelper.isBlank(pageData.getShareWebTarget())) {
            ShareTracker.getInstance().logShareWeb("shareToTarget", "shareWebTarget is blank");
            return;
        }
        setJsCallback(callback, requestId);
        timedOut = false;
        // Maps the web channel name, such as the share_channel value, to the numeric target used
        // by the launcher.
        int shareTarget = ShareHelper.getShareTarget(pageData.getShareWebTarget());
        new SharePlatformOptions.ShareLauncher()
                .prepareDetails(getDefaultPlatform(), shareTarget, createChannelShareCallback(pageData))
                .setInterceptor(new SharePlatformOptions.ShareClickInterceptor() {
                    @Override
                    public boolean intercept(int shareTarget, ShareMeta.BaseShareData baseShareData) {
                        return applyShareImageCallback(pageData, loadImage, shareTarget, baseShareData);
                    }
                })
                .share(context, shareTarget, true);
    }

    private boolean applyShareImageCallback(ShareParseData pageData, boolean loadImage, int target, ShareMeta.BaseShareData shareData) {
        // Direct channel shares use shareDirect, whereas taps in the sheet go through
        // handleChannelClick and the per-channel config.
        return shareDirect(pageData, target, shareData, loadImage);
    }

    public interface TimeoutCallback {
        void onTimeout(long cost);
    }

    /**
     * Returns false without scheduling anything when the key is blank; otherwise it returns true
     * and fires the callback on the main thread. Example: with a 2-second setting and no cached
     * file, a download finishing after 800 ms fires it at about 800 ms, and a failed download lets
     * it fire at 2000 ms. The callback receives the start time, and createShareImage subtracts
     * that from the current time to get the elapsed time.
     */
    public final boolean loadShareImage(final ShareParseData shareParseData, final String key, final TimeoutCallback callback) {
        if (StringHelper.isBlank(key)) {
            return false;
        }
        final long startTime = System.currentTimeMillis();
        // 图片就绪或等待超时后回调
        timeoutHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Set on every firing, whether the image was found, downloaded or waited out, so a
                // later onSuccess posts nothing more.
                timedOut = true;
                if (callback != null) {
                    callback.onTimeout(startTime);
                }
            }
        };
        String existingSharePath = ShareFiles.findExistingSharePath(key);
        if (StringHelper.isNotEmpty(existingSharePath)) {
            // An image already on disk under this key skips the download and fires at once.
            timeoutHandler.sendEmptyMessage(0);
        } else {
            // The wait is the parsed seconds times 1000 as an int; for example, a setting of 3
            // gives a delay of 3000 ms.
            timeoutHandler.sendEmptyMessageDelayed(0, shareParseData.getCreateImgTimeCostSecond() * 1000);
            DownloadTask task = new DownloadTask(key, "/share/", StringHashUtils.stringHash(key), 0L);
            task.listener = new DownloadTask.DownloadListener3() {
                @Override
                public void onProgress(String key, long current, long max) {
                }

                @Override
                public void onSuccess(String key, String path) {
                    // Posting again only when the handler has not fired yet keeps the callback to
                    // a single call. Removing the delayed message first stops the timeout from
                    // firing a second time.
                    if (!timedOut && timeoutHandler != null) {
                        timeoutHandler.removeCallbacksAndMessages(null);
                        timeoutHandler.sendEmptyMessage(0);
                    }
                }

                @Override
                public void onFail(String key, int resultType, String errorMessage) {
                }
            };
            task.execute();
        }
        return true;
    }

    /**
     * When isUseImage is false the data comes back unchanged; when true, the parsed image URL and
     * style 1 overwrite whatever the data held.
     */
    public final ShareMeta.BaseShareData applyImageUrl(boolean isUseImage, ShareParseData shareParseData, ShareMeta.BaseShareData shareData) {
        if (isUseImage) {
            shareData.imageUrl = shareParseData.getShareImageUrl();
            shareData.style = 1;
        }
        return shareData;
    }

    public final boolean shareDirect(ShareParseData shareParseData, int shareType, ShareMeta.BaseShareData shareData, boolean isUseImage) {
        // A null payload shows an error toast and returns true.
        if (shareData == null) {
            ToastUtils.showTextToast(StringHelper.getStringRes(R.string.share_web_helper_text_1));
            return true;
        }
        // A forced image sets the parsed image URL with style 1 and returns false. Otherwise share
        // type 0 or below gives style 0 and false, and any higher type waits for the payload's
        // current image URL through shareWithImage.
        if (isUseImage) {
            shareData.imageUrl = shareParseData.getShareImageUrl();
            shareData.style = 1;
            return false;
        } else {
            if (shareParseData.getShareType() < 1) {
                shareData.style = 0;
                return false;
            } else {
                return shareWithImage(shareParseData, shareType, shareData, shareData.imageUrl);
            }
        }
    }

    /**
     * Only 0 maps to style 0; every other value, including negatives, maps to 1. For example, -1
     * gives 1 here, although shareDirect treats -1 as a text share.
     */
    public final int toShareStyle(int shareType) {
        int style;
        switch (shareType) {
            case 0:
                style = 0;
                break;
            default:
                style = 1;
                break;
        }
        return style;
    }

    public final void setJsCallback(ShareCallback callback, int requestId) {
        this.requestId = requestId;
        this.jsCallback = callback;
    }

    /**
     * The click is reported to the page before anything else. A channel the bridge handles itself
     * is dispatched with the untouched payload; all other targets get the forced image applied
     * first when loadImage is set.
     */
    private boolean handleChannelClick(ShareParseData shareParseData, boolean loadImage, int target, ShareMeta.BaseShareData shareData) {
        reportChannelClick(target);
        if (ShareChannelBridge.Companion.getInstance().hasChannel(target)) {
            ShareChannelBridge.Companion.getInstance().dispatch(context, target, shareData);
            return true;
        }
        return dispatchShareChannel(shareParseData, target, applyImageUrl(loadImage, shareParseData, shareData));
    }

    /**
     * Sends the page a script call such as NTShareChannelClick({"share_channel":"<name>"}), and
     * only when a listener exists and the target maps to a non-empty channel name.
     */
    public final void reportChannelClick(int target) {
        if (resultListener != null) {
            String channelText = ShareHelper.getWebTarget(target);
            if (ObjectUtils.notEmpty(channelText)) {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("share_channel", channelText);
                resultListener.onResult("NTShareChannelClick(" + jsonObj.toString() + ")");
            }
        }
    }

    public final boolean dispatchShareChannel(ShareParseData shareParseData, int target, ShareMeta.BaseShareData shareData) {
        // Without any channel_config entries this returns false even for the savegoodstip channel,
        // so both branches below need a parsed channel map.
        if (MapUtils.isEmpty(shareParseData.getShareChannels())) {
            return false;
        }
        if (ShareHelper.isSupportedTarget(target)) {
            return shareWithChannelConfig(shareParseData, target, shareData);
        }
        if (ShareChannelBridge.Companion.getInstance().matchesChannel(target, "savegoodstip")) {
            // The title falls back from the business title to the parsed title, and the link from
            // the parsed link to the business URL. These are the reverse orders of precedence from
            // each other.
            ShareChannelBridge.Companion.getInstance().dispatch(context, target, anchorView, loadingView,
                    StringHelper.isNotEmpty(getBizTitle()) ? getBizTitle() : shareParseData.getShareTitle(),
                    StringHelper.isNotEmpty(shareParseData.getShareLink()) ? shareParseData.getShareLink() : getBizUrl(),
                    imagePath);
            return true;
        }
        return false;
    }

    public final boolean shareWithImage(final ShareParseData shareParseData, final int shareType, final ShareMeta.BaseShareData baseShareData, final String imageUrl) {
        // The timeout callback captures the image URL as the cache key, so createShareImage checks
        // and uses the same key that loadShareImage waited on; a blank URL makes the call return
        // false.
        return loadShareImage(shareParseData, imageUrl, new TimeoutCallback() {
            @Override
            public void onTimeout(long cost) {
                createShareImage(shareType, imageUrl, baseShareData, shareParseData, cost);
            }
        });
    }

    public final List<ShareMeta.ShareOption> buildShareOptions(ShareParseData shareParseData, String sourceUrl) {
        // Returns null rather than an empty list when no channels were parsed, and that null is
        // passed straight to setOptions.
        if (MapUtils.isEmpty(shareParseData.getShareChannels())) {
            return null;
        }
        List<ShareMeta.ShareOption> options = new ArrayList<>();
        // Channel keys with no registered option are skipped. One extra common option, looked up
        // with an empty key, the options found so far and the source URL, is added at the end when
        // present.
        for (String channelKey : shareParseData.getShareChannels().keySet()) {
            ShareChannelBridge.ShareBaseOption option = ShareChannelBridge.Companion.getInstance().findOptionByWebIndex(channelKey);
            if (option != null) {
                options.add(option);
            }
        }
        ShareChannelBridge.ShareBaseOption commonOption = ShareChannelBridge.Companion.getInstance().findOptionByWebIndex("", options, sourceUrl);
        if (commonOption != null) {
            options.add(commonOption);
        }
        return options;
    }

    public final String getBizTitle() {
        return bizInfo != null ? bizInfo.getBizTitle() : null;
    }

    public final String getBizUrl() {
        return bizInfo != null ? bizInfo.getBizUrl() : null;
    }

    public final boolean shareWithChannelConfig(ShareParseData shareParseData, int target, ShareMeta.BaseShareData shareData) {
        // The channel is found by mapping the numeric target back to its web name; an unknown
        // channel or a null payload returns false and leaves the payload as it is.
        if (shareParseData.getShareChannels() == null) {
            return false;
        }
        String channelKey = ShareHelper.getWebTarget(target);
        ShareChannel shareChannel = shareParseData.getShareChannels().get(channelKey);
        if (shareChannel == null || shareData == null) {
            return false;
        }
        // Share type 0 or below marks the payload as text with style 0. Higher types wait for the
        // image path chosen by resolveChannelImage during parsing.
        if (shareChannel.getShareType() < 1) {
            shareData.style = 0;
            return false;
        } else {
            return shareWithImage(shareParseData, target, shareData, shareChannel.getImageUrl());
        }
    }

    private void createShareImage(final int shareType, final String key, final ShareMeta.BaseShareData data, final ShareParseData shareParseData, final long elapsedTime) {
        // elapsedTime is the start time passed through from loadShareImage, so cost is the number
        // of milliseconds since the wait began.
        final long cost = (System.currentTimeMillis() - elapsedTime);
        new SharePlatformOptions.ShareLauncher()
                .prepareDetails(getDefaultPlatform(), shareType, new SharePlatformOptions.DefaultShareDataProvider() {
                    @Override
                    public ShareMeta.BaseShareData getDataForType(int type) {
                        // Whether the file exists is checked when the launcher asks for the data,
                        // not when the wait ended. On success the payload's imageUrl is set to the
                        // key itself with style 1; on failure the payload is returned unchanged
                        // and the reported cost is 0.
                        String existingSharePath = ShareFiles.findExistingSharePath(key);
                        if (StringHelper.isNotEmpty(existingSharePath)) {
                            data.imageUrl = key;
                            data.style = 1;
                            onImageGenerated(shareParseData, key, "图片生成成功", cost);
                        } else {
                            onImageGenerated(shareParseData, key, "图片生成失败", 0L);
                        }
                        return data;
                    }
                })
                .share(context, shareType, true);
    }

    public final CreateData createShareData(final ShareParseData shareParseData) {
        // The fallback description is resolved once and used for both the friend and the timeline
        // descriptions; desc itself keeps the raw parsed text, even when that is empty.
        String defaultDes = StringHelper.isNotEmpty(shareParseData.getShareDes())
                ? shareParseData.getShareDes() : StringHelper.getStringRes(R.string.default_des_text);
        return new CreateData() {
            @Override
            public ShareMeta.BaseShareData createBase(ShareMeta.BaseShareData baseShareData) {
                baseShareData.title = StringHelper.isNotEmpty(shareParseData.getShareTitle()) ? shareParseData.getShareTitle()
                        : ShareWebHelper.this.getBizTitle();
                baseShareData.desc = shareParseData.getShareDes();
                baseShareData.linkUrl = StringHelper.isNotEmpty(shareParseData.getShareLink()) ? shareParseData.getShareLink()
                        : ShareWebHelper.this.getBizUrl();
                // An uncompressed image set in the sheet config takes precedence over the parsed
                // share image.
                if (shareParseData.getSheetConfig() != null && StringHelper.isNotEmpty(shareParseData.getSheetConfig().uncompressedImgUrl)) {
                    baseShareData.imageUrl = shareParseData.getSheetConfig().uncompressedImgUrl;
                } else {
                    baseShareData.imageUrl = shareParseData.getShareImageUrl();
                }
                baseShareData.style = toShareStyle(shareParseData.getShareType());
                baseShareData.friendDesc = defaultDes;
                baseShareData.circleDesc = StringHelper.isNotEmpty(shareParseData.getShareCircleDes()) ? shareParseData.getShareCircleDes()
                        : defaultDes;
                baseShareData.logoUrl = shareParseData.getShareLogo();
                baseShareData.dotUrl = ShareWebHelper.this.getBizUrl();
                return baseShareData;
            }

            @Override
            public Map<Integer, ShareMeta.BaseShareData> createUponBase(ShareMeta.BaseShareData baseShareData) {
                // Builds three copies of the base payload keyed 2, 1 and 5. The first carries the
                // mini-program fields, the second only the weixin link, and the third its own
                // image and text.
                WeiXinShareData miniProgramData = new WeiXinShareData(baseShareData);
                miniProgramData.weixinLink = shareParseData.getWeixinLink();
                miniProgramData.shareWXMiniProgram = shareParseData.getShareWXMiniProgram();
                miniProgramData.shareLogoWXMiniProgram = shareParseData.getShareLogoWXMiniProgram();
                miniProgramData.wxMiniProgramUserName = shareParseData.getShareWXMiniProgramName();
                miniProgramData.wxMiniProgramTitle = shareParseData.getShareWXMiniProgramTitle();

                WeiXinShareData weixinData = new WeiXinShareData(baseShareData);
                weixinData.weixinLink = shareParseData.getWeixinLink();

                ShareMeta.BaseShareData weiboData = new ShareMeta.BaseShareData(baseShareData);
                // This variant prefers the logo over the share image when the page sent one.
                weiboData.imageUrl = StringHelper.isNotEmpty(shareParseData.getShareLogo()) ? shareParseData.getShareLogo() : shareParseData.getShareImageUrl();
                // With a share image, wbpost is used as it stands, even when empty. Without one,
                // an empty wbpost is replaced by the fallback description, the title, the URL from
                // buildShareUrl and " @" followed by the official account name.
                if (StringHelper.isNotEmpty(shareParseData.getShareImageUrl())) {
                    weiboData.desc = shareParseData.getShareWeiboDes();
                } else {
                    weiboData.desc = StringHelper.isNotEmpty(shareParseData.getShareWeiboDes()) ? shareParseData.getShareWeiboDes()
                            : defaultDes + baseShareData.title + share.ShareHelper.buildShareUrl(5, baseShareData.linkUrl) + " @" + SinaShareConfig.getSinaOfficialName();
                }

                Map<Integer, ShareMeta.BaseShareData> othersData = new HashMap<>();
                othersData.put(2, miniProgramData);
                othersData.put(1, weixinData);
                othersData.put(5, weiboData);
                return othersData;
            }
        };
    }

    public final String resolveChannelImage(ShareParseData shareParseData, int shareType) {
        String channelImagePath = null;
        switch (shareType) {
            case 1:
                channelImagePath = shareParseData.getShareImageUrl();
                break;
            case 2:
            case 3: {
                // Generation starts here, and the path is returned at once, whether or not the
                // file has been written yet. loadShareImage later waits for it.
                ShareCardBuilder.generateShareImage(shareParseData.getShareImageUrl(), shareParseData.getShareLink(), shareParseData.getContentList(), shareType);
                String shareKey = shareParseData.getShareLink() + shareType + shareParseData.getShareImageUrl();
                channelImagePath = ShareFiles.getAdvertisePath(shareKey);
            }
            break;
            case 4: {
                String shareKey = shareParseData.getShareLink() + shareType + shareParseData.getShareImageUrl();
                // Type 4 also draws the nickname with its color, size and style and the header
                // image; it passes the same key so the card lands at the path returned below.
                ShareCardBuilder.loadShareCard(context, shareParseData.getShareLink(), shareParseData.getContentList(),
                        shareParseData.getNickName(), shareParseData.getNickTextColor(), shareParseData.getNickTextSize(), shareParseData.getNickTextStyle(),
                        shareParseData.getShareImageUrl(), shareParseData.getHeaderImgUrl(), shareKey, null);
                channelImagePath = ShareFiles.getAdvertisePath(shareKey);
            }
            break;
        }
        return channelImagePath;
    }

    public final Map<String, Object> buildShareParams(ShareParseData shareParseData) {
        // Null input gives null; each value may be null when the page left that key out.
        if (shareParseData == null) {
            return null;
        }
        Map<String, Object> shareParams = new HashMap<>();
        shareParams.put("menuHeaderImageUrl", shareParseData.getMenuHeaderImageUrl());
        shareParams.put("kouLingTemplate", shareParseData.getKouLingTemplate());
        shareParams.put("kouLingScmInfo", shareParseData.getKouLingScmInfo());
        shareParams.put("shareLongPicture", shareParseData.getShareLongPicture());
        shareParams.put("utScm", shareParseData.getUtScm());
        shareParams.put("downgradeShare", shareParseData.getDowngradeShare());
        return shareParams;
    }

    private static boolean isInAppCache(Context context, String path) {
        try {
            // Canonical paths resolve ".." segments and symbolic links, so a path that only looks
            // as if it sits inside the cache, such as cache/../x, does not match.
            String canonical = new File(path).getCanonicalPath();
            File[] dirs = {context.getCacheDir(), context.getExternalCacheDir()};
            for (File dir : dirs) {
                // Adding the separator means only files below a cache directory match. The
                // directory itself does not, nor a sibling whose name only starts the same way,
                // such as cache2.
                if (dir != null && canonical.startsWith(dir.getCanonicalPath() + File.separator)) {
                    return true;
                }
            }
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside the cache.
            return false;
        }
        return false;
    }

    public final SharePlatformOptions.DefaultShareDataProvider createChannelShareCallback(final ShareParseData pageData) {
        // Resolved once when the provider is created; for types 2 to 4 this also starts the card
        // build. The result is shared by the default and Qzone payloads.
        final String channelImagePath = resolveChannelImage(pageData, pageData.getShareType());
        return new SharePlatformOptions.DefaultShareDataProvider() {
            @Override
            public ShareMeta.BaseShareData buildDefaultData(ShareMeta.BaseShareData baseShareData) {
                // Unlike createShareData there is no fallback to the business title or the default
                // description, so empty page values stay empty.
                baseShareData.title = pageData.getShareTitle();
                baseShareData.desc = pageData.getShareDes();
                baseShareData.imageUrl = channelImagePath;
                baseShareData.linkUrl = StringHelper.isNotEmpty(pageData.getShareLink()) ? pageData.getShareLink()
                        : getBizUrl();
                baseShareData.style = toShareStyle(pageData.getShareType());
                baseShareData.friendDesc = pageData.getShareDes();
                baseShareData.circleDesc = StringHelper.isNotEmpty(pageData.getShareCircleDes()) ? pageData.getShareCircleDes()
                        : pageData.getShareDes();
                baseShareData.logoUrl = pageData.getShareLogo();
                baseShareData.dotUrl = getBizUrl();
                return baseShareData;
            }

            @Override
            public ShareMeta.BaseShareData buildWeixinMomentsData(WeiXinShareData baseShareData) {
                // Only the mini-program fields are added; the rest comes from the payload passed
                // in.
                baseShareData.shareWXMiniProgram = pageData.getShareWXMiniProgram();
                baseShareData.shareLogoWXMiniProgram = pageData.getShareLogoWXMiniProgram();
                baseShareData.wxMiniProgramUserName = pageData.getShareWXMiniProgramName();
                baseShareData.wxMiniProgramTitle = pageData.getShareWXMiniProgramTitle();
                return baseShareData;
            }

            @Override
            public ShareMeta.BaseShareData buildQzoneData(ShareMeta.BaseShareData baseShareData) {
                // The logo is preferred over the channel image, and the description comes from
                // wbpost as it stands.
                baseShareData.imageUrl = StringHelper.isNotEmpty(pageData.getShareLogo()) ? pageData.getShareLogo() : channelImagePath;
                baseShareData.desc = pageData.getShareWeiboDes();
                return baseShareData;
            }
        };
    }

}
