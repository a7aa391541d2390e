/*
 * Produces bitmaps for sharing. loadShareImage walks a fixed chain of sources and falls back to
 * the default share bitmap, so it returns that default instead of null when every source fails.
 * loadImageOrNull makes a single download attempt and reports failure as null.
 */
package com.quanoto.modules.share.core.channel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.share.ShareFiles;
import app.share.ShareHelper;

import app.util.StringHelper;
import app.util.UrlUtils;

/**
 * 加载分享图
 */
public final class ShareImageLoader {
    public static final ShareImageLoader INSTANCE = new ShareImageLoader();

    /**
     * The fallback URL comes first in the parameter list, but it is tried only after the primary
     * download and the local file lookup both yield nothing.
     */
    public static Bitmap loadShareImage(String fallbackUrl, String primaryUrl, String referer) {
        try {
            Bitmap bitmap = StringHelper.isNotEmpty(primaryUrl) ? ShareHelper.downloadBitmap(primaryUrl, referer) : null;
            if (bitmap != null) {
                return bitmap;
            }
            // This asks ShareFiles for an existing local path matching primaryUrl with a thumbnail
            // query appended, and decodes that file if a path is found.
            String sharePath = ShareFiles.findExistingSharePath(UrlUtils.appendQuery(primaryUrl, "imageView&thumbnail=200x200"));
            bitmap = StringHelper.isNotEmpty(sharePath) ? BitmapFactory.decodeFile(sharePath) : null;
            if (bitmap != null) {
                return bitmap;
            }
            // The fallback is downloaded without a referer.
            bitmap = StringHelper.isNotEmpty(fallbackUrl) ? ShareHelper.downloadBitmap(fallbackUrl, null) : null;
            if (bitmap != null) {
                return bitmap;
            }
            return ShareHelper.getDefaultShareBitmap();
        } catch (Exception e) {
            e.printStackTrace();
            return ShareHelper.getDefaultShareBitmap();
        }
    }

    /**
     * Returns null for an empty or null URL, for a failed download, or when any exception is
     * caught.
     */
    public static Bitmap loadImageOrNull(String url, String referer) {
        try {
            if (StringHelper.isNotEmpty(url)) {
                return ShareHelper.downloadBitmap(url, referer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
