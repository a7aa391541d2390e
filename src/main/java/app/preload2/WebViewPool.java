/*
 * Keeps two bounded queues of KLWVUCWebview. ucWebViewCache holds plain views ready for reuse, and
 * preLoadUcWebViewCache holds views that have already started loading a URL. Views built here sit
 * on a MutableContextWrapper around the Application, and acquirePreLoadUCWebView and the reuse
 * path of acquireUCWebView point that wrapper at the caller's context before handing a view out.
 * preLoadUrl swaps in a fresh view loading a given URL, and hasPreLoadedWebView tells whether that
 * view matches a page. clearExpiredWebView, driven by KLPreLoadManager's 60-second timer, destroys
 * a preloaded view once it is older than five minutes. init should run first, because application
 * is used both for new views and as the context of tracking events.
 */
package app.preload2;

import android.app.Application;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.net.Uri;
import android.text.TextUtils;

import com.quanoto.klweb.wv.view.KLWVUCWebview;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import app.log.KLog;

public class WebViewPool {

    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully constructed
     * pool to other threads.
     */
    public static volatile WebViewPool instance;
    public Application application;
    /**
     * Capacity 2. add throws IllegalStateException on a full queue, while offer just returns
     * false. Each queue call is thread-safe on its own, but poll-then-offer sequences are not
     * atomic.
     */
    public final Queue<KLWVUCWebview> ucWebViewCache = new LinkedBlockingQueue<>(2);
    public final Queue<KLWVUCWebview> preLoadUcWebViewCache = new LinkedBlockingQueue<>(2); //用于存放 预加载url的webview

    public static WebViewPool getInstance() {
        if (instance == null) {
            synchronized (WebViewPool.class) {
                if (instance == null) {
                    instance = new WebViewPool();
                }
            }
        }
        return instance;
    }


    public WebViewPool() {

        // Touching the manager here guarantees its config subscription exists before the pool is
        // used.
        KLPreLoadManager.getInstance();

    }


    public synchronized KLWVUCWebview acquirePreLoadUCWebView(Context context) {


        // Removing the view hands ownership to the caller, so a later hasPreLoadedWebView sees an
        // empty queue. The casts that follow rely on the view having been built on a
        // MutableContextWrapper, which holds for preloaded views made in this class.
        KLWVUCWebview wvucWebView = preLoadUcWebViewCache.poll();
        if (wvucWebView == null) {
            return null;
        }
        ((MutableContextWrapper) wvucWebView.getCoreView().getContext()).setBaseContext(context);
        ((MutableContextWrapper) wvucWebView.getContext()).setBaseContext(context);

        KLog.infoFormatted(
                "KLWeb",
                "WV_PreLoad", "after acquirePreLoadUCWebView  preLoadUcWebViewCache size is -----> %s",
                preLoadUcWebViewCache.size()
        );

        return wvucWebView;

    }


    public KLWVUCWebview acquireUCWebView(Context context) {
        try {
            KLWVUCWebview ucWebView = ucWebViewCache.poll();
            // When the queue is empty, the new view is built directly on the caller's context
            // rather than on a MutableContextWrapper.
            if (ucWebView == null) {

                KLog.info(
                        "KLWeb",
                        "WV_PreLoad", "acquireUCWebView  create new instance "
                );
                ucWebView = new KLWVUCWebview(context);
            }
            else {
                KLog.info(
                        "KLWeb",
                        "WV_PreLoad", "acquireUCWebView  use already exist"
                );
                ((MutableContextWrapper) ucWebView.getCoreView().getContext()).setBaseContext(context);
                ((MutableContextWrapper) ucWebView.getContext()).setBaseContext(context);

                KLog.infoFormatted(
                        "KLWeb",
                        "WV_PreLoad", "after acquireUCWebView  ucWebViewCache size is -----> %s",
                        ucWebViewCache.size()
                );
            }
            return ucWebView;


        } catch (Exception e) {
            // Any failure, including a failed context cast on a reused view, is logged and tracked
            // as CODE_ACQUIRE_EXCEPTION. The method then returns null.
            KLog.errorFormatted(
                    "KLWeb",
                    "WV_PreLoad", "acquireUCWebView  with Exception -> %s",
                    e.getMessage()
            );
            KLPreLoadTracker.trackPreLoadEvent(
                    application,
                    "KLWebViewPool",
                    KLPreLoadTracker.CODE_ACQUIRE_EXCEPTION,
                    e.getMessage(), ""
            );
        }

        return null;

    }

