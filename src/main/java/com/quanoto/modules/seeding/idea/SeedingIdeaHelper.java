package com.quanoto.modules.seeding.idea;

import android.net.Uri;
import android.text.TextUtils;

/** Helpers of the community's idea (experience) cards. */
public final class SeedingIdeaHelper {

    private SeedingIdeaHelper() {
    }

    /** The image addresses of the cards. */
    public static final class ImageUrlHelper {

        private ImageUrlHelper() {
        }

        /**
         * The picture at its original size: the address without the image service's processing
         * parameters (imageView, thumbnail, quality, type); its other parameters (such as its size,
         * klsize) stay. A blank or unparsable address comes back as it is.
         */
        public static String buildOriginalUrl(String url) {
            if (TextUtils.isEmpty(url)) {
                return url;
            }
            try {
                Uri uri = Uri.parse(url);
                if (uri.isOpaque() || uri.getQuery() == null) {
                    return url;
                }
                Uri.Builder builder = uri.buildUpon().clearQuery();
                for (String name : uri.getQueryParameterNames()) {
                    if ("imageView".equals(name) || "thumbnail".equals(name) || "quality".equals(name) || "type".equals(name)) {
                        continue;
                    }
                    for (String value : uri.getQueryParameters(name)) {
                        builder.appendQueryParameter(name, value);
                    }
                }
                return builder.build().toString();
            } catch (Exception e) {
                return url;
            }
        }
    }
}
