/*
 * onCreate chooses the page's bundle, and refresh renders it, either from a built-in asset or from
 * a download whose result is posted back to the main thread. Any render failure falls back to the
 * web page. onCreate must run before refresh, because refresh depends on the bundleId, url and
 * bundle it sets. rendered makes every refresh after the first ask the host for a new instance.
 * download holds the single request in flight, so a later refresh or release makes an older result
 * stale. downgraded keeps the fallback from opening more than once.
 */
package shared.common.feature.weex.render;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.webview.MainWebviewActivity;
import com.quanoto.modules.weex.WeexBundleManager;
import com.quanoto.modules.weex.model.WxBundle;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.log.KLog;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The render helper of a Weex page (an activity with the page's intent, or a fragment with its arguments):
 * "bundleId" names one of the app's built-in bundles (WeexBundleManager), whose JavaScript is read from the
 * assets; otherwise the bundle's JavaScript is fetched from "bundleUrl" (or the page's link). When Weex can't
 * show the page, its web page (the link it was opened with, else the bundle url) opens in the app's web page
 * and a Weex activity closes.
 */
public class WeexRenderImpl implements WeexRender {

    private static final String TAG = "WeexRenderImpl";

    private final Object page;
    private final WeexUtPage host;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String bundleId;
    private String url;
    private String link;
    private WxBundle bundle;
    private Call download;
    private boolean rendered;
    private boolean downgraded;

    /** page: the Weex activity or fragment; host: where the bundle renders. */
    public WeexRenderImpl(Object page, WXSDKInstance instance, WeexUtPage host) {
        this.page = page;
        this.host = host;
    }

    /**
     * A fragment gives its activity, which is null while the fragment is detached; any other page
     * is cast, so page must be a Context or a Fragment.
     */
    private Context context() {
        return page instanceof Fragment ? ((Fragment) page).getActivity() : (Context) page;
    }

    @Override
    public void onCreate() {
        Bundle args = null;
        // An activity gives its extras and its data uri as link; a fragment has only arguments, so
        // its link stays null.
        if (page instanceof Activity && ((Activity) page).getIntent() != null) {
            Intent intent = ((Activity) page).getIntent();
            args = intent.getExtras();
            link = intent.getDataString();
        } else if (page instanceof Fragment) {
            args = ((Fragment) page).getArguments();
        }
        if (args != null) {
            bundleId = args.getString("bundleId");
            url = args.getString("bundleUrl");
        }
        // Without a bundleUrl the link serves as the url, so an activity opened with only a data
        // uri downloads its bundle from that uri.
        if (TextUtils.isEmpty(url)) {
            url = link;
        }
        // A built-in bundle is looked up only when bundleId is set. If the lookup returns null,
        // refresh downloads from url instead.
        bundle = TextUtils.isEmpty(bundleId) ? null : WeexBundleManager.INSTANCE.getAssetsBundle(bundleId);
    }

    @Override
    public void refresh() {
        // This is captured before rendered is set, so it is false on the first call and true on
        // every call after it.
        final boolean newInstance = rendered;
        rendered = true;
        if (bundle != null) {
            String template;
            try {
                // The asset file is read whole, as UTF-8, on the calling thread.
                template = read(context().getAssets().open(bundle.getFileAssetsDir()));
            } catch (IOException e) {
                KLog.error("weex", TAG, "built-in bundle unreadable: " + bundle.getFileAssetsDir());
                onRenderError(null, "-2", "bundle unreadable");
                return;
            }
            // This path renders at once and never touches download. The source url falls back to
            // the bundle id when no url is known.
            host.render(TextUtils.isEmpty(url) ? bundleId : url, template, bundleId, WXRenderStrategy.APPEND_ASYNC, newInstance);
            return;
        }
        if (TextUtils.isEmpty(url)) {
            onRenderError(null, "-2", "no bundle");
            return;
        }
        // Any earlier download is cancelled before a new one starts, so at most one request is in
        // flight.
        release();
        try {
            // Building the request throws IllegalArgumentException for a url OkHttp can't parse,
            // such as one with no scheme, and that case takes the web fallback.
            download = QuanotoRequestEngine.sClient.newCall(new Request.Builder().url(url).build());
        } catch (IllegalArgumentException e) {
            onRenderError(null, "-2", "bad bundle url");
            return;
        }
        download.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on its own thread, and post moves both outcomes onto the main
                // thread.
                post(call, null, newInstance);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String template = null;
                try {
                    // A non-2xx status, a missing body or a failed read each become null, which
                    // post treats as a failed download.
                    template = response.isSuccessful() && response.body() != null ? response.body().string() : null;
                } catch (IOException e) {
                    template = null;
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
                post(call, template, newInstance);
            }
        });
    }

    private void post(final Call call, final String template, final boolean newInstance) {
        main.post(new Runnable() {
            @Override
            public void run() {
                // A call replaced by a later refresh, or cancelled by release (which nulls
                // download), no longer equals download, so its late result is dropped.
                if (call != download) {
                    return;
                }
                download = null;
                if (template == null) {
                    onRenderError(null, "-2", "bundle download failed");
                } else {
                    host.render(url, template, bundleId, WXRenderStrategy.APPEND_ASYNC, newInstance);
                }
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Copies chunks of up to 8192 bytes until read stops returning bytes.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    @Override
    public String getBundleId() {
        return bundleId;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public boolean isH5() {
        // This is true whenever bundleId is null or empty, even when a url was given.
        return TextUtils.isEmpty(bundleId);
    }

    @Override
    public boolean isUsingAssetFile() {
        return bundle != null;
    }

    @Override
    public void onRenderError(WXSDKInstance instance, String errCode, String errMsg) {
        KLog.warn("weex", TAG, "render failed " + errCode + ": " + errMsg);
        // Every render error, whatever its code, leads to the web fallback.
        downgradeToWebview();
    }

    /** Opens the page's web page in the app's web page (once); a Weex activity closes. */
    public void downgradeToWebview() {
        Context context = context();
        // The link the page was opened with takes priority over the bundle url.
        String web = !TextUtils.isEmpty(link) ? link : url;
        // Only addresses starting with "http" open. A detached fragment or a missing or non-web
        // address returns early without setting downgraded, so a later call can still try.
        if (downgraded || context == null || TextUtils.isEmpty(web) || !web.startsWith("http")) {
            return;
        }
        downgraded = true;
        Intent intent = new Intent(context, MainWebviewActivity.class);
        intent.putExtra("web_activity_url", web);
        context.startActivity(intent);
        // Only an activity page closes; a fragment's activity stays open.
        if (page instanceof Activity) {
            ((Activity) page).finish();
        }
    }

    @Override
    public void release() {
        // The cancelled call still ends in onFailure, and post then drops it because download is
        // null.
        if (download != null) {
            download.cancel();
            download = null;
        }
    }

    @Override
    public void onDestroy() {
        release();
        // Removes any posted download result that has not yet run, so none reaches the host after
        // destroy.
        main.removeCallbacksAndMessages(null);
    }

    /** A page that rendered: its bundle (id, else url) is counted as shown by Weex. */
    public static void recordRender(Context context, String url, String bundleId) {
        // A page without a bundleId is counted as "h5weex" under its url; a page with one is
        // counted as "nativeweex" under the bundleId.
        TrackHelper.sendMonitor(context, "weex", "weex_render_record", TextUtils.isEmpty(bundleId) ? "h5weex" : "nativeweex",
                TextUtils.isEmpty(bundleId) ? url : bundleId, url, true);
    }
}
