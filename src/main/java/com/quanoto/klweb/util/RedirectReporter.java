/*
 * Sends one WebView redirect monitor event. The page spm URL and the redirect URL each go in
 * twice: stripped of the query (index1, index2) and in full (index3, index4). The activity's spm
 * values are added only when the context is an Activity. Exceptions are caught and printed, so a
 * reporting failure does not reach the caller.
 */
package com.quanoto.klweb.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;

import java.util.HashMap;
import java.util.Map;

public class RedirectReporter {

    public static void reportRedirect(Context context, String currentUrl, String pageSpmUrl, String redirectUrl) {
        try {
            final Map<String, String> exParams = new HashMap<String, String>();

            if (!TextUtils.isEmpty(pageSpmUrl)) {
                exParams.put("index1", Uri.parse(pageSpmUrl).buildUpon().clearQuery().build().toString());
                exParams.put("index3", pageSpmUrl);
            }

            if (!TextUtils.isEmpty(redirectUrl)) {
                exParams.put("index2", Uri.parse(redirectUrl).buildUpon().clearQuery().build().toString());
                exParams.put("index4", redirectUrl);
            }

            // A non-Activity context leaves out pageSpmPre and pageSpmUrl.
            if (context instanceof Activity) {
                String pageSpmPre = UTTrackHelper.pageSpmPre((Activity) context);
                String pageSpmUrlS = UTTrackHelper.pageSpmUrl((Activity) context);
                exParams.put("pageSpmPre", pageSpmPre);
                exParams.put("pageSpmUrl", pageSpmUrlS);
            }
            exParams.put("currentPage", "WebView");
            TrackHelper.sendMonitorWithExt(context, "WebView", "redirect", currentUrl,"", "", exParams,false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
