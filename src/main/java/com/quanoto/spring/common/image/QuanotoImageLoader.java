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
    /**
     * This is read when the class loads, so the application instance must exist before first use.
     */
    private static Context appContext = HTApplication.getInstance().getApplicationContext();

    /**
     * Keeps png. Otherwise it gives webp on API 14 and up, and jpg below that.
     */
    private static String imageFormat(String str) {
        return str.endsWith(".png") ? "png" : Build.VERSION.SDK_INT >= 14 ? "webp" : "jpg";
    }

    /**
     * Appends thumbnail parameters: "a.jpg", 100, 200, true on API 14+ adds
     * "imageView&quality=85&thumbnail=100y200&type=webp". z picks y over x. Null or empty input,
     * or a null from appendQueryParam, returns null.
     */
    private static String buildThumbnailUrl(String str, int i, int i2, boolean z) {
        if (!(str == null || str.equals(""))) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("imageView&quality=85&thumbnail=").append(i).append(z ? "y" : "x").append(i2).append("&type=").append(imageFormat(str));
            str = UrlUtils.appendQuery(str, stringBuilder.toString());
            if (str != null) {
                return str;
            }
        }
        return null;
    }

    public static void displayFile(File file, ImageView imageView) {
        ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), imageView);
    }

    /**
     * Sizes here are dp and are converted to px; displayThumbnailUrl takes px as given.
     */
    public static void displayThumbnail(String str, int i, int i2, boolean z, QuanotoImageView quanotoImageView) {
        Context appContext = HTApplication.getInstance().getApplicationContext();
        displayImageWithFallback(buildThumbnailUrl(str, DensityUtils.dipToPx(i), DensityUtils.dipToPx(i2), z), quanotoImageView, -1, -1);
    }

    public static void displayImage(String str, QuanotoImageView quanotoImageView) {
        displayImageWithPlaceholder(str, quanotoImageView, -1);
    }

    public static void displayPath(String str, ImageView imageView) {
        displayFile(new File(str), imageView);
    }

    public static void displayImageWithPlaceholder(String str, QuanotoImageView quanotoImageView, int i) {
        // Height 0 asks for screen width only, e.g. thumbnail=1080x0 on a 1080-wide screen.
        displayImageWithFallback(buildThumbnailUrl(str, DensityUtils.getScreenWidth(), 0, false), quanotoImageView, R.drawable.loading_gray, i);
    }

    public static void displayImageWithFallback(String str, QuanotoImageView quanotoImageView, int i, int i2) {
        setImageUri(str, quanotoImageView, i, i2);
    }

    public static void displayThumbnailUrl(String str, int i, int i2, boolean z, QuanotoImageView quanotoImageView) {
        displayImageWithFallback(buildThumbnailUrl(str, i, i2, z), quanotoImageView, -1, -1);
    }

    private static void setImageUri(String str, QuanotoImageView quanotoImageView, int i, int i2) {
        // A null URL becomes an empty Uri so setImageURI never receives null.
        if (str != null) {
            quanotoImageView.setImageURI(Uri.parse(str));
        } else {
            quanotoImageView.setImageURI(Uri.parse(""));
        }
    }

    public static void displayThumbnailWithFresco(String str, int i, int i2, boolean z, QuanotoImageView quanotoImageView) {
        Context appContext = HTApplication.getInstance().getApplicationContext();
        // The thumbnail URL only decides whether anything is shown; the request uses the original URL
        if (buildThumbnailUrl(str, DensityUtils.dipToPx(i), DensityUtils.dipToPx(i2), z) != null) {
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(FrescoUtils.buildImageRequest(quanotoImageView, str)).setTapToRetryEnabled(false).setOldController(quanotoImageView.getController()).build();
            quanotoImageView.setHierarchy(FrescoUtils.createPlaceholderHierarchy(QuanotoImageLoader.appContext));
            quanotoImageView.setController(controller);
            return;
        }
        // With no usable URL the view gets an empty Uri, as in setImageUri.
        quanotoImageView.setImageURI(Uri.parse(""));
    }
}
