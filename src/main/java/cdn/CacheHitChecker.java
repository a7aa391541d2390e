/*
 * Reports whether a response for a known CDN URL was served from the CDN cache, judged by its
 * x-cache header.
 */
package cdn;

import android.text.TextUtils;

import com.quanoto.modules.net.CdnInfoCache;
import com.quanoto.modules.net.NetTrackModel;

import okhttp3.Response;

public class CacheHitChecker {

    public static boolean isCacheHit(String httpUrl, Response response, NetTrackModel netTrackModel) {
        if (netTrackModel == null || response == null || TextUtils.isEmpty(httpUrl)) {
            return false;
        }
        if (TextUtils.isEmpty(httpUrl) || !CdnInfoCache.isCdnUrl(httpUrl)) {
            return false;
        }
        String xcache = response.header("x-cache");
        // The check is case-sensitive, so only a value such as "HIT" or "HIT from edge" counts; a
        // missing header, "hit" or "MISS" all give false.
        return !TextUtils.isEmpty(xcache) && xcache.startsWith("HIT");
    }

}
