/*
 * Loads images into QuanotoImageViews through Fresco, and loads bitmaps for callers that draw
 * them. The view path first starts Fresco if needed, then applies the request's placeholder,
 * failure image, overlay and rounding to the view's hierarchy. It then sets a controller whose
 * listener reports success or failure back to the request. The bitmap path fetches a decoded image
 * from the pipeline and fans the result out to every success or failure method of a
 * BitmapCallback. Most public methods are aliases that end in one of these two paths or in
 * preload. buildUri turns every url into the uri the pipeline fetches.
 */
package com.quanoto.modules.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.quanoto.modules.brick.image.AbsImageRequest;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;

import java.io.File;

/**
 * Loads images into QuanotoImageViews through Fresco, and bitmaps for code that draws them itself.
 * Each load names its url, target view and decode size in a request (ImageRequest,
 * ImageRequestBuilder, ImageLoadRequest); the other entry points build one.
 */
public class ImageLoader {

    /**
     * Told when a bitmap load ends. Implement the callbacks you need; the bitmap belongs to Fresco's
     * cache and is valid only during the call.
     */
    public interface BitmapCallback {
        /**
         * Every success method and every failure method is called on each load (see deliverBitmap
         * and deliverFailure), so a callback should override just the one it needs.
         */
        default void onSuccess(Bitmap bitmap) {
        }

        default void onSuccess(String url, Bitmap bitmap) {
        }

        default void onLoaded(Bitmap bitmap) {
        }

        default void onBitmapLoaded(Bitmap bitmap) {
        }

        default void onLoadSuccess(Bitmap bitmap) {
        }

        default void onFailure() {
        }

        default void onFailed() {
        }

        default void onFail() {
        }

        default void onFail(String errorMsg) {
        }

        default void onLoadFailed() {
        }

        default void onLoadFailure() {
        }
    }

    /**
     * These four interfaces add no members and can be passed wherever a BitmapCallback is taken.
     */
    public interface ImageLoadCallback extends BitmapCallback {
    }

    public interface ImageLoadListener extends BitmapCallback {
    }

    public interface LoadCallback extends BitmapCallback {
    }

    public interface BitmapListener extends BitmapCallback {
    }

    /**
     * Only static methods; never instantiated.
     */
    private ImageLoader() {
    }

    // ---- loads into a view ----

