/*
 * Renders pages in hidden WebViews and turns them into share images. Two flows exist:
 * renderCaption loads caption HTML, then scheduleCapture reads the drawing cache and shareBitmap
 * crops it and saves it, or a montage built from it, as JPEG; captureUrl loads a URL, then
 * loadWithDelay caps the height and captureView draws a poster saved as PNG. Both flows read the
 * content height from the page's getContentHeight() script, wait 500 ms on the main looper, and on
 * success end by destroying the WebView and clearing that handler. The short wrapper methods only
 * forward to these steps.
 */
package app.share5;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.share.ShareFiles;
import app.util.BitmapUtils;
import app.util.DensityUtils;

import com.quanoto.klweb.util.CaptionMeta;
import com.quanoto.modules.brick.image.MontageRenderer;
import com.quanoto.modules.brick.image.ShareCardBuilder;

/**
 * WebView 渲染截图并生成分享图的工具类
 */
public class WebCaptureUtil {

    // ===== 主入口：渲染带 caption 的 WebView 并截图 =====

    /**
     * 渲染带 caption 的 WebView 并截图
     */
    public static void renderCaption(Context context, CaptionMeta captionMeta,
                              final ViewGroup container, String baseUrl,
                              final CaptureCallback callback) {
        // A null caption meta stops here before any WebView is created.
        if (captionMeta == null) {
            return;
        }
        final WebView webView = new WebView(context);
        // The drawing cache is what scheduleCapture later reads as the source bitmap.
        webView.setDrawingCacheEnabled(true);
        // Width follows the caption's display width; height is match-parent (-1) until
        // scheduleCapture sets the content height.
        container.addView(webView, new ViewGroup.LayoutParams(captionMeta.getDisplayWidth(), -1));
        // INVISIBLE, unlike GONE, keeps the view laid out and drawable while hidden from the user.
        webView.setVisibility(View.INVISIBLE);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        applyWebSettings(webView);

        String html = captionMeta.getHtml();
        webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
        webView.setWebViewClient(new CaptionWebViewClient(webView, context, container, captionMeta, callback));
    }

    // ===== URL 截图入口 =====

    /**
     * URL 截图入口
     */
    public static void captureUrl(Context context, ViewGroup container, String title, String url, String filePath, final CaptureCallback callback) {
        // Lets the WebView draw the whole document into a canvas, not just the visible part; it
        // takes effect only if called before any WebView is created.
        WebView.enableSlowWholeDocumentDraw();
        final int screenWidth = DensityUtils.getScreenWidth();
        final WebView webView = new WebView(context);
        container.addView(webView, new ViewGroup.LayoutParams(screenWidth, -1));
        webView.setVisibility(View.INVISIBLE);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        applyWebSettings(webView);
        // The client is attached before loadUrl so its onPageFinished sees this load.
        webView.setWebViewClient(new UrlWebViewClient(webView, context, container, screenWidth, title, url, filePath, callback));
        webView.loadUrl(url);
    }

    // ===== WebView 生命周期释放 =====

    /**
     * 释放 WebView 及 Handler 回调
     */
    public static void destroyWebView(WebView webView, ViewGroup container, Handler handler) {
        // Teardown needs both view and container; with either null the WebView is left as it is.
        if (webView != null && container != null) {
            webView.removeAllViews();
            webView.destroy();
            container.removeView(webView);
        }
        if (handler != null) {
            // Passing null drops every pending runnable and message, including a capture still
            // waiting out its 500 ms delay.
            handler.removeCallbacksAndMessages(null);
        }
    }

    // ===== Bitmap 截图并保存为分享图 =====

    /**
     * 将 WebView 渲染的 Bitmap 截图并合成分享图
     */
    public static void shareBitmap(final Context context, Bitmap srcBitmap, CaptionMeta captionMeta, int contentHeight, final CaptureCallback callback) {
        if (srcBitmap == null || captionMeta == null) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }

        String content1 = null;
        String content2 = null;
        // The first two share texts become the montage's two content lines; with one entry
        // content2 stays null, with none both stay null.
        if (captionMeta.getShare_textlist().size() > 0) {
            content1 = captionMeta.getShare_textlist().get(0);
            if (captionMeta.getShare_textlist().size() > 1) {
                content2 = captionMeta.getShare_textlist().get(1);
            }
        }

