/*
 * Builds NOS download and thumbnail URLs. makeUrl puts together an object URL from a token's
 * bucket and object name. The thumbnail helpers append a query chosen by a Thumb mode and size,
 * and replaceHost swaps the scheme and host of URLs that point at the configured download host.
 * checkImageThumb validates the thumbnail parameters before they are formatted, so an unsupported
 * mode and size pair throws IllegalArgumentException.
 */
package com.qiyukf.nimlib.net.http.util;

import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.qiyukf.nimlib.SDKCache;
import com.qiyukf.nimlib.config.Servers;
import com.qiyukf.nimlib.net.http.upload.model.NosToken;

import java.net.URLDecoder;

public class NosUtil {

    public final static String EXTERNAL_NOS_DOMAIN = "nos.netease.com";

    /**
     * Negative sizes always fail. Internal needs at least one positive side, while Crop and
     * External need both.
     */
    private final static boolean checkImageThumb(Thumb thumb, int width, int height) {
        if (width < 0 || height < 0) {
            return false;
        }

        switch (thumb) {
            case Internal:
                return (width > 0 || height > 0);
            case Crop:
            case External:
                return (width > 0 && height > 0);
            default:
                return false;
        }
    }

    public final static String makeImageThumbUrl(String url, int width, int height) {
        Thumb thumb = Thumb.Internal;
        if (height > 0 && width > 0) {
            int httpThreshold = 4; // 图片高宽比内外网分配的默认阈值4

            // This is the integer ratio of the longer side to the shorter one. For 1000x200 it is
            // 5, which is more than 4, so External is used; for 900x200 it is 4, which stays
            // Internal.
            int v = width > height ? width / height : height / width;
            thumb = (v > httpThreshold) ? Thumb.External : Thumb.Internal;
        }

        // 获取用户配置的优先级图片缩略图大小
        int thumbSize = SDKCache.getOptions().thumbnailSize;

        // 未配置(<=0)，则使用默认缩略图大小
        if (thumbSize <= 0) {
            DisplayMetrics metrics = SDKCache.getContext().getApplicationContext().getResources().getDisplayMetrics();
            // Falls back to half the shorter screen side; for example, 1080x1920 gives 540. That
            // value is used for both width and height, so External passes the both-positive check.
            thumbSize = Math.min(metrics.widthPixels, metrics.heightPixels) / 2;
        }

        return url + "?" + toImageThumbParams(thumb, thumbSize, thumbSize);
    }

    public final static String makeImageThumbUrl(String url, Thumb thumb, int width, int height) {
        return url + "?" + toImageThumbParams(thumb, width, height);
    }

    public final static String makeUrl(NosToken nosToken, boolean ssl) {
        String nosDownload = Servers.getNosDown();
        String nosToken_object = URLDecoder.decode(nosToken.getObjectName());
        String nosToken_bucket = URLDecoder.decode(nosToken.getBucket());
        String url;
        // With SSL the bucket is a path segment. Over plain HTTP on the external domain it becomes
        // a subdomain instead.
        if (ssl) {
            url = "https://" + nosDownload + "/" + nosToken_bucket + "/" + nosToken_object;
        } else {
            if (nosDownload.equals(EXTERNAL_NOS_DOMAIN)) {
                url = "http://" + nosToken_bucket + "." + nosDownload + "/" + nosToken_object;
            } else {
                url = "http://" + nosDownload + "/" + nosToken_bucket + "/" + nosToken_object;
            }
        }
        return url;
    }

    public final static String makeVideoThumbUrl(String url) {
        return url + "?" + toVideoThumbParams();
    }

    public final static String replaceHost(String url, String host) {
        if (!TextUtils.isEmpty(host) && SDKCache.getAddresses() != null && !TextUtils.isEmpty(SDKCache.getAddresses().nosDownload)) {
            try {
                // end is the first slash after the scheme, so old is the scheme plus the host. A
                // URL with no path gives -1, substring throws, and the URL is returned unchanged.
                int end = url.indexOf("/", url.indexOf("://") + 3);
                String old = url.substring(0, end);
                if (old.endsWith(SDKCache.getAddresses().nosDownload)) {
                    // old includes the scheme, so host replaces that too, at every place it occurs
                    // in the string.
                    url = url.replace(old, host);
                }
            } catch (Exception e) {
                return url;
            }
        }
        return url;
    }

    private final static String toImageThumbMethod(Thumb thumb) {
        switch (thumb) {
            case Internal:
                return "x";
            case Crop:
                return "y";
            case External:
                return "z";
            default:
                throw new IllegalArgumentException("thumb: " + thumb);
        }
    }

    public final static String toImageThumbParams(Thumb thumb, int width, int height) {
        if (!checkImageThumb(thumb, width, height)) {
            throw new IllegalArgumentException("width=" + width + ", height=" + height);
        }

        // For example, Internal at 540x540 yields thumbnail=540x540&imageView.
        return "thumbnail=" + width + toImageThumbMethod(thumb) + height + "&imageView";
    }

    public final static String toVideoThumbParams() {
        return toVideoThumbParams(1);
    }

    public final static String toVideoThumbParams(int frame) {
        StringBuilder builder = new StringBuilder();
        builder.append("vframe=").append(frame);

        return builder.toString();
    }
}
