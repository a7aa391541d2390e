/*
 * Maps the container's page lifecycle to the default page tracker. Page URLs can get the page pid
 * appended as an extra path segment. A remote config switch decides whether a page-appear first
 * closes the current page. refreshUT runs disappear, skip, and appear in that order so the same
 * activity is recorded as a new page view.
 */
package pha.bridge;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.orange.OrangeConfig;
import com.taobao.pha.core.phacontainer.IUserTrack;
import com.taobao.pha.core.utils.CommonUtils;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

public class UserTrackAdapter2 implements IUserTrack {

    @Override
    public void pageAppear(Activity activity, String spmUrl) {
        if (activity != null) {
            // The config defaults to "true". Only the exact string "false" turns on the disappear
            // call before appear.
            String disablePageDisappear = OrangeConfig.getInstance().getConfig("PHA_ORANGE_TAB_CONFIG", "__disable_page_disappear__", "true");
            boolean isDisablePageDisappear = !"false".equals(disablePageDisappear);
            Log.e("pha_android","page disappear disable: " + isDisablePageDisappear);
            if (!isDisablePageDisappear) {
                UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
            }
            UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(activity);
            if (!TextUtils.isEmpty(spmUrl)) {

                // The spm URL is extended with the page pid before it is recorded as the page URL.
                Uri pageAppear = Uri.parse(appendPagePid(spmUrl));
                UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(activity, pageAppear);

                // getQueryParameter throws on opaque URIs, so it is only called on hierarchical
                // ones. The "scm" value is copied into the page properties only when present.
                if (pageAppear.isHierarchical() && pageAppear.getQueryParameter("scm") != null) {
                    Map<String, String> properties = new HashMap<>();
                    properties.put("scm", pageAppear.getQueryParameter("scm"));
                    UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, properties);
                }
            }
        }
    }

    @Override
    public void pageDisappear(Activity activity) {
        if (activity != null) {
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void updatePageName(Activity context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            // The pid is appended and then every query parameter is removed. For example, a URL
            // with path /p and query x=1 and pid "abc" is named .../p/abc.
            Uri uri = Uri.parse(appendPagePid(url));
            Uri.Builder uriBuilder = uri.buildUpon();
            uriBuilder.clearQuery();
            uri = uriBuilder.build();
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(context, uri.toString());
        }
    }

    @Override
    public void skipPage(Activity activity) {
        if (activity != null) {
            UTAnalytics.getInstance().getDefaultTracker().skipPage(activity);
        }
    }

    @Override
    public void refreshUT(Activity activity, String url) {
        if (activity != null) {
            // Disappear must come first so the current page is closed. Skip then stops the tracker
            // from treating it as an ordinary page change before appear records it again.
            pageDisappear(activity);
            UTAnalytics.getInstance().getDefaultTracker().skipPage(activity);
            pageAppear(activity, url);
        }
    }

    /**
     * Example: with pid "abc", a URL with path /p and query x=1 becomes .../p/abc?x=1, because the
     * query is kept. When no pid is found, the URL is returned unchanged.
     */
    public final String appendPagePid(String url) {
        String cspm = CommonUtils.getPagePid(url);
        if (!TextUtils.isEmpty(cspm)) {
            Uri uri = Uri.parse(url);
            Uri.Builder uriBuilder = uri.buildUpon();
            uriBuilder.appendPath(cspm);
            uri = uriBuilder.build();
            return uri.toString();
        }
        return url;
    }

}
