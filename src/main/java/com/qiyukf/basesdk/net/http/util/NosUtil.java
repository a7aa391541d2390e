/*
 * Builds and rewrites download URLs for an object-storage service. It composes a CDN URL from an
 * upload token, rewrites hosts to the CDN, to a path-style host or to a caller-supplied host, and
 * appends image or video thumbnail query parameters. makeImageThumbUrl chooses a thumbnail method
 * from the aspect ratio and a size from BaseSdk settings, then passes them to toImageThumbParams,
 * which validates them. containsParameters decides whether a query string is started with '?' or
 * continued with '&'. BaseSdk addresses and the thumbnail size are read on every call.
 */
package com.qiyukf.basesdk.net.http.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.qiyukf.basesdk.BaseSdk;
import com.qiyukf.basesdk.net.http.upload.model.NosToken;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.URLDecoder;

public class NosUtil {

    public static final String EXTERNAL_NOS_DOMAIN = "nos.netease.com";
    public static final String NOS_CDN_DOMAIN = "nosdn.127.net";

    private static final String NOS_NIM_PATH = "(http://|https://)nos.netease.com/nim/";
    private static final String NOS_NIM_CDN_PATH = "https://nim.nosdn.127.net/";

    static {
        ReportUtil.addClassCallTime(1307472516);
    }


    public static final String makeUrl(NosToken token) {
        // Both token fields are percent-decoded before joining, so an object name holding "%2F"
        // ends up as a real path separator.
        String objectName = URLDecoder.decode(token.getObjectName());
        String bucketName = URLDecoder.decode(token.getBucket());

        String url = "https://" + bucketName + "." + NosUtil.NOS_CDN_DOMAIN + "/" + objectName;
        return url;
    }


    public static final String transferToCdnUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The pattern is a regular expression, so both http and https prefixes match, and
            // every occurrence in the string is rewritten.
            return url.replaceAll(NOS_NIM_PATH, NOS_NIM_CDN_PATH);
        }
        return url;
    }


    public static final String handleNosHttps(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // Only https URLs whose host is a strict subdomain of the external domain are rewritten;
        // all others come back unchanged.
        if(uri.getScheme() != null && TextUtils.equals(uri.getScheme().toLowerCase(), "https")
                && !host.equals(EXTERNAL_NOS_DOMAIN) && host.endsWith(EXTERNAL_NOS_DOMAIN)) {
            url = url.substring(url.indexOf('/', 8) + 1);
            host = host.substring(0, host.length() - EXTERNAL_NOS_DOMAIN.length()).replace('.', '/');
            url = uri.getScheme() + "://" + EXTERNAL_NOS_DOMAIN + "/" + host + url;
        }
        return url;
    }


    public static final String replaceHost(String url, String hostUrl) {

        if (!TextUtils.isEmpty(hostUrl)
                && BaseSdk.getAddresses() != null
                && !TextUtils.isEmpty(BaseSdk.getAddresses().nosDownload)) {
            try {
                // The prefix is scheme and host up to the first '/' after "://". If no such slash
                // exists, indexOf returns -1, substring throws, and the catch leaves url
                // unchanged.
                String originalDownloadHost = url.substring(0,
                        url.indexOf("/", url.indexOf("://") + 3));

                // Only URLs already pointing at the configured download host are redirected;
                // String.replace swaps every occurrence of that prefix for hostUrl.
                if (originalDownloadHost.endsWith(BaseSdk.getAddresses().nosDownload)) {
                    url = url.replace(originalDownloadHost, hostUrl);
                }
            } catch (Exception e) {
            }
        }
        return url;
    }


    public static final String makeImageThumbUrl(String url, int width, int height) {
        int size;

        // very long or very tall images are thumbnailed with the External method
        Thumb type = Thumb.Internal;
        if (height > 0 && width > 0) {
            // Integer ratio of the long side to the short side: 1000x200 gives 5 and selects
            // External, while 800x200 gives 4 and stays Internal.
            size = width > height ? width / height : height / width;
            type = size > 4 ? Thumb.External : Thumb.Internal;
        }


        // The ratio in size is overwritten here, so size now holds the thumbnail edge. It defaults
        // to half the smaller screen dimension, e.g. 540 on a 1080x1920 display.
        size = BaseSdk.getThumbnailSize();
        if (size <= 0) {
            DisplayMetrics dm = BaseSdk.getContext().getResources().getDisplayMetrics();
            int min = Math.min(dm.widthPixels, dm.heightPixels);
            size = min / 2;
        }

        // The same value is used for width and height, so the box is square.
        return toImageThumbParams(url, type, size, size);
    }


    public static final String makeVideoThumbUrl(String url) {
        String params = containsParameters(url) ?
                "&" + toVideoThumbParams() : "?" + toVideoThumbParams();

        return url + params;
    }

    public static final String toVideoThumbParams() {
        return toVideoThumbParams(1);
    }

    /**
     * The offset is inserted verbatim; the no-argument overload uses 1.
     */
    public static final String toVideoThumbParams(int offset) {
        return "vframe=" + offset;
    }


    private static final boolean checkImageThumb(Thumb type, int width, int height) {
        boolean valid = false;

        // Negative sizes are always rejected. Internal accepts one zero side; External and Crop
        // need both sides positive.
        if (width >= 0 && height >= 0) {
            switch (type) {
                case Internal:
                    valid = (width > 0 || height > 0);
                    break;

                case External:
                case Crop:
                    valid = (width > 0 && height > 0);
                    break;

                default:
                    valid = false;
            }
        }

        return valid;
    }


    /**
     * Maps each thumbnail type to the letter placed between width and height in the thumbnail
     * parameter.
     */
    private static final String toImageThumbMethod(Thumb type) {
        String method;

        switch (type) {
            case Internal:
                method = "x";
                break;

            case External:
                method = "z";
                break;

            case Crop:
                method = "y";
                break;

            default:
                throw new IllegalArgumentException("thumb: " + type);
        }

        return method;
    }

    public static final String toImageThumbParams(String url, Thumb type, int width, int height) {
        if (!checkImageThumb(type, width, height)) {
            throw new IllegalArgumentException("width=" + width + ", height=" + height);
        }

        StringBuilder builder = new StringBuilder();
        builder.append("thumbnail=");
        builder.append(width);
        builder.append(toImageThumbMethod(type));
        builder.append(height);
        builder.append("&imageView&type=jpg");
        String params = builder.toString();

        // For example, a URL without '?' with Internal and 540 gets
        // "?thumbnail=540x540&imageView&type=jpg" appended.
        params = containsParameters(url) ? "&" + params : "?" + params;

        return url + params;
    }

    private static final boolean containsParameters(String url) {
        // A '?' anywhere in the URL counts as an existing query.
        return url.contains("?");
    }
}