    public static void load(AbsImageRequest<?> request) {
        // A null request or a request without a view loads nothing, and the request is not
        // notified.
        if (request == null) {
            return;
        }
        final QuanotoImageView view = request.getImageView();
        if (view == null) {
            return;
        }
        // Fresco must be initialized before newDraweeControllerBuilder is called below. This view
        // path initializes it on first use, and the bitmap path does not.
        ensureFresco(view);
        final String url = request.getImageUrl();
        // The look is applied before the new controller is set, so the placeholder and rounding
        // are in place while the image loads.
        applyLook(view, request);

        com.facebook.imagepipeline.request.ImageRequestBuilder builder =
                com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(buildUri(url));
        // The decode is resized only when both sides are positive. For example, 200 x 0 decodes at
        // full size.
        if (request.width > 0 && request.height > 0) {
            builder.setResizeOptions(new ResizeOptions(request.width, request.height));
        }
        // Passing the view's old controller lets Fresco reuse it, which matters for views recycled
        // in lists.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(builder.build())
                .setOldController(view.getController())
                .setAutoPlayAnimations(request.isAnimated())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        // Only the final image reports success. Intermediate images, such as
                        // progressive steps, notify nothing.
                        request.notifySuccess(url, imageInfo);
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        request.notifyFailure(url);
                    }
                })
                .build();
        view.setController(controller);
    }

    /** Loads decoded at most width x height px. */
    public static void load(AbsImageRequest<?> request, int width, int height) {
        if (request == null) {
            return;
        }
        // The request's resize result is what gets loaded, so the size reaches the check in load.
        load(request.resize(width, height));
    }

    /**
     * loadImage, bindImage, loadWithSize, loadResized, loadImageResized, loadSized and display
     * only forward to one of the two request loads above.
     */
    public static void loadImage(AbsImageRequest<?> request) {
        load(request);
    }

    public static void loadImage(AbsImageRequest<?> request, int width, int height) {
        load(request, width, height);
    }

    public static void bindImage(AbsImageRequest<?> request, int width, int height) {
        load(request, width, height);
    }

    public static void bindImage(AbsImageRequest<?> request) {
        load(request);
    }

    public static void loadWithSize(AbsImageRequest<?> request, int width, int height) {
        load(request, width, height);
    }

    public static void loadResized(AbsImageRequest<?> request, int width, int height) {
        load(request, width, height);
    }

    public static void loadImageResized(AbsImageRequest<?> request, int width, int height) {
        load(request, width, height);
    }

    public static void loadSized(AbsImageRequest<?> request, int width, int height) {
        load(request, width, height);
    }

    public static void display(AbsImageRequest<?> request) {
        load(request);
    }

    public static void loadImage(String url, QuanotoImageView view) {
        load(new ImageRequest(view, url));
    }

    public static void load(String url, QuanotoImageView view, int width, int height) {
        load(new ImageRequest(view, url), width, height);
    }

    /** A local file, by its path. */
    public static void loadFile(String path, QuanotoImageView view, int width, int height) {
        String url = TextUtils.isEmpty(path) ? path : Uri.fromFile(new File(path)).toString();
        load(new ImageRequest(view, url), width, height);
    }

    /** A local file, by its path, decoded at the view's size. */
    public static void loadLocalImage(String path, QuanotoImageView view) {
        String url = TextUtils.isEmpty(path) ? path : Uri.fromFile(new File(path)).toString();
        load(new ImageRequest(view, url));
    }

    /** A drawable of the app, by its resource id. */
    public static void load(int resId, QuanotoImageView view, int width, int height) {
        // The view is needed for its package name before the request is built, so a null view
        // returns here.
        if (view == null) {
            return;
        }
        load(new ImageRequest(view, resourceUrl(view, resId)), width, height);
    }

    public static void displayResource(int resId, QuanotoImageView view) {
        if (view == null) {
            return;
        }
        load(new ImageRequest(view, resourceUrl(view, resId)));
    }

    /**
     * loadResImage, the two-argument load, loadResource and loadDrawable only forward to
     * displayResource.
     */
    public static void loadResImage(int resId, QuanotoImageView view) {
        displayResource(resId, view);
    }

    public static void load(int resId, QuanotoImageView view) {
        displayResource(resId, view);
    }

    public static void loadResource(int resId, QuanotoImageView view) {
        displayResource(resId, view);
    }

    public static void loadDrawable(int resId, QuanotoImageView view) {
        displayResource(resId, view);
    }

    public static void load(String url, QuanotoImageView view) {
        loadImage(url, view);
    }

    public static void loadUrl(String url, QuanotoImageView view) {
        loadImage(url, view);
    }

    /** Into a plain image view: a QuanotoImageView loads as one, any other view gets the decoded bitmap. */
    public static void load(String url, final android.widget.ImageView view) {
        // A QuanotoImageView gets the normal view load. Any other view gets a copy of the decoded
        // bitmap, because the cached bitmap is valid only during the callback. If the load fails,
        // the view is left unchanged.
        if (view instanceof QuanotoImageView) {
            loadImage(url, (QuanotoImageView) view);
        } else if (view != null) {
            loadBitmap(url, 0, 0, new BitmapCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    Bitmap.Config config = bitmap.getConfig();
                    // The copy keeps the source config, or ARGB_8888 when the bitmap reports none,
                    // and is immutable.
                    view.setImageBitmap(bitmap.copy(config != null ? config : Bitmap.Config.ARGB_8888, false));
                }
            });
        }
    }

    /**
     * The uri that a load of this url fetches and caches under; the decode size is not part of it.
     * Empty urls give Uri.EMPTY; plain paths give file uris.
     */
    public static Uri buildUri(String url, int width, int height) {
        // The size is ignored, since ResizeOptions change only the decode and not the fetched uri.
        return buildUri(url);
    }

    public static Uri getResizedUri(String url, int width, int height) {
        return buildUri(url);
    }

    // ---- bitmap loads ----

    /** Fetches and decodes the url; the callback runs on the main thread. */
    public static void loadBitmap(final String url, int width, int height, final BitmapCallback callback) {
        com.facebook.imagepipeline.request.ImageRequestBuilder builder =
                com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(buildUri(url));
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        // This check comes after the builder is made. It fails at once, on the caller's thread
        // rather than the main thread, when Fresco is not running or the url is empty. Unlike
        // load, this path never initializes Fresco.
        if (!Fresco.hasBeenInitialized() || TextUtils.isEmpty(url)) {
            deliverFailure(callback, "no image pipeline or empty url");
            return;
        }
        DataSource<CloseableReference<CloseableImage>> source =
                Fresco.getImagePipeline().fetchDecodedImage(builder.build(), null);
        // The subscriber runs on the UI thread, immediately when the result already arrives there.
        source.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // A null bitmap counts as a failure, so the success methods always get a bitmap.
                if (bitmap == null) {
                    deliverFailure(callback, "no bitmap");
                } else {
                    deliverBitmap(callback, url, bitmap);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                Throwable t = dataSource.getFailureCause();
                // Uses the failure cause's message, or "load failed" when there is no cause.
                deliverFailure(callback, t == null ? "load failed" : t.getMessage());
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * This and the loaders below pass 0 x 0, which means no resize, except loadResizedBitmap.
     */
    public static void loadBitmap(String url, BitmapCallback callback) {
        loadBitmap(url, 0, 0, callback);
    }

    public static void load(String url, BitmapCallback callback) {
        loadBitmap(url, 0, 0, callback);
    }

    public static void loadImage(String url, BitmapCallback callback) {
        loadBitmap(url, 0, 0, callback);
    }

    public static void loadResizedBitmap(String url, int width, int height, BitmapCallback callback) {
        loadBitmap(url, width, height, callback);
    }

    public static void fetchBitmap(String url, BitmapCallback callback) {
        loadBitmap(url, 0, 0, callback);
    }

    public static void downloadBitmap(String url, BitmapCallback callback) {
        loadBitmap(url, 0, 0, callback);
    }

    /** Fetches the url into the disk cache ahead of its first use; nothing without the image pipeline. */
    public static void preload(String url) {
        // Does nothing when Fresco is not yet running or the url is empty; it does not start
        // Fresco.
        if (!Fresco.hasBeenInitialized() || TextUtils.isEmpty(url)) {
            return;
        }
        Fresco.getImagePipeline().prefetchToDiskCache(
                com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(buildUri(url)).build(), null);
    }

    /**
     * Calls all five success methods in this order, so a callback that overrides two of them gets
     * both calls. Only onSuccess(String, Bitmap) gets the url.
     */
    static void deliverBitmap(BitmapCallback callback, String url, Bitmap bitmap) {
        if (callback == null) {
            return;
        }
        callback.onSuccess(bitmap);
        callback.onSuccess(url, bitmap);
        callback.onLoaded(bitmap);
        callback.onBitmapLoaded(bitmap);
        callback.onLoadSuccess(bitmap);
    }

    /**
     * Calls all six failure methods in order. The message reaches only onFail(String).
     */
    static void deliverFailure(BitmapCallback callback, String message) {
        if (callback == null) {
            return;
        }
        callback.onFailure();
        callback.onFailed();
        callback.onFail();
        callback.onFail(message);
        callback.onLoadFailed();
        callback.onLoadFailure();
    }

    // ---- helpers ----

    static Uri buildUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return Uri.EMPTY;
        }
        if (url.startsWith("/")) {
            return Uri.fromFile(new File(url));
        }
        return Uri.parse(url);
    }

    static String resourceUrl(QuanotoImageView view, int resId) {
        return "res://" + view.getContext().getPackageName() + "/" + resId;
    }

    /**
     * Starts Fresco with the application context, so the pipeline does not hold the view's
     * activity.
     */
    static void ensureFresco(QuanotoImageView view) {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(view.getContext().getApplicationContext());
        }
    }

    /** Placeholder, failure image, overlay and rounding of the request onto the view's hierarchy. */
    static void applyLook(QuanotoImageView view, AbsImageRequest<?> request) {
        // Without a hierarchy nothing is applied, not even rounding.
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        if (hierarchy == null) {
            return;
        }
        // A value of 0 means none. An earlier placeholder or failure image stays on a reused view.
        if (request.getPlaceholderRes() != 0) {
            hierarchy.setPlaceholderImage(request.getPlaceholderRes());
        }
        if (request.getFailureRes() != 0) {
            hierarchy.setFailureImage(request.getFailureRes());
        }
        // Overlays come only from ImageRequestBuilder requests, and overlayRes wins over
        // overlayColorRes.
        if (request instanceof ImageRequestBuilder) {
            ImageRequestBuilder builder = (ImageRequestBuilder) request;
            if (builder.overlayRes != 0) {
                hierarchy.setOverlayImage(ContextCompat.getDrawable(view.getContext(), builder.overlayRes));
            } else if (builder.overlayColorRes != 0) {
                hierarchy.setOverlayImage(new ColorDrawable(ContextCompat.getColor(view.getContext(), builder.overlayColorRes)));
            }
        }
        // Order of precedence: explicit rounding params, then circle, then one corner radius, then
        // the radii array. An array of 8 or more gives x and y per corner, and 4 to 7 uses the
        // first four values. Shorter arrays are ignored, so {4, 4, 0, 0} rounds only the top
        // corners, by 4.
        RoundingParams rounding = request.mRoundingParams;
        if (rounding == null) {
            if (request.isCircleImage()) {
                rounding = RoundingParams.asCircle();
            } else if (request.getCornerRadius() > 0) {
                rounding = RoundingParams.fromCornersRadius(request.getCornerRadius());
            } else if (request.cornerRadii != null) {
                float[] r = request.cornerRadii;
                if (r.length >= 8) {
                    rounding = RoundingParams.fromCornersRadii(r);
                } else if (r.length >= 4) {
                    // top-left, top-right, bottom-right, bottom-left
                    rounding = RoundingParams.fromCornersRadii(r[0], r[1], r[2], r[3]);
                }
            }
        }
        // With no rounding chosen, the hierarchy keeps whatever rounding it already had.
        if (rounding != null) {
            hierarchy.setRoundingParams(rounding);
        }
    }
}
