/*
 * Shows images in the app's image views, mostly by turning a remote URL into a thumbnail URL whose
 * query asks the server for quality 85, given dimensions and a chosen format. The thumbnail and
 * full-width calls all end in setImageUri, which hands the URI to the view. Local files go through
 * Universal Image Loader instead. displayThumbnailWithFresco builds its own Fresco controller with
 * a round placeholder hierarchy. Some entry points take dimensions in dp and others take raw
 * pixels.
 */
package com.quanoto.spring.common.image;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.quanoto.R;
import com.quanoto.app.HTApplication;
import app.util.DensityUtils;
import app.util.UrlUtils;
import com.quanoto.spring.common.widget.kaolawidget.QuanotoImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class QuanotoImageLoader {
    private static Context appContext = HTApplication.getInstance().getApplicationContext();

    private static String imageFormat(String url) {
        // PNG keeps its format; anything else becomes WebP on API 14 and above, and JPEG below
        // that.
        return url.endsWith(".png") ? "png" : Build.VERSION.SDK_INT >= 14 ? "webp" : "jpg";
    }

    private static String buildThumbnailUrl(String url, int width, int height, boolean z) {
        if (!(url == null || url.equals(""))) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("imageView&quality=85&thumbnail=").append(width).append(z ? "y" : "x").append(height).append("&type=").append(imageFormat(url));
            url = UrlUtils.appendQuery(url, stringBuilder.toString());
            if (url != null) {
                return url;
            }
        }
        return null;
    }

    public static void displayFile(File file, ImageView imageView) {
        // Universal Image Loader needs a file-scheme URI for local paths.
        ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), imageView);
    }

    public static void displayThumbnail(String url, int width, int height, boolean z, QuanotoImageView quanotoImageView) {
        Context appContext = HTApplication.getInstance().getApplicationContext();
        // Width and height are converted from dp to pixels before the URL is built.
        displayImageWithFallback(buildThumbnailUrl(url, DensityUtils.dipToPx(width), DensityUtils.dipToPx(height), z), quanotoImageView, -1, -1);
    }

    public static void displayImage(String url, QuanotoImageView quanotoImageView) {
        displayImageWithPlaceholder(url, quanotoImageView, -1);
    }

    public static void displayPath(String path, ImageView imageView) {
        displayFile(new File(path), imageView);
    }

    public static void displayImageWithPlaceholder(String url, QuanotoImageView quanotoImageView, int i) {
        // Passes the screen width in pixels with a height of 0, for example thumbnail=1080x0 on a
        // 1080-pixel-wide screen.
        displayImageWithFallback(buildThumbnailUrl(url, DensityUtils.getScreenWidth(), 0, false), quanotoImageView, R.drawable.loading_gray, i);
    }

    public static void displayImageWithFallback(String url, QuanotoImageView quanotoImageView, int i, int i2) {
        setImageUri(url, quanotoImageView, i, i2);
    }

    public static void displayThumbnailUrl(String url, int width, int height, boolean z, QuanotoImageView quanotoImageView) {
        // Unlike displayThumbnail, width and height go into the URL without conversion.
        displayImageWithFallback(buildThumbnailUrl(url, width, height, z), quanotoImageView, -1, -1);
    }

    private static void setImageUri(String url, QuanotoImageView quanotoImageView, int i, int i2) {
        // A null URL becomes an empty Uri, so setImageURI always receives a Uri.
        if (url != null) {
            quanotoImageView.setImageURI(Uri.parse(url));
        } else {
            quanotoImageView.setImageURI(Uri.parse(""));
        }
    }

    public static void displayThumbnailWithFresco(String url, int width, int height, boolean z, QuanotoImageView quanotoImageView) {
        Context appContext = HTApplication.getInstance().getApplicationContext();
        // The thumbnail URL only decides whether anything is shown; the request uses the original URL
        if (buildThumbnailUrl(url, DensityUtils.dipToPx(width), DensityUtils.dipToPx(height), z) != null) {
            // Passing the view's current controller lets Fresco reuse it instead of allocating a
            // new one; tap-to-retry is turned off.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(FrescoUtils.buildImageRequest(quanotoImageView, url)).setTapToRetryEnabled(false).setOldController(quanotoImageView.getController()).build();
            // The circular placeholder hierarchy is replaced on every call, before the new
            // controller is attached.
            quanotoImageView.setHierarchy(FrescoUtils.createPlaceholderHierarchy(QuanotoImageLoader.appContext));
            quanotoImageView.setController(controller);
            return;
        }
        // Reached when the URL is null or empty, or when URL building returns null.
        quanotoImageView.setImageURI(Uri.parse(""));
    }
}
