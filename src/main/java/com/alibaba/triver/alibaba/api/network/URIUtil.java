/*
 * Resolves a relative URI against a source URI string, much as a page address resolves a resource
 * reference. rewrite screens out empty and absolute input and passes the rest to buildRelativeURI,
 * which takes the scheme and authority from the source and then either replaces or joins the path.
 */
package com.alibaba.triver.alibaba.api.network;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * Utility class to rewrite URIs
 */

public class URIUtil {

    static {
        ReportUtil.addClassCallTime(-2122459953);
    }

    public static String REQUEST = "request";
    public static String IMAGE = "image";
    public static String FONT = "font";
    public static String VIDEO = "video";
    public static String LINK = "link";
    public static String BUNDLE = "bundle";
    public static String WEB = "web";
    public static String OTHERS = "others";

    /**
     * Only a relative baseUri (no scheme) with a non-empty source is changed. An empty encoded
     * path returns the parsed source, except for IMAGE with an empty baseUri string, which is
     * returned as is.
     */
    public static Uri rewrite(String source, String type, Uri baseUri) {
        Uri uri = baseUri;
        if (!TextUtils.isEmpty(source)) {
            // Does nothing for an absolute uri
            Uri sourceUri = Uri.parse(source);
            Uri.Builder builder = baseUri.buildUpon();

            if (baseUri.isRelative()) {
                if (baseUri.getEncodedPath().length() == 0) {
                    if (!IMAGE.equals(type) || !TextUtils.isEmpty(baseUri.toString())) {
                        uri = sourceUri;
                    }
                } else {
                    builder = buildRelativeURI(builder, sourceUri, baseUri);
                    uri = builder.build();
                }
            }
        }
        return uri;
    }

    private static Uri.Builder buildRelativeURI(Uri.Builder builder, Uri sourceUri, Uri baseUri) {
        if (baseUri.getAuthority() != null) {
            builder = builder.scheme(sourceUri.getScheme());
        } else {
            builder
                .encodedAuthority(sourceUri.getEncodedAuthority())
                .scheme(sourceUri.getScheme())
                .path(null);

            if (baseUri.getPath().startsWith("/")) {
                builder.appendEncodedPath(baseUri.getEncodedPath().substring(1));
            } else {
                List<String> pathSegments = sourceUri.getPathSegments();
                int ignoreIndex = sourceUri.getPath().endsWith("/") ? 0 : 1;

                for (int i = 0, len = pathSegments.size() - ignoreIndex; i < len; ++i) {
                    builder.appendPath(pathSegments.get(i));
                }
                builder.appendEncodedPath(baseUri.getEncodedPath());
            }
        }
        return builder;
    }

}
