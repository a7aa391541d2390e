/*
 * Returns true when a URL starts with any prefix in the list the track config manager returns,
 * which is read fresh on each call; an empty URL or a null or empty list gives false.
 */
package com.quanoto.klweb.util;

import android.text.TextUtils;

import com.quanoto.modules.track.config.TrackConfigManager;

import java.util.List;

/**
 * 白名单检查器
 */
public class UrlWhiteListChecker {

    public static boolean isInWhiteList(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        List<String> whiteList = TrackConfigManager.getInstance().getBlackListUrls();
        if (whiteList == null || whiteList.isEmpty()) {
            return false;
        }
        for (String prefix : whiteList) {
            if (url.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