        int displayWidth = captionMeta.getDisplayWidth();
        Bitmap croppedBitmap = srcBitmap;

        try {
            // The crop never exceeds the source: contentHeight 3000 and display width 1080 on a
            // 1080x2400 bitmap give a 1080x2400 crop.
            int clippedHeight = contentHeight > srcBitmap.getHeight() ? srcBitmap.getHeight() : contentHeight;
            int clippedWidth = displayWidth > srcBitmap.getWidth() ? srcBitmap.getWidth() : displayWidth;
            croppedBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, clippedWidth, clippedHeight, null, false);
            srcBitmap.recycle();
        } catch (Exception e) {
            // If cropping throws, croppedBitmap still points at the uncropped source and the flow
            // continues with it.
            e.printStackTrace();
        }

        // Share type 1 saves the cropped page as it is; every other type is first combined with
        // the link and share texts into a montage.
        if (captionMeta.getShare_type() == 1) {
            if (callback != null) {
                // The callback receives this name, not a full path; share type 1 with link "abc"
                // gives "capture1abc", which ShareFiles.getAdvertisePath turns into the save
                // location.
                String fileName = "capture" + captionMeta.getShare_type() + captionMeta.getLink();
                BitmapUtils.saveJpegToFile(croppedBitmap, ShareFiles.getAdvertisePath(fileName));
                callback.onSuccess(fileName);
            }
        } else {
            MontageRenderer.createMontageBitmap(context, croppedBitmap, captionMeta.getLink(), content1, content2, captionMeta.getShare_type(), new BitmapUtils.BitmapCallback() {
                @Override
                public void onSuccess(Bitmap result) {
                    if (callback == null) {
                        return;
                    }
                    // A null montage counts as failure even though the renderer reported success.
                    if (result != null) {
                        String fileName = "capture" + captionMeta.getShare_type() + captionMeta.getLink();
                        BitmapUtils.saveJpegToFile(result, ShareFiles.getAdvertisePath(fileName));
                        callback.onSuccess(fileName);
                    } else {
                        callback.onFailure();
                    }
                }

                @Override
                public void onFailure(String error) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            });
        }
    }

    // ===== Handler.post 回调中的视图绘制与截图调度 =====

    /**
     * 延迟调度截图任务
     */
    public static void scheduleCapture(Context context, ViewGroup container, CaptionMeta captionMeta,
                                final WebView webView, String heightStr, final CaptureCallback callback) {
        try {
            // A non-numeric height throws here; the WebView is then released and failure is
            // reported.
            final int height = Integer.parseInt(heightStr);
            final Handler handler;
            // The handler is bound to the main looper so the delayed work touches views on the UI
            // thread.
            handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (callback == null) {
                        releaseView(webView, container, handler);
                        return;
                    }
                    ViewGroup.LayoutParams lp = webView.getLayoutParams();
                    // The same scaled height sets the layout and tells shareBitmap how far down to
                    // crop.
                    lp.height = DensityUtils.scaleInt(height);
                    webView.setLayoutParams(lp);
                    shareCaptureBitmap(context, webView.getDrawingCache(), captionMeta, DensityUtils.scaleInt(height), callback);
                    // Release follows as soon as shareBitmap returns, destroying the WebView and
                    // clearing this handler.
                    releaseView(webView, container, handler);
                }
            }, 500L);
        } catch (Exception e) {
            e.printStackTrace();
            releaseView(webView, container, null);
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    // ===== Handler.post 回调 + 定时截图 =====

    /**
     * 限制高度后延迟截图
     */
    public static void loadWithDelay(Context context, ViewGroup container, final WebView webView,
                              int width, String heightStr, String title, String url, String filePath,
                              final CaptureCallback callback) {
        try {
            // The reported height is scaled first, then capped: a scaled height of 5000 with a
            // screen height of 2000 gives min(4000, 5000) = 4000.
            int height = DensityUtils.scaleInt(Integer.parseInt(heightStr));
            final int finalHeight = Math.min(DensityUtils.getScreenHeight() * 2, height);
            final Handler handler = new Handler(Looper.getMainLooper());
            // The task keeps its handler so DelayedCaptureCallback can clear it on release.
            handler.postDelayed(new DelayedCaptureTask(callback, webView, container, handler, finalHeight, context, width, title, url, filePath), 500L);
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure releases the WebView and reports failure to the caller.
            releaseView(webView, container, null);
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    // ===== Bitmap 渲染与保存 =====

    /**
     * 将 View 绘制到 Bitmap 并生成分享海报
     */
    public static void captureView(Context context, WebView view, int width, int height, String title, String url, String filePath, final CaptureCallback callback) {
        try {
            // RGB_565 uses two bytes per pixel and has no alpha, half the memory of ARGB_8888 for
            // a tall capture.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            view.draw(new Canvas(bitmap));
            // The raw bitmap goes both to the poster renderer and to CaptureSaveCallback, whose
            // save task recycles it after writing.
            ShareCardBuilder.renderPosterBitmap(context, bitmap, width, height, title, url, new CaptureSaveCallback(filePath, bitmap, context, callback));
        } catch (Exception e) {
            // Exceptions here, such as createBitmap rejecting a zero width or height, report
            // failure; when the callback is a DelayedCaptureCallback that also releases the
            // WebView.
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    /**
     * Same teardown as destroyWebView; every release in these classes goes through this name.
     */
    public static void releaseView(final WebView webView, final ViewGroup container, final Handler handler) {
        destroyWebView(webView, container, handler);
    }

    /**
     * Forwarding wrapper for captureView, called from DelayedCaptureTask.
     */
    public static void captureViewImage(Context context, WebView view, int width, int height, String title, String url, String filePath, final CaptureCallback callback) {
        captureView(context, view, width, height, title, url, filePath, callback);
    }

    /**
     * Forwarding wrapper for scheduleCapture, called by CaptionHeightCallback.
     */
    public static void scheduleCaptureTask(Context context, ViewGroup container, CaptionMeta captionMeta, final WebView webView, String heightStr, final CaptureCallback callback) {
        scheduleCapture(context, container, captionMeta, webView, heightStr, callback);
    }

    /**
     * Forwarding wrapper for shareBitmap, called from the scheduleCapture runnable.
     */
    public static void shareCaptureBitmap(Context context, Bitmap srcBitmap, CaptionMeta captionMeta, int contentHeight, final CaptureCallback callback) {
        shareBitmap(context, srcBitmap, captionMeta, contentHeight, callback);
    }

    /**
     * 设置截图用 WebView 的基础配置
     */
    public static void applyWebSettings(WebView webView) {
        // Sets the same five flags as WebViewSettings.applyBaseSettings: mixed-content
        // compatibility, overview mode, wide viewport, JavaScript, and no cross-origin access from
        // file URLs.
        WebSettings settings = webView.getSettings();
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // JavaScript must stay on, since the content height comes from a page script.
        settings.setJavaScriptEnabled(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
    }

    // ===== 异步获取内容高度 =====

    /**
     * 通过 JS 异步获取页面内容高度
     */
    public static void evaluateContentHeight(WebView webView, final ContentHeightCallback callback) {
        // The result arrives JSON-encoded, so a missing function or an undefined result yields the
        // string "null", which the later parse rejects.
        webView.evaluateJavascript("getContentHeight()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // callback must not be null; both callers pass a fresh instance.
                callback.onResult(value);
            }
        });
    }

    /**
     * Forwarding wrapper for loadWithDelay, called by UrlHeightCallback.
     */
    public static void startDelayedLoad(Context context, ViewGroup container, WebView webView, int width, String heightStr, String title, String url, String filePath, CaptureCallback callback) {
        loadWithDelay(context, container, webView, width, heightStr, title, url, filePath, callback);
    }

    /**
     * Forwarding wrapper for evaluateContentHeight, called by both WebView clients.
     */
    public static void getContentHeight2(WebView webView, ContentHeightCallback callback) {
        evaluateContentHeight(webView, callback);
    }

    /**
     * 截图结果回调接口
     */
    public interface CaptureCallback {
        /**
         * The caption flow passes a file name for ShareFiles.getAdvertisePath, while the URL flow
         * passes the full path it saved to.
         */
        void onSuccess(String fileName);

        /**
         * Called for load errors, unparsable heights, render errors and save failures, including a
         * destroyed activity.
         */
        void onFailure();
    }

    /**
     * JS 获取内容高度回调
     */
    public interface ContentHeightCallback {
        /**
         * heightStr is the raw script result and must parse as a whole number such as "1200";
         * "1200.5" or "null" makes the caller release the view and report failure.
         */
        void onResult(String heightStr);
    }
}