    public void init(Application application) {
        this.application = application;
        // Only one plain view is pre-created, and only if a config with the pool switch on has
        // already arrived. Otherwise submitOneUCWebViewToPool can fill the queue later.
        if (KLPreLoadManager.getInstance().isWebViewPoolEnabled()) {
            ucWebViewCache.add(new KLWVUCWebview(new MutableContextWrapper(application)));
        }

    }

    public boolean hasPreLoadedWebView(String currentUrl) {

        if (TextUtils.isEmpty(currentUrl)) {
            return false;
        }
        Uri uri;
        try {
            uri = Uri.parse(currentUrl);
            if (uri == null) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }


        if(preLoadUcWebViewCache == null || preLoadUcWebViewCache.size() == 0){
            return false;
        }



        // The view is taken out and always offered back below, so checking does not consume it.
        KLWVUCWebview klwvucWebview = preLoadUcWebViewCache.poll();
        // 检查预加载的 URL 与当前 URL 的 authority 和 path 是否一致
        String preLoadOriginalUrl = klwvucWebview.getOriginalUrl();
        // A null original URL counts as no match.
        Uri preLoadUri = preLoadOriginalUrl == null ? null : Uri.parse(preLoadOriginalUrl);
        if(preLoadUri!= null){
            String preLoadAuthority = preLoadUri.getAuthority();
            String currentAuthority = uri.getAuthority();

            String preLoadPath = preLoadUri.getPath();
            String currentPath = uri.getPath();
            if (TextUtils.equals(preLoadAuthority, currentAuthority) && TextUtils.equals(preLoadPath, currentPath)) {
                preLoadUcWebViewCache.offer(klwvucWebview);
                return true; // URL 匹配，返回 true
            }

        }

        // 如果没有匹配的 URL，再将预加载的 KLWVUCWebview 返回到缓存中
        preLoadUcWebViewCache.offer(klwvucWebview);
        return false; // URL 不匹配，返回 false

    }

    public void clearAll() {
        int ucCacheSize = 0;
        int preLoadCacheSize = 0;
        if (ucWebViewCache != null) {
            // Sizes are read before draining so the tracking message reports how many views were
            // destroyed. Every view in both queues is destroyed.
            ucCacheSize = ucWebViewCache.size();
            KLWVUCWebview webView;
            while ((webView = ucWebViewCache.poll()) != null) {
                webView.destroy();
            }
        }
        if (preLoadUcWebViewCache != null) {
            preLoadCacheSize = preLoadUcWebViewCache.size();
            KLWVUCWebview webView;
            while ((webView = preLoadUcWebViewCache.poll()) != null) {
                webView.destroy();
            }
        }


        // The message carries the two measured sizes plus a third count that is always 0.
        KLPreLoadTracker.trackPreLoadEvent(
                application,
                "KLWebViewPool",
                KLPreLoadTracker.CODE_POOL_CLEAR,
                "ucWebViewCache size is " + ucCacheSize + "\n  preLoadUcWebViewCache is " + preLoadCacheSize + "\n  wvWebViewCache size is 0",
                ""
        );
    }

