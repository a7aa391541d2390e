package com.quanoto.framework.util;

import android.text.TextUtils;

import com.quanoto.common.utils.Md5Utils;

/**
 * The name under which a downloaded file is kept, made from its url, so that the downloader and
 * the readers of its folder ({@link com.quanoto.spring.helper.ImageUrlValidator}) agree on it.
 */
public final class FileNameUtils {

    private FileNameUtils() {
    }

    /** The url's MD5 in base 36 (letters and digits only); null for an empty url. */
    public static String fromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return Md5Utils.md5Base36(url);
    }
}
