/*
 * Starts prefetching for web pages before they open, then lets routing continue with the request
 * unchanged. The HTML is prefetched when the prefetch manager approves the URL and a saved WebView
 * user agent exists. Data prefetch follows one of two paths. Request descriptions supplied as JSON
 * in the "__dataPrefetch" query parameter take priority. Otherwise the configured mtop models are
 * tried, and plain prefetch models are used only if no mtop model matched. Any exception is logged
 * and printed, and the request still proceeds.
 */
package com.quanoto.center.gaia;

import android.net.Uri;

import app.util2.ListUtils;

import app.log.KLog;

import app.prefetch.H5Prefetcher;
import app.prefetch.NsrPrefetchManager;

import app.util.StringHelper;

import app.share5.WebViewSettings;

import com.alibaba.fastjson.JSON;
import com.quanoto.core.center.gaia.GaiaException;
import com.quanoto.core.center.gaia.GaiaRequest;
import com.quanoto.core.center.gaia.GaiaResponse;
import com.quanoto.core.center.gaia.Interceptor2;
import com.quanoto.klweb.nsr.NSRContext;
import com.quanoto.klweb.nsr.model.MtopPrefetchModel;
import com.quanoto.klweb.nsr.model.MtopRequestInfo;
import com.quanoto.klweb.nsr.model.PrefetchModel;
import com.quanoto.klweb.nsr.model.RequestInfo;

import java.util.Iterator;
import java.util.List;

public class NsrInterceptor implements Interceptor2 {
    @Override // com.quanoto.core.center.gaia.Interceptor2
    public GaiaResponse intercept2(Interceptor2.Chain chain) throws GaiaException {
        String uri;
        GaiaRequest request = chain.request();
        try {
            // The user agent is read up front. An empty one disables only the HTML prefetch; data
            // prefetch still runs.
            String savedUserAgent = WebViewSettings.getSavedUserAgent();
            // A null request, URI or URI string skips all prefetching.
            if (!(request == null || request.uri == null || (uri = request.uri.toString()) == null)) {
                if (NsrPrefetchManager.getInstance().shouldPrefetch(uri) && StringHelper.isNotEmpty(savedUserAgent)) {
                    NSRContext nSRContext = new NSRContext(uri);
                    H5Prefetcher.prefetchHtmlAsync(nSRContext, savedUserAgent);
                    H5Prefetcher.trackPrefetch(request.getContext(), nSRContext, "prefetch");
                }
                Uri parse = Uri.parse(uri);
                // A non-null decoded value selects the explicit data-prefetch path, and the
                // configured models are then ignored entirely.
                String decode = Uri.decode(parse.getQueryParameter("__dataPrefetch"));
                if (decode != null) {
                    // Each element of the JSON array is parsed as a RequestInfo and prefetched in
                    // order. Malformed JSON throws and is caught below, which skips any remaining
                    // prefetch work.
                    Iterator<RequestInfo> it = JSON.parseArray(decode, RequestInfo.class).iterator();
                    while (it.hasNext()) {
                        H5Prefetcher.prefetchData(parse, it.next());
                    }
                } else {
                    List<MtopPrefetchModel> mtopPrefetchList = NsrPrefetchManager.getInstance().getMtopPrefetchList();
                    List<PrefetchModel> prefetchList = NsrPrefetchManager.getInstance().getPrefetchList();
                    // Models are tested in list order against the full URL string, while the
                    // prefetch calls receive the parsed Uri.
                    if (ListUtils.isNotEmpty(mtopPrefetchList)) {
                        Iterator<MtopPrefetchModel> it2 = mtopPrefetchList.iterator();
                        while (true) {
                            if (!it2.hasNext()) {
                                break;
                            }
                            MtopPrefetchModel next = it2.next();
                            if (next.match(uri)) {
                                Iterator<MtopRequestInfo> it3 = next.getRequestApiList().iterator();
                                while (it3.hasNext()) {
                                    H5Prefetcher.prefetchMtop(parse, it3.next());
                                }
                                // The first matching mtop model wins; plain prefetch models are skipped
                                prefetchList = null;
                                break;
                            }
                        }
                    }
                    // Unlike the mtop loop, this loop does not stop at the first match. Every
                    // matching plain model is used, so one URL can trigger the params of several
                    // models.
                    if (ListUtils.isNotEmpty(prefetchList)) {
                        for (PrefetchModel prefetchModel : prefetchList) {
                            if (prefetchModel.match(uri)) {
                                Iterator<RequestInfo> it4 = prefetchModel.params.iterator();
                                while (it4.hasNext()) {
                                    H5Prefetcher.prefetchData(parse, it4.next());
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Covers a failure anywhere in the block above, whatever its source; the request still
            // proceeds below.
            KLog.errorFormatted("com.quanoto", "NsrInterceptor", "match regexUrl with exception ----> %s", e.getMessage());
            e.printStackTrace();
        }
        return chain.proceed2(request);
    }
}