    public synchronized void preLoadUrl(String url) {
        try {
            //先清空再启动预加载
            if (preLoadUcWebViewCache.size() > 0) {
                KLWVUCWebview klwvucWebView = preLoadUcWebViewCache.poll();

                KLPreLoadTracker.trackPreLoadEvent(
                        application,
                        "KLWebViewPool",
                        KLPreLoadTracker.CODE_WEBVIEW_DESTROY,
                        klwvucWebView.getUrl(),
                        url
                );

                klwvucWebView.destroy();
            }



                // The new view is built on a wrapper around the Application, so it does not depend
                // on any Activity until acquirePreLoadUCWebView re-points it.
                KLWVUCWebview klwvucWebView = new KLWVUCWebview(new MutableContextWrapper(application));

            klwvucWebView.loadUrl(url);



            KLog.infoFormatted(
                    "KLWeb",
                    "WV_PreLoad", "UA -----> %s",
                    klwvucWebView.getSettings().getUserAgentString()
            );
            // The timestamp is what clearExpiredWebView measures the five-minute age from.
            klwvucWebView.setPreLoadTimeStamp(System.currentTimeMillis());
            klwvucWebView.setPreLoadMode(true);
            preLoadUcWebViewCache.offer(klwvucWebView);


            KLPreLoadTracker.trackPreLoadEvent(
                    application,
                    "KLWebViewPool",
                    KLPreLoadTracker.CODE_PRELOAD_ACQUIRE,
                    "WVUCWebView", url
            );

            KLog.infoFormatted(
                    "KLWeb",
                    "WV_PreLoad", "after preLoadUrlWithWVUCWebView  with url %s preLoadUcWebViewCache size is -----> %s",
                    url,
                    preLoadUcWebViewCache.size()
            );


        } catch (Exception e) {
            // Failures are logged and tracked as CODE_PRELOAD_URL_ERROR; nothing is rethrown to
            // the caller.
            KLog.errorFormatted(
                     "KLWeb",
                       "WV_PreLoad", "preLoadUrlWithWVUCWebView  with Exception -> %s",
                             e.getMessage()

            );
            KLPreLoadTracker.trackPreLoadEvent(
                    application,
                    "KLWebViewPool",
                    KLPreLoadTracker.CODE_PRELOAD_URL_ERROR,
                    e.getMessage(), url
            );
        }

    }


    public synchronized void clearExpiredWebView() {
        try {
            if (preLoadUcWebViewCache.size() == 0) {
                return;
            }
            // Each call examines only the head of the queue.
            KLWVUCWebview klwvucWebView = preLoadUcWebViewCache.poll();
            // 5 * 60 * 1000 = 300000 ms. With 60 s ticks, a view that is 4 min 30 s old at one
            // tick is kept, and at the next tick, 5 min 30 s old, it is destroyed.
            if (System.currentTimeMillis() - klwvucWebView.getPreLoadTimeStamp() > 5 * 60 * 1000) {
                KLPreLoadTracker.trackPreLoadEvent(
                        application,
                        "KLWebViewPool",
                        KLPreLoadTracker.CODE_WEBVIEW_EXPIRED,
                        "WVUCWebView", klwvucWebView.getUrl()
                );
                KLog.infoFormatted(
                        "KLWeb",
                        "WV_PreLoad", "CLEAR_PRELOAD_WEBVIEW_AFTER_5_MIN  with url -> %s",
                        klwvucWebView.getUrl()
                );
                klwvucWebView.destroy();
            } else {
                // An unexpired view is put back at the tail, so the pool keeps it.
                preLoadUcWebViewCache.offer(klwvucWebView);
                KLog.info("KLWeb", "WV_PreLoad", "startWVUCWebView5MinClear  nothing to clear");
            }
        } catch (Exception e) {
            KLog.errorFormatted(
                    "KLWeb",
                    "WV_PreLoad", "CLEAR_PRELOAD_WEBVIEW_AFTER_5_MIN  with Exception -> %s",
                    e.getMessage()
            );
        }
    }


    public void submitOneUCWebViewToPool() {
        try {
            if (!KLPreLoadManager.getInstance().isWebViewPoolEnabled()) {
                return;
            }
            // A view is added only when the queue is empty, which also keeps the add below from
            // hitting the capacity limit.
            if (ucWebViewCache == null || ucWebViewCache.size() > 0) {
                KLog.info(
                        "KLWeb",
                        "WV_PreLoad", "submitOneUCWebViewToPool  ucWebViewCache  return"
                );
                return;
            }
            KLog.infoFormatted(
                    "KLWeb",
                    "WV_PreLoad", "submitOneUCWebViewToPool  ucWebViewCache size is -----> %s add",
                    ucWebViewCache.size()
            );
            ucWebViewCache.add(new KLWVUCWebview(new MutableContextWrapper(application)));
        } catch (Exception e) {
            KLog.errorFormatted(
                    "KLWeb",
                    "WV_PreLoad", "submitOneUCWebViewToPool  with Exception -> %s",
                    e.getMessage()
            );
            // Failures, such as an error while constructing the view, are logged and tracked as
            // CODE_SUBMIT_ERROR, and the queue is left as it was.
            KLPreLoadTracker.trackPreLoadEvent(
                    application,
                    "KLWebViewPool",
                    KLPreLoadTracker.CODE_SUBMIT_ERROR,
                    e.getMessage(),
                    ""
            );
        }
    }
}
