package com.quanoto.modules.track;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.h5.StoreManager;

import app.util.UrlUtils;

/**
 * Hands the kpm of the jump that opens a web page on to the page: in its URL, or (when the H5
 * pages read it from the store, see H5TrackUtils) in the H5 store under "track"/"kpm".
 */
public class TrackActionMotion {

    public static final String STORE_BUSINESS = "track";
    public static final String STORE_KEY_KPM = "kpm";

    private TrackActionMotion() {
    }

    /** The url with the staged kpm appended as its "kpm" parameter; the url itself when none is staged. */
    public static String createTrackUrl(String url, Context context) {
        String kpm = TrackUtils.findKpm(null, BaseDotBuilder.jumpAttributeMap);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(kpm)) {
            return url;
        }
        return UrlUtils.appendQuery(url, "kpm=" + Uri.encode(kpm));
    }

    /** Leaves the url as it is and puts the staged kpm in the H5 store, where the page reads it. */
    public static String createTrackUrlH5(String url, Context context) {
        String kpm = TrackUtils.findKpm(null, BaseDotBuilder.jumpAttributeMap);
        if (!TextUtils.isEmpty(kpm)) {
            JSONObject value = new JSONObject();
            value.put(STORE_KEY_KPM, kpm);
            StoreManager.getInstance().saveValue(STORE_BUSINESS, STORE_KEY_KPM, value);
        }
        return url;
    }
}
