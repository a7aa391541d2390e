/*
 * Builds resized-image URLs and shows them through the shared ImageLoader. displayUrl turns a
 * source URL and a pixel size into a query of quality, thumbnail size and format using
 * buildImageUrl, which chooses by NetworkUtils.networkType. On 2g or 3g it then checks the memory
 * and disk caches for a sharper copy of the same image before loading. loadImageDp converts dp
 * sizes to pixels before calling displayUrl.
 */
package com.quanoto.image;

import android.os.Build;
import android.widget.ImageView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.common.utils.NetworkUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.UrlUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Collection;

/**
 * 图片加载帮助类
 */
public class ImageLoadHelper {

    /**
     * Shared defaults: IN_SAMPLE_INT decoding, caching in memory and on disk, and default_photo on
     * failure.
     */
    public static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageOnFail(R.drawable.default_photo).cacheInMemory(true)
                                               .cacheOnDisk(true).build();

    /**
     * On 2g both sides are scaled by this, e.g. 200x100 becomes 150x75.
     */
    private static double thumbnailRatio     = 0.75;
    private static int    jpegQuality        = 85;

    /**
     * When both origin sizes are positive, default_photo also shows while loading; otherwise the
     * shared defaults are used unchanged.
     */
    private static DisplayImageOptions createDisplayOptions(int width, int height) {
        DisplayImageOptions options = defaultOptions;
        if (width > 0 && height > 0) {
            options = new DisplayImageOptions.Builder().cloneFrom(defaultOptions).showImageOnFail(R.drawable.default_photo).showImageOnLoading(R.drawable.default_photo).build();
        }
        return options;
    }

    private static String getImageFormat(final String oriUrl) {
        // PNG stays png; anything else becomes webp on API 14 and above, else jpg.
        return oriUrl.endsWith(".png") ? "png" : Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? "webp" : "jpg";
    }

    public static String buildImageUrl(String url, int width, int height, boolean cutFromCenter) {
        // A null or empty url returns null.
        String realUrl = null;
        if (null != url && !url.equals("")) {
            // A .png url always gets quality 85 at full size. Otherwise 2g gives quality 60 at
            // 0.75 size, 3g gives quality 60 at full size, and any other network gives jpegQuality
            // at full size. "y" joins the sides when cutFromCenter is true, "x" otherwise.
            // Example: "a.jpg", 200, 100, true on 3g and API 14+ gives
            // "imageView&quality=60&thumbnail=200y100&type=webp".
            String params = url.endsWith(".png") ? "imageView&quality=85&thumbnail=" + width + (cutFromCenter ? "y" : "x") + height + "&type=" + getImageFormat(url) : NetworkUtils.networkType.equals("2g") ? "imageView&quality=60&thumbnail=" + (int) (width * thumbnailRatio) + (cutFromCenter ? "y" : "x") + (int) (height * thumbnailRatio) + "&type=" + getImageFormat(url) : NetworkUtils.networkType.equals("3g") ?
                    "imageView&quality=60&thumbnail=" + width + (cutFromCenter ? "y" : "x") + height + "&type=" + getImageFormat(url) : "imageView&quality=" + jpegQuality + "&thumbnail=" + width + (cutFromCenter ? "y" : "x") + height + "&type=" + getImageFormat(url);
            realUrl = UrlUtils.appendQuery(url, params);
        }
        return realUrl;
    }

    /**
     * 在内存缓存中查找同一原图已缓存的地址
     */
    private static String pickCachedUrl(String oriUrl, String toShowUrl) {
        // Scans memory cache keys for one that starts with the original URL.
        Collection<String> collections = ImageLoader.getInstance().getMemoryCache().keys();
        if (collections != null) {
            for (Object object : collections) {
                String key = object.toString();
                if (key.startsWith(oriUrl)) {
                    // The first matching key with quality=85 wins at once. A matching quality=60
                    // key is used only if the request is not already at 85, and it ends the search
                    // either way.
                    if (key.contains("quality=85")) {
                        toShowUrl = key;
                        return toShowUrl;
                    } else if (key.contains("quality=60")) {
                        if (!toShowUrl.contains("quality=85")) {
                            toShowUrl = key;
                        }
                        return toShowUrl;
                    }
                }
            }
        }
        //2g/3g 网络也去查下 85的缓存，能省一次请求
        String hdUrl = toShowUrl.replace("quality=60", "quality=85");
        if (ImageLoader.getInstance().getDiskCache().get(hdUrl) != null) {
            toShowUrl = hdUrl;
        }
        return toShowUrl;
    }

    /**
     * Only the disk cache is cleared; the memory cache stays.
     */
    public static void clearCache() {
        ImageLoader.getInstance().clearDiskCache();
    }

    public static void loadImage(String oriRelUrl, int imageWidth, int imageHight, boolean isFromMaxY, ImageView v) {
        // Passing -1 for the origin sizes means no placeholder while loading.
        loadImageDp(oriRelUrl, imageWidth, imageHight, isFromMaxY, v, -1, -1);
    }

    /**
     * 根据外联图片Url加载图片
     *
     * @param oriRelUrl    图片原始的Url值
     * @param imageWidth   我们需要的图片的宽度
     * @param imageHight   我们需要的图片的高度
     * @param isFromMaxY   图片是否从最大边来做缩放
     * @param v            图片显示控件
     * @param originWidth  图片显示原始宽度
     * @param originHeight 图片显示原始高度
     */
    public static void loadImageDp(String oriRelUrl, int imageWidth, int imageHight, boolean isFromMaxY, ImageView v, int originWidth, int originHeight) {
        int dipToPxImageWidth = DensityUtils.dipToPx(imageWidth);
        int dipToPxImageHight = DensityUtils.dipToPx(imageHight);
        displayUrl(oriRelUrl, dipToPxImageWidth, dipToPxImageHight, isFromMaxY, v, originWidth, originHeight);
    }

    /**
     * 使用默认配置加载图片，并通过监听器回调加载过程
     */
    public static void loadImageWithListener(String oriRelUrl, ImageView v, com.nostra13.universalimageloader.core.listener.ImageLoadingListener l) {
        ImageLoader.getInstance().displayImage(oriRelUrl, v, defaultOptions, l);
    }

    public static void displayUrl(String oriRelUrl, int imageWidth, int imageHight, boolean checkFromMax, ImageView imageView, int originWidth, int originHeight) {
        // A blank URL does nothing, and the view keeps whatever it shows.
        if (!StringUtils.isBlank(oriRelUrl)) {
            String realUrl = buildImageUrl(oriRelUrl, imageWidth, imageHight, checkFromMax);
            String toShowUrl = realUrl;
            // Only 2g and 3g look for cached copies first.
            if (NetworkUtils.networkType.equals("2g") || NetworkUtils.networkType.equals("3g")) {
                //2g/3g 网络也去查下 85的缓存，能省一次请求
                toShowUrl = pickCachedUrl(oriRelUrl, toShowUrl);
            }
            ImageLoader.getInstance().displayImage(toShowUrl, imageView, createDisplayOptions(originWidth, originHeight));
        }
    }
}
