/*
 * Static helpers around the Fresco pipeline that show images in drawee views, fetch bitmaps, save
 * encoded or cached image files to shared storage, report stats for animated images, and build the
 * pipeline configuration at startup. The main display path runs displayImage, then URL rewriting
 * in buildImageUrl, then isImageAlreadyLoaded, then placeholder or hierarchy setup, and ends in
 * setupController, whose listener writes view tags that the next displayImage call reads to skip a
 * repeat load. Bitmap calls such as loadImage go through saveImageToGallery, which hands static
 * frames to an ImageLoadCallback and copies cached GIF files out of the disk cache. The three
 * view-tag keys are the only state shared between calls, and Fresco must be initialized through
 * initFresco before any other method touches the pipeline.
 */
package app.image2;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.internal.Closeables;
import com.facebook.common.internal.Supplier;
import com.facebook.common.logging.FLog;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.AnimationListener;
import com.facebook.imageformat.DefaultImageFormats;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatChecker;
import com.facebook.imagepipeline.animated.base.AnimatedImageResult;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quanoto.image.R;
import com.quanoto.modules.brick.image.FrescoHelper;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.imageParams.ImageParamsHelper;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.NetTrackRegistry;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.SpmUtils;
import com.quanoto.modules.track.TrackHelper;
import com.taobao.orange.OrangeConfig;

import app.util.ActivityStack;
import app.util.DensityUtils;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util.UrlUtils;

import app.share.ShareFiles;
import app.log.KLog;
import app.image3.CallerContext;
import app.image3.ImagePipelineFactory2;
import app.placeholder.DrawableCache;
import app.placeholder.PlaceholderDrawableCache;
import fileutil.FileUtils2;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import androidx.core.content.res.ResourcesCompat;
import config.AppConfig;
import app.util.AppContextHolder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ImageLoaderManager {
    // View tag ids
    private static final int TAG_KEY_URL_KEY = R.id.image_loader_manager_view_3;
    /**
     * Holds Boolean.TRUE only after setupController's listener has set a final image;
     * isImageAlreadyLoaded resets it to false for every new request and onFailure resets it too,
     * so a true value means the tagged URL really finished loading.
     */
    private static final int TAG_KEY_AUTO_BUILD_REQUEST = R.id.image_loader_manager_view_2;
    /**
     * The URL of the last image that finished loading in this view, written in onFinalImageSet and
     * read by getTaggedUrl so the circle placeholder can reuse that bitmap.
     */
    private static final int TAG_KEY_LOADED_URL = R.id.image_loader_manager_view_1;

   /**
    * Loads a file path into the view by plain Uri with no resizing, so the full image is decoded;
    * any failure is logged instead of thrown.
    */
   public static void loadLocalImage(final String imgPath, final QuanotoImageView simpleDraweeView){
       if(StringHelper.isEmptyChars(imgPath) || null==simpleDraweeView){//图片地址、视图不为空
           return;
       }
       try{
           // Resetting first makes the default background show while the file decodes, and clears
           // any progress bar left from an earlier network load.
           resetPlaceholder(simpleDraweeView);
           simpleDraweeView.setImageURI(Uri.fromFile(new File(imgPath)));
       }catch (Throwable throwable){
           KLog.errorFormattedWithThrowable("Image","ImageLoaderManager","loadLocalImage error: %s",throwable,throwable.getMessage());
       }

   }

    /**
     * 加载本地的图片，在加载图片的时候，根据指定的参数进行缩放、又SimpleDraweeView重新拉升大小
     */
    public static void loadLocalImageResized(final String imgPath, final QuanotoImageView simpleDraweeView,final int imgWidth,final int imgHeight){
        // Zero or negative sizes return before the view is touched, because ResizeOptions needs
        // positive dimensions.
        if(imgWidth<=0 || imgHeight<=0 || null==simpleDraweeView){//图片地址、视图不为空
            return;
        }

        try{
            // The placeholder is reset before the empty-path check, so an empty path leaves the
            // view showing the default background rather than the previous image.
            resetPlaceholder(simpleDraweeView);
            if (StringHelper.isEmptyChars(imgPath)) {//当地址为空的时候
                return;
            }

            Uri originUri = Uri.fromFile(new File(imgPath));
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(originUri)
                    .setResizeOptions(new ResizeOptions(imgWidth, imgHeight))
                    .build();
            // Passing the old controller lets Fresco reuse it for this view instead of allocating
            // a new one, and cancels any request the view still had running.
            DraweeController registerDraweeController = Fresco.newDraweeControllerBuilder()
                    .setOldController(simpleDraweeView.getController())
                    .setImageRequest(imageRequest)
                    .build();
            simpleDraweeView.setController(registerDraweeController);
        }catch (Throwable throwable){
            KLog.errorFormattedWithThrowable("Image","ImageLoaderManager","loadLocalImage error: %s",throwable,throwable.getMessage());
        }
    }

    public static void loadResourceImage(int res, QuanotoImageView simpleDraweeView) {
        resetPlaceholder(simpleDraweeView);
        simpleDraweeView.setImageURI(Uri.parse("res://com.example.app/"+res));
    }


    /**
     * Fetches and decodes the uri, then reports a static frame to callBack or, for an animated
     * image, copies its disk-cache file to shared storage as a GIF. The from string is passed as
     * the pipeline caller context. Callbacks run on the main thread through
     * UiThreadImmediateExecutorService.
     */
    public static void saveImageToGallery(final Uri uri,final String from,final ImageLoadCallback callBack){
        ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder().build();
        // Auto-rotation applies EXIF orientation so the delivered bitmap is upright; FULL_FETCH
        // allows a network fetch when nothing is cached, and progressive rendering is off so only
        // the final image reaches onNewResultImpl.
        final ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setImageDecodeOptions(decodeOptions)
                .setRotationOptions(RotationOptions.autoRotate())
                .setLocalThumbnailPreviewsEnabled(true)
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .setProgressiveRenderingEnabled(false)
                .build();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(imageRequest, new CallerContext(from));
        dataSource.subscribe(
                new BaseBitmapDataSubscriber() {
                    @Override
                    public void onNewResultImpl(Bitmap bitmap) {// 只支持静态图的保存，对于GIF图片做兼容代码
                        if (bitmap != null) {
                            //拿到bitmap copy一份
                            final Bitmap bitmapCopy = Bitmap.createBitmap(bitmap);
                            if (callBack != null) {
                                callBack.onLoadSuccess(bitmapCopy);
                            }
                        } else {
                            //动态图，cache里可以拿到
                            //Cache key
                            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);


                            if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
                                BinaryResource binaryResource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
                                if (binaryResource != null) {
                                    // The main file cache stores its entries as files, so the cast
                                    // yields a File that can be sniffed and copied directly.
                                    FileBinaryResource fileBinaryResource = (FileBinaryResource) binaryResource;
                                    File cacheFile = fileBinaryResource.getFile();
                                    try {
                                        FileInputStream cacheIn = new FileInputStream(cacheFile);
                                        ImageFormat imageFormat;
                                        try {
                                            // Only the header bytes are read to detect the format;
                                            // the stream is closed in finally even when detection
                                            // throws.
                                            imageFormat = ImageFormatChecker.getImageFormat(cacheIn);
                                        } finally {
                                            Closeables.closeQuietly(cacheIn);
                                        }
                                        if (DefaultImageFormats.GIF.equals(imageFormat)) {
                                            // The target file gets the GIF extension so the copy
                                            // keeps the animation when opened from the gallery.
                                            String path = ShareFiles.getShareExternalPath(ShareFiles.buildFileName(null, DefaultImageFormats.GIF.getFileExtension()));
                                            if (TextUtils.isEmpty(cacheFile.getPath())) {
                                                // With no usable cache path, the encoded bytes are
                                                // fetched again through the pipeline and written to
                                                // the same target path instead.
                                                saveEncodedImage(uri, path, callBack);
                                                return;
                                            }
                                            try {
                                                if (FileUtils2.copyFile(cacheFile.getPath(), path)) {
                                                    // The scan registers the new file with the media
                                                    // store, and the broadcast for the scanned uri asks
                                                    // gallery apps to refresh.
                                                    MediaScannerConnection.scanFile(AppContextHolder.context.getApplicationContext(), new String[]{path}, null, (path1, scannedUri) -> {
                                                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                        intent.setData(scannedUri);
                                                        AppContextHolder.context.getApplicationContext().sendBroadcast(intent);
                                                    });
                                                    ToastUtils.showTextToast("成功保存图片到手机");
                                                    // A successful copy ends here with a toast; a copy
                                                    // that returns false falls through to onLoadFailed
                                                    // below.
                                                    return;
                                                }
                                            } catch (Exception e) {
                                                if (callBack != null) {
                                                    callBack.onLoadFailed();
                                                }
                                                e.printStackTrace();
                                                return;
                                            }
                                        }
                                    } catch (IOException e) {
                                        KLog.errorFormattedWithThrowable("Image", "ImageLoaderManager", "loadWebBitmap  copy cacheFile to sdcard error: %s", e, e.getMessage());
                                    }
                                }
                            }

                            // Reached for a null bitmap when the key is missing, the resource is
                            // null, the format is not GIF, the copy returns false or reading the
                            // file threw an IOException.
                            if (callBack != null) {
                                callBack.onLoadFailed();
                            }
                        }
                    }

                    @Override
                    public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        if (callBack != null) {
                            callBack.onLoadFailed();
                        }
                    }
                }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * 保存网络图片至相册
     */
    public static void saveImage(final Uri uri,final ImageLoadCallback handler){
        // Uses "unknow" as the caller context for every save that has no source of its own.
        saveImageToGallery(uri,"unknow",handler);
    }


    public interface ImageLoadCallback {
        void onLoadFailed();

        void onLoadSuccess(Bitmap bitmap);
    }

    /**
     * Each subscription starts a new pipeline fetch through loadImage, and doOnNext puts the
     * bitmap into the view before it reaches the subscriber. The emitter only ever gets onNext or
     * onError.
     */
    public static Observable<Bitmap> loadBitmapAsync(final String imgPath, final ImageView imageView){
        return Observable.<Bitmap>create(emitter -> loadBitmapRx(imgPath, emitter))
                .doOnNext(imageView::setImageBitmap);
    }

    /**
     * Adapts ImageLoadCallback to an emitter, checking isDisposed first so a result that arrives
     * after the subscriber left is dropped instead of emitted.
     */
    public static void loadBitmapRx(final String url, final ObservableEmitter<Bitmap> emitter) throws Exception {
        loadImage(url, new ImageLoadCallback() {
            @Override
            public void onLoadFailed() {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception("loadWebImage Failed"));
                }
            }

            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                if (!emitter.isDisposed()) {
                    emitter.onNext(bitmap);
                }
            }
        });
    }

    /**
     * 保存指定大小的图片至相册
     * @param from 用于定位当前保存地址
     */
    public static void loadResizedImage(String url, int width, int height, String from,final ImageLoadCallback callBack){
        // A blank URL returns without calling callBack at all.
        if(StringHelper.isEmptyChars(url)){
            return;
        }
        // With both sizes zero the URL is used unchanged; otherwise it is rewritten to the given
        // size at quality 85.
        Uri uri = buildUri(url,width,height);
        saveImageToGallery(uri,from,callBack);
    }

    /**
     * 保存指定大小的图片至相册，默认不需要指定来源
     */
    public static void loadResizedImageDefault(final String url, final int width, final int height, final ImageLoadCallback callBack){
        loadResizedImage(url,width,height,"unknow",callBack);
    }

    public static void loadImageWithQuality(final String url, final int quality, final ImageLoadCallback callBack) {
        // Requests an image as wide as the screen with height 0, letting the height follow the
        // aspect ratio; quality outside 0..100 becomes 100.
        saveImage(Uri.parse(buildImageUrl(url, DensityUtils.getScreenWidth(), 0, false, clampQuality(quality))), callBack);
    }


    public static void loadImage(String url, ImageLoadCallback handler) {
        // Same path as loadImageWithQuality at fixed quality 100, so every call asks for a
        // screen-wide image and gets a static bitmap or a saved GIF.
        saveImage(Uri.parse(buildImageUrl(url, DensityUtils.getScreenWidth(), 0, false, 100)), handler);
    }

    /**
     * Reports only animated images; static images and null infos are ignored.
     */
    public static void reportAnimatedImageStats(String url, ImageInfo imageInfo) {
        if(imageInfo instanceof CloseableAnimatedImage){
            HashMap<String,String> extMap = new HashMap<>();
            AnimatedImageResult animatedImageResult = ((CloseableAnimatedImage)imageInfo).getImageResult();
            if(animatedImageResult!=null && animatedImageResult.getImage()!=null){
                int frameCount = animatedImageResult.getImage().getFrameCount();
                extMap.put("sizeInBytes",String.valueOf(animatedImageResult.getImage().getSizeInBytes()));
                extMap.put("duration",String.valueOf(animatedImageResult.getImage().getDuration()));
                int width = animatedImageResult.getImage().getWidth();
                int height = animatedImageResult.getImage().getHeight();
                extMap.put("width",String.valueOf(width));
                extMap.put("height",String.valueOf(height));
                extMap.put("frameDurations",Arrays.toString(animatedImageResult.getImage().getFrameDurations()));
                extMap.put("oriUrl",url);
                extMap.put("frameCount",String.valueOf(frameCount));

                // Stripping the query makes every size or quality variant of one image report
                // under the same key.
                String strippedUrl = UrlUtils.stripQuery(url);// 去掉参数部分，按不同链接的数据来进行聚合
                // Animations with more than 20 frames are reported with the frame count as the
                // second index.
                if(frameCount>20){
                    reportMonitorEvent("framelimit",String.valueOf(frameCount),strippedUrl,extMap);
                }
                // Estimates the memory of all frames decoded as 4-byte ARGB pixels, in megabytes.
                // Example: 500x500 with 15 frames gives 500*500*4*15 = 15,000,000 bytes, about
                // 14.3 MB, so a memorylimit event is sent with "14".
                float memCompute = width*1.0f*height*4.0f*frameCount/1024.0f/1024.0f;
                if(memCompute>10){
                    reportMonitorEvent("memorylimit",String.valueOf((int)memCompute),strippedUrl,extMap);
                }
            }
        }
    }

    /**
     * The three index values are placed first and extMap is merged after, so a key named index1,
     * index2 or index3 in extMap overrides them.
     */
    public static void reportMonitorEvent(String index1,String index2,String index3,HashMap<String,String> extMap){
        HashMap<String,String> paramsMap = new HashMap<>();
        paramsMap.put("index1",index1);
        paramsMap.put("index2",index2);
        paramsMap.put("index3",index3);
        paramsMap.putAll(extMap);
        KLog.debug("Image","ImageLoaderManager",paramsMap.toString());
        // Events go out under the id "animimage" as an alarm that is neither immediate nor sent on
        // success.
        TrackHelper.trackAction(ActivityStack.getCurrentActivity(), new MonitorAction().startBuild()
                .buildID("animimage")
                .buildAlarm(true)
                .buildAlarmImmed(false)
                .buildSuccessAlarm(false)
                .buildExtKeys(paramsMap)
                .commit());
    }

    public static void setupAnimation(ImageInfo imageInfo, Animatable animatable, final int iterations, final AnimationListener listener) {
        {
            try {
                // Only Fresco's animated drawable exposes a replaceable backend, so static images
                // and other Animatable types pass through unchanged.
                if(imageInfo instanceof CloseableAnimatedImage && animatable instanceof AnimatedDrawable2){
                    AnimatedDrawable2 animatedDrawable2 = (AnimatedDrawable2)animatable;
                    // Wraps the existing backend rather than replacing it, so frame decoding stays
                    // the same and only the loop count is changed.
                    animatedDrawable2.setAnimationBackend(new LoopCountAnimationBackend(animatedDrawable2.getAnimationBackend(),iterations));
                    if(listener!=null){
                        animatedDrawable2.setAnimationListener(listener);
                    }
                }
            }catch (Throwable throwable){
                // Any failure here is only printed, so a broken animation setup never stops the
                // image from showing.
                throwable.printStackTrace();
            }
        }
    }

    public static void applyAnimationBackend(ImageInfo imageInfo, Animatable animatable, final int iterations, final AnimationListener listener) {
        setupAnimation(imageInfo, animatable, iterations, listener);
    }

    public static void reportImageInfo(String url, ImageInfo imageInfo) {
        reportAnimatedImageStats(url,imageInfo);
    }

    /**
     * Installs a new hierarchy built from the options before the controller, so the controller
     * attaches to the hierarchy carrying the configured placeholder and rounding.
     */
    public static void loadWithHierarchy(Context appContext,final String url, ImageOptions2 options){
        {
            options.draweeView.setHierarchy(FrescoHelper.createHierarchy(appContext,options));
        }
        setupController(url, options);
    }

    /**
     * Builds and attaches a controller for url, with the options tag as caller context, whose
     * listener reports stats, notifies the options listener, updates the view tags, applies
     * rounding and caches the result. Fade and overlay are applied to the view's hierarchy after
     * the controller is set.
     */
    public static void setupController(final String url, final ImageOptions2 options) {
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
        .setImageRequest(FrescoHelper.buildImageRequest(options, url))
                .setCallerContext(new CallerContext(options.tag))
        .setOldController(options.draweeView.getController())
                .setAutoPlayAnimations(options.fadeEnabled)
        .setTapToRetryEnabled(false)
        .setControllerListener(new BaseControllerListener<ImageInfo>(){
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);

                reportImageInfo(url, imageInfo);

                if(options.imageListener!=null){
                    options.imageListener.onSuccess(options.draweeView, url, imageInfo);
                }
                if(options.draweeView!=null){
                    // These two tags let a later displayImage call with the same URL return early
                    // from isImageAlreadyLoaded.
                    options.draweeView.setTag(TAG_KEY_AUTO_BUILD_REQUEST, true);
                    options.draweeView.setTag(TAG_KEY_LOADED_URL, url);
                }

                // Float.compare returns 0 only for a radius of exactly 0.0, so any other value,
                // including a negative one, counts as rounded.
                if(options.roundingParams!=null || 0.0f!=Float.compare(0.0f, options.cornerRadius) || options.cornersRadii!=null){
                    RoundingParams roundingParams = FrescoHelper.buildRoundingParams(options);
                    // BITMAP_ONLY rounds the decoded bitmap itself instead of drawing an overlay
                    // colour over the corners.
                    roundingParams.setRoundingMethod(RoundingParams.RoundingMethod.BITMAP_ONLY);//加载完成后圆角只作用于位图
                    options.draweeView.getHierarchy().setRoundingParams(roundingParams);
                }

                applyAnimationBackend(imageInfo, animatable,options.borderWidth, null);

                // 缓存占位成功加载的图片
                if (animatable instanceof Drawable) {
                    PlaceholderDrawableCache.putPlaceholder(url, ((Drawable) animatable));
                }

            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);

                if(options.draweeView!=null){
                    // Clearing the flag makes the next isImageAlreadyLoaded call for this view
                    // request the image again.
                    options.draweeView.setTag(TAG_KEY_AUTO_BUILD_REQUEST, false);
                }
                if(options.imageListener!=null){
                    options.imageListener.onClick(options.draweeView,url);
                }
            }
        })
        .build();
        options.draweeView.setController(controller);

        GenericDraweeHierarchy hierarchy = options.draweeView.getHierarchy();
        if(hierarchy!=null){
            // The check reads options.url, the address before rewriting, so a source .gif or .webp
            // is found even after a thumbnail query is added.
            boolean checkUrl =  options.url.contains(".gif") || options.url.contains(".webp");//gif && webp
            if (checkUrl) {//动态图，去掉淡入效果
                hierarchy.setFadeDuration(0);
            } else {//web网络图片，淡入效果由配置决定
                // A remote config value of exactly "true" turns the fade off for all static
                // network images; any other value, including the empty default, keeps a 100 ms
                // fade.
                if("true".equals(OrangeConfig.getInstance().getConfig("android_image_loader_config", "disableFadeDuration", ""))){
                    hierarchy.setFadeDuration(0);
                }else{
                    hierarchy.setFadeDuration(100);
                }
            }

            // A resource id of 0 means no overlay, and the hierarchy's existing overlay is left as
            // it was.
            if(options.overlayImageRes!=0){
                hierarchy.setOverlayImage(getDrawableById(options.overlayImageRes));
            }
        }
    }

    public static Drawable getDrawableById(final int resId) {
        // Loads through the application context with a null theme, so theme attributes inside the
        // drawable are not resolved.
        return ResourcesCompat.getDrawable(AppContextHolder.context.getApplicationContext().getResources(), resId,null);
    }



    /**
     * Chooses the placeholder in priority order: a configured resource id, then a configured
     * drawable, then for circle views the bitmap last shown in the view, and otherwise none.
     */
    public static void setPlaceholder(ImageOptions2 options, final String url) {
        if(options.placeholderImageResId!=0){// 配置了占位图的情况
            try{
                // The path check reads options.url, while the cache lookup below is keyed by the
                // url parameter.
                Uri uri = Uri.parse(options.url);//配置了彩图占位的时候，一律使用彩图,gif除外
                // A resource placeholder is used for every path not ending in "gif"; GIF URLs and
                // URLs with an empty path go on to the cached placeholder below.
                if (null != uri && StringHelper.isNotEmpty(uri.getPath()) && !uri.getPath().endsWith("gif")) {
                    options.draweeView.getHierarchy().setPlaceholderImage(options.placeholderImageResId);
                    return;
                }
            }catch (Throwable throwable){
                // If parsing throws, the resource placeholder is still set before logging, so the
                // view never ends up without one.
                options.draweeView.getHierarchy().setPlaceholderImage(options.placeholderImageResId);
                KLog.errorFormattedWithThrowable("Image", "ImageLoaderManager", "setHierarchyPlaceholderImg error: %s", throwable, throwable.getMessage());
                return;
            }

            try {
                // Looks the placeholder up by URL first and builds it only on a miss, so repeat
                // loads of one URL share a single drawable.
                BitmapDrawable drawable = DrawableCache.getDrawable(url);
                if (null == drawable) {
                    drawable = PlaceholderDrawableCache.createPlaceholder(url);
                    DrawableCache.putDrawable(url, drawable);
                }

                options.draweeView.getHierarchy().setPlaceholderImage(drawable);
            } catch (Throwable throwable) {
                KLog.errorFormattedWithThrowable("Image", "ImageLoaderManager", "setHierarchyPlaceholderImg error: %s", throwable, throwable.getMessage());
            }
        }else if(options.placeholderDrawable!=null){
            options.draweeView.getHierarchy().setPlaceholderImage(options.placeholderDrawable);
        }else{
            if (options.circle) {
                // Both are declared outside the try so the finally block can release whatever was
                // obtained even when an exception is thrown.
                DataSource<CloseableReference<CloseableImage>> dataSource = null;
                CloseableReference<CloseableImage> closeableReference = null;
                try {
                    String registerUrl = getTaggedUrl(options.draweeView);
                    // Only a bitmap already in the memory cache is used, so this branch never
                    // starts a network or disk fetch just to get a placeholder.
                    if (StringHelper.isNotEmpty(registerUrl) && Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(registerUrl))) {
                        ImageRequest request = FrescoHelper.buildImageRequest(options, registerUrl);

                        // fetchImageFromBitmapCache completes synchronously for a memory hit,
                        // which is why getResult can be read right away without subscribing.
                        dataSource = Fresco.getImagePipeline().fetchImageFromBitmapCache(request, AppContextHolder.context);
                        closeableReference = dataSource.getResult();
                        if (closeableReference != null) {
                            CloseableImage image = closeableReference.get();

                            GenericDraweeHierarchy hierarchy = options.draweeView.getHierarchy();

                            // A closed image or an animated one is skipped, and the placeholder
                            // stays as it was.
                            if (image instanceof CloseableBitmap && !image.isClosed()) {
                                hierarchy.setPlaceholderImage(new BitmapDrawable(options.draweeView.getResources(), ((CloseableBitmap) image).getUnderlyingBitmap()));
                            }
                        }

                    }
                } catch (Exception e) {
                    KLog.errorFormattedWithThrowable("Image", "ImageLoaderManager", "setHierarchyPlaceholderImg error: %s", e, e.getMessage());
                }  finally {
                    CloseableReference.closeSafely(closeableReference);
                    if (dataSource != null) {
                        dataSource.close();
                    }
                }
            }else{
                // With nothing configured the placeholder is cleared, so the view shows nothing
                // until the image arrives.
                options.draweeView.getHierarchy().setPlaceholderImage(null);
            }
        }
    }

    public static String getTaggedUrl(SimpleDraweeView view) {
        //获取上一次registerUrl
        Object tagObj = view.getTag(TAG_KEY_LOADED_URL);
        // The instanceof check returns null both when no tag was set and when the tag holds
        // something other than a String.
        if (tagObj instanceof String) {
            return (String) tagObj;
        }
        return null;
    }

    public static void setImageLongClickListener(SimpleDraweeView draweeView, final String url) {
        draweeView.setOnLongClickListener(v -> onImageLongClick(url, v));
    }

    /**
     * Looks up the disk-cache file stored under a SimpleCacheKey built from the raw URL and passes
     * it, or null when there is no file entry, to NetTrackRegistry. Returning true consumes the
     * long press.
     */
    public static boolean onImageLongClick(final String url, View v) {
        ImagePipelineFactory factory = Fresco.getImagePipelineFactory();
        BinaryResource resource = factory.getMainFileCache().getResource(new SimpleCacheKey(url));
        File file = null;
        if (resource instanceof FileBinaryResource) {
            file = ((FileBinaryResource) resource).getFile();
        }
        NetTrackRegistry.getInstance().notifyFile(url, file);
        return true;
    }

    public static void resetPlaceholder(SimpleDraweeView simpleDraweeView) {
        // Tolerates a null view or a view with no hierarchy yet, so callers can use it before
        // checking either.
        if (null != simpleDraweeView && null != simpleDraweeView.getHierarchy()) {
            simpleDraweeView.getHierarchy().setPlaceholderImage(R.drawable.image_default_bg);
            simpleDraweeView.getHierarchy().setProgressBarImage(null);
        }
    }

    public static void loadWithDrawableHierarchy(Context appContext, final String url, ImageOptions2 options) {
        // The overlay hierarchy built here is the one used for rounded views in displayImage.
        options.draweeView.setHierarchy(FrescoHelper.createOverlayHierarchy(appContext, options));
        setupController(url, options);
    }

    /**
     * Blurs on the pipeline's postprocessor step; the resize comes into effect at decode time,
     * before postprocessing, so smaller resize values make the blur cheaper.
     */
    public static void loadBlurredImage(QuanotoImageView simpleDraweeView,String imgUrl,int iterations,int blurRadius,int resizeWidth,int resizeHeight){
        try{
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(imgUrl))
                    .setPostprocessor(new IterativeBoxBlurPostProcessor(iterations,blurRadius))
                    .setResizeOptions(new ResizeOptions(resizeWidth,resizeHeight))//指定高斯模糊的时候，也可以进行处理一下，不然可能会卡
                    .build();

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(simpleDraweeView.getController())
                    .setImageRequest(request)
                    .build();
            simpleDraweeView.setController(controller);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * @deprecated 使用顺序为，无圆角、有圆角、渐进式
     */
    @Deprecated
    public static void displayImage(final ImageOptions2 options) {
        if (null == options) {//空配置
            return;
        }

        // A missing view ends the call before any tracking tag or URL work.
        if (null == options.draweeView) {
            return;
        }

        {
            // Runs before the request is built so options.tag is already set when setupController
            // uses it as caller context.
            attachTrackingId(options);
        }

        //url不为空的情况
        if (StringHelper.isValidString(options.url)) {
            Context appContext = AppContextHolder.context.getApplicationContext();

            int width = options.width;
            int height = options.height2;

            //register Actual Size
            if (0 != options.height2 && !options.fixedSize) {//如果高度有值且不是固定高度
                width = (int) DensityUtils.dpToPxRaw(appContext, width);
                height = (int) DensityUtils.dpToPxRaw(appContext, options.height2);
            }

            // Example on a 1080x1920 screen: a requested 1200x600 becomes 1080x0, a screen-wide
            // image whose height follows its aspect ratio.
            if (width > DensityUtils.getScreenWidth() || height > DensityUtils.getScreenHeight()) {
                width = DensityUtils.getScreenWidth();
                height = 0;//拉升图片，使其宽度铺满，高度等比缩放
            }

            KLog.debugFormatted("Image", "ImageLoaderManager", "++before :  width=%s  height=%s", width, height);

            // Autoplay requests keep the computed size as is, while all others may have it
            // adjusted by ImageSizeStrategy before the URL is built.
            ImageSizeKey imageSizeKey = !options.autoPlay ? ImageSizeStrategy.getInstance().getImageKey(options.url, width, height) : new ImageSizeKey(options.url, width, height);

            KLog.debugFormatted("Image", "ImageLoaderManager", "++after :  width=%s  height=%s", imageSizeKey.width, imageSizeKey.height);

            width = imageSizeKey.width;
            height = imageSizeKey.height;

            options.setProgressColor(width);

            options.setBorderColor(height);

            String urlReq = ImageLoaderManager.buildImageUrl(options.url, width, height, options.resizeEnabled, options.quality);

            // Returns early when the view already shows a live bitmap loaded from exactly this
            // URL; otherwise the call records urlReq in the view tags.
            boolean alreadyLoaded = isImageAlreadyLoaded(options.draweeView, urlReq);

            if (alreadyLoaded) {
                return;
            }

            // The long-click hook is installed only while a NetTrackRegistry listener exists, and
            // it uses the rewritten URL so its disk-cache lookup matches the fetched address.
            if (NetTrackRegistry.getInstance().hasListener()) {
                setImageLongClickListener(options.draweeView, urlReq);
            }

            KLog.debugFormatted("Image", "ImageLoaderManager", "urlReq: %s", urlReq);

            if (options.progressiveRender) {// 渐进式
                loadWithHierarchy(appContext, urlReq,options);
            } else {//非渐进式
                // Views with no corner radius keep their current hierarchy and only have
                // placeholder, failure image and progress bar updated, while rounded views get a
                // new overlay hierarchy.
                if (0.0f == Float.compare(0.0f, options.cornerRadius) && null==options.cornersRadii) {// 无圆角时设置占位
                    setPlaceholder(options, urlReq);

                    if (options.failureImageResId!=0){
                        options.draweeView.getHierarchy().setFailureImage(options.failureImageResId);
                    }

                    // Removes any progress bar so only the placeholder shows while the image
                    // loads.
                    options.draweeView.getHierarchy().setProgressBarImage(null);

                    setupController(urlReq,options);
                } else {
                    loadWithDrawableHierarchy(appContext,urlReq,options);
                }
            }
        } else {
            if (0 != options.roundingColor) {
                options.draweeView.setImageResource(options.roundingColor);
                options.draweeView.setTag(TAG_KEY_URL_KEY, null);
                if (null != options.imageListener) {
                    options.imageListener.onClick(options.draweeView, null);
                }
            }else{
                // With no valid URL, an empty Uri is set so the view drops its old image, and the
                // listener then gets a null URL.
                Uri uri = Uri.parse("");
                options.draweeView.setImageURI(uri);
                if (null != options.imageListener) {
                    options.imageListener.onClick(options.draweeView, null);
                }
            }
        }
    }

    public static void displayImageSized(final ImageOptions2 options, final int fixedWidth, final int fixedHeight) {
        if (options == null) {
            return;
        }

        // The fixed size is stored on options first, so displayImage reads it and skips the dp
        // conversion.
        options.setFixedSize(fixedWidth, fixedHeight);
        displayImage(options);
    }

    public static void attachTrackingId(ImageOptions2 options) {
        // 设置request的tag，用于埋点
        if (options != null && options.draweeView != null) {
            try {
                Context context = options.draweeView.getContext();
                if (context != null) {
                    // Only a non-empty page tag replaces options.tag, so a tag set by the caller
                    // stays when the page has none.
                    String tag = SpmUtils.getPageSpmFromContext(context);
                    if (!TextUtils.isEmpty(tag)) {
                        options.tag = tag;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns true only when the view has a drawable, that drawable's bitmap (if it is a
     * BitmapDrawable) exists and is not recycled, the loaded flag is true and newUrl equals the
     * stored URL. Every false result records newUrl and clears the flag, so a load that never
     * completes is retried on the next call.
     */
    public static boolean isImageAlreadyLoaded(SimpleDraweeView draweeView, String newUrl) {
        Object oldUrl = draweeView.getTag(TAG_KEY_URL_KEY);
        Object needRequestObj = draweeView.getTag(TAG_KEY_AUTO_BUILD_REQUEST);
        boolean needRequest;
        Drawable drawable = draweeView.getDrawable();//确定网络图片是否也存在
        needRequest = drawable != null;
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            needRequest = (bitmap != null ? !bitmap.isRecycled() : false);
        }
        // A null newUrl never counts as already loaded.
        if (needRequest && Boolean.TRUE.equals(needRequestObj) && newUrl != null && newUrl.equals(oldUrl)) {//如果是同一个
            return true;
        }
        draweeView.setTag(TAG_KEY_URL_KEY, newUrl);
        draweeView.setTag(TAG_KEY_AUTO_BUILD_REQUEST, false);

        return false;
    }

    public static void evictUriFromCache(final Uri uri) {
        if (null == uri) {
            return;
        }
        try {
            // evictFromCache removes the uri from the memory and disk caches, so its next load is
            // fetched again.
            Fresco.getImagePipeline().evictFromCache(uri);
        } catch (Exception e) {
            KLog.errorFormattedWithThrowable("Image", "ImageLoaderManager", "clearOneCache error: %s",e,e.getMessage());
        }
    }

    public static void evictFileFromCache(final String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Builds the same file Uri that loadLocalImage uses, so the evicted entry matches the one
        // created for that path.
        evictUriFromCache(Uri.fromFile(new File(path)));
    }

    /**
     * Returns "" for a null or empty url. WebP and data:image URLs are returned as they are after
     * addHttps; others get size, WebP and quality parameters, in one of two URL forms.
     */
    public static String buildImageUrl(final String url, final int width, final int height, final boolean resize, final int quality) {
        String urlRes = "";
        if (url == null || url.equals("")) {
            return urlRes;
        }

        urlRes = UrlUtils.addHttps(url);

        if (urlRes.contains(".webp")) {//webp，返回原图片
            return urlRes;
        }

        if (urlRes.startsWith("data:image/")) {//base64，返回base64地址
            return urlRes;
        }

        // Builds the helper's own parameter form; the resize flag is passed as 1 or 0.
        String valImageParam = ImageParamsHelper.createBuilderForUrl(urlRes)
                        .setResize(width, height, resize ? 1 : 0)
                        .setType("webp")
                        .setQuality(quality)
                        .build();

        // The thumbnail form is always built, because it is either the result or the value
        // compared against the helper form.
        String valFormat = buildThumbnailUrl(urlRes,  width,  height,  resize,  quality);

        String finalUrlRes = ImageParamsHelper.buildUrl(urlRes, valImageParam);

        // A mismatch is logged only for URLs that the same ImageParamsHelper predicate accepts,
        // which are also the ones that take the thumbnail form below.
        if(!valFormat.equals(finalUrlRes)){
            if(ImageParamsHelper.isNetease(urlRes)){
                ImageParamsHelper.logError(urlRes+"....."+valFormat+"....."+finalUrlRes);
            }
        }

        if(ImageParamsHelper.isNetease(urlRes)){
            urlRes = valFormat;
        }else{
            urlRes = finalUrlRes;
        }

        return urlRes;
    }

    /**
     * Appends a thumbnail command to url. Example: width 720, height 0, resize false, quality 100
     * gives the command "imageView&quality=100&thumbnail=720x0&type=webp"; with resize true the
     * size part becomes 720y0.
     */
    public static String buildThumbnailUrl(String url, final int width, final int height, final boolean resize, final int quality) {

        if (url.contains(".webp")) {//webp，返回原图片
            return url;
        }

        if (url.startsWith("data:image/")) {//base64，返回base64地址
            return url;
        }

        String valFormat = "imageView&quality=" + quality + "&thumbnail=" + width + (resize ? "y" : "x") + height + "&type=" + "webp";

        //解析url是否含有命令url
        try {
            // When the URL already carries an imageView command, its old query is merged into the
            // new command and then removed, so the URL ends up with one command instead of two.
            if (url.contains("imageView")) {
                Uri uri = Uri.parse(url);
                Set<String> allQuerys = uri.getQueryParameterNames();
                StringBuilder urlQueryBuilder = new StringBuilder(valFormat);
                for (String key : allQuerys) {
                    // A key counts as already present when its name occurs anywhere in the command
                    // built so far, even as part of a longer word, so quality, thumbnail and type
                    // are never copied from the old query.
                    if (urlQueryBuilder.indexOf(key) == -1) {
                        urlQueryBuilder.append("&");
                        urlQueryBuilder.append(key);
                        urlQueryBuilder.append("=");
                        // Values are URI-encoded again because getQueryParameter returns them
                        // decoded.
                        urlQueryBuilder.append(Uri.encode(uri.getQueryParameter(key)));
                    }
                }
                valFormat = urlQueryBuilder.toString();

                //移除原有的参数
                url = UrlUtils.stripQuery(url);
            }
        } catch (Exception e) {
            // If parsing fails, the URL keeps its original query and the new command is appended
            // to it as is.
            e.printStackTrace();
        }

        String urlRes = UrlUtils.appendQuery(url, valFormat);

        return urlRes;
    }

    public static int clampQuality(final int quality) {
        // Example: 50 stays 50, while -5 or 101 become 100; the bounds 0 and 100 are kept.
        return quality >= 0 && quality <= 100 ? quality : 100;
    }


    public static void saveEncodedImage(Uri uri,final String path,ImageLoadCallback callBack){
        writeEncodedImageToFile(uri,path,callBack);
    }


    /**
     * 将原始编码的图片数据保存到指定路径
     */
    public static void writeEncodedImageToFile(Uri uri,final String path,final ImageLoadCallback callBack){
        ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder().build();
        final ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setImageDecodeOptions(decodeOptions)
                .setLocalThumbnailPreviewsEnabled(true)
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .setProgressiveRenderingEnabled(false)
                .build();
        DataSource<CloseableReference<PooledByteBuffer>> dataSource = null;
        dataSource = Fresco.getImagePipeline().fetchEncodedImage(imageRequest,null);
        dataSource.subscribe(
                new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
                    @Override
                    public void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                        // Intermediate results are skipped and only the final result is written,
                        // so the file is written at most once.
                        if (!dataSource.isFinished()) {
                            return;
                        }
                        CloseableReference<PooledByteBuffer> closeableReference = dataSource.getResult();
                        if (closeableReference == null) {
                            return;
                        }
                        PooledByteBufferInputStream in = null;
                        BufferedInputStream bis = null;
                        ByteArrayOutputStream baos = null;
                        FileOutputStream out = null;
                        try {
                            PooledByteBuffer pooledByteBuffer = closeableReference.get();
                            in = new PooledByteBufferInputStream(pooledByteBuffer);
                            bis = new BufferedInputStream(in);
                            baos = new ByteArrayOutputStream();
                            // Copies the pooled buffer into heap memory byte by byte before
                            // opening the output file, so a read failure leaves no partial file
                            // behind.
                            for (int ch; (ch = bis.read()) != -1; ) {
                                baos.write(ch);
                            }
                            out = new FileOutputStream(new File(path));
                            out.write(baos.toByteArray());
                            out.flush();
                            Closeables.closeQuietly(in);

                            // The media scan and broadcast make the new file visible to gallery
                            // apps, and the toast tells the user the save worked.
                            MediaScannerConnection.scanFile(AppContextHolder.context.getApplicationContext(), new String[]{path}, null, (path1, scannedUri) -> {
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                intent.setData(scannedUri);
                                AppContextHolder.context.getApplicationContext().sendBroadcast(intent);
                            });
                            ToastUtils.showTextToast("成功保存图片到手机");
                        } catch (Exception e) {
                            if (callBack != null) {
                                callBack.onLoadFailed();
                            }
                            e.printStackTrace();
                        } finally {
                            // The pooled buffer goes back to the pipeline on every path, including
                            // failures, so the memory pool is not exhausted.
                            CloseableReference.closeSafely(closeableReference);
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                        if (callBack != null) {
                            callBack.onLoadFailed();
                        }
                    }
                },
                UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * 加载为静态 bitmap，bitmapLoadCallback 可以为 null
     */
    public static void loadBitmap(final String url, final BitmapLoadCallback bitmapLoadCallback) {
        Uri uri = Uri.parse(url);
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        ImageDecodeOptionsBuilder decodeOptionsBuilder = new ImageDecodeOptionsBuilder();
        // Forcing a static image decodes only the first frame of an animation, so
        // BaseBitmapDataSubscriber gets a bitmap instead of null.
        builder.setImageDecodeOptions(decodeOptionsBuilder.setForceStaticImage(true).build()); // 只需要静态图
        ImageRequest imageRequest = builder.build();
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest,null);
        // The bitmap belongs to the pipeline and is released after onNewResultImpl returns, so a
        // callback that keeps it must copy it.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
                                 @Override
                                 public void onNewResultImpl(Bitmap bitmap) {
                                     if (bitmapLoadCallback == null) {
                                         return;
                                     }

                                     // A null or zero-byte bitmap is reported as a failure, so
                                     // onBitmapLoaded only ever gets a bitmap with pixels.
                                     if (bitmap == null || bitmap.getByteCount() <= 0) {
                                         bitmapLoadCallback.onFail(url);
                                     } else {
                                         bitmapLoadCallback.onBitmapLoaded(url, bitmap);
                                     }
                                 }

                                 @Override
                                 public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                                     if (bitmapLoadCallback == null) {
                                         return;
                                     }

                                     bitmapLoadCallback.onFail(url);
                                 }
                             },
                UiThreadImmediateExecutorService.getInstance());
    }

    public static Uri buildUri(String url, int width, int height) {
        // Only when both sizes are 0 is the URL left as it is; a single 0 still rewrites it, with
        // that side left free.
        if (width == 0 && height == 0) {
            return Uri.parse(url);
        }
        String imageUrl = buildImageUrl(url, width, height, false, 85);
        return Uri.parse(imageUrl);
    }

    public interface BitmapLoadCallback {
        void onBitmapLoaded(String url, Bitmap bitmap);

        void onFail(String url);
    }

    public static ImagePipelineConfig createPipelineConfig(final Application app) {
        OkHttpClient client = QuanotoRequestEngine.newClientBuilder()
                .build();

        // The pipeline uses an OkHttp client from the app's request engine, so image fetches share
        // that engine's settings.
        final ImagePipelineConfig pipelineConfig = ImagePipelineFactory2.createPipelineConfig(app.getApplicationContext(), client)
                .setBitmapMemoryCacheParamsSupplier(new Supplier<MemoryCacheParams>() {

                    @Override
                    public MemoryCacheParams get() {
                        // The supplier is called again by the pipeline on every refresh check, so
                        // the size is computed afresh each time instead of once at startup.
                        final int cacheSize = getMemoryCacheSize(app);
                        // Only the total size and the 512-entry limit restrict the cache; the
                        // eviction queue and single-entry limits are set to Integer.MAX_VALUE, and
                        // the parameters are checked again every 5 minutes.
                        return new MemoryCacheParams(
                                cacheSize,//内存缓存中最大可用大小
                                512,//内存缓存中图片的最大数量
                                Integer.MAX_VALUE,//内存缓存中准备清除的总图片的大小
                                Integer.MAX_VALUE,//内存缓存中准备清除的图片的数量
                                Integer.MAX_VALUE,//内存缓存中单个图片的最大大小
                                TimeUnit.MINUTES.toMillis(5));//缓存参数的检查间隔
                    }
                })
                .build();
        return pipelineConfig;
    }

    public static int getMemoryCacheSize(final Application app) {
        return computeMemoryCacheSize(app);
    }

    /**
     * Picks the bitmap memory cache size from the app's per-process heap class in MB. Examples: 24
     * gives 4 MB, 48 gives 6 MB, and 256 gives 256 MB / 4 = 64 MB.
     */
    public static int computeMemoryCacheSize(final Application app) {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = am.getMemoryClass();
        final int multiplier = 1024 * 1024;

        int finalSize = Math.min(memoryClass * multiplier, Integer.MAX_VALUE);

        if (finalSize < 32 * multiplier) {
            // Heaps under 32 MB get a fixed 4 MB and heaps under 64 MB a fixed 6 MB, since a
            // quarter of such heaps would leave very little for decoding.
            return 4 * multiplier;
        } else if (finalSize < 64 * multiplier) {
            return 6 * multiplier;
        }

        return finalSize / 4;
    }

    public static void initFresco(final Application app, final ImagePipelineConfig pipelineConfig) {
        // A null config falls back to the default built by createPipelineConfig.
        ImagePipelineConfig config = pipelineConfig != null ? pipelineConfig : createPipelineConfig(app);
        Fresco.initialize(app.getApplicationContext(), config);
        if (AppConfig.debug) {
            // Level 0 is below every FLog level, so debug builds print all pipeline logs.
            FLog.setMinimumLoggingLevel(0);
        }

    }


    /**
     * 加载本地的gif图片
     */
    public static void loadLocalGifImage(final String imgPath, final QuanotoImageView simpleDraweeView){
        if (StringHelper.isEmptyChars(imgPath) || null == simpleDraweeView) {//图片地址、视图不为空
            return;
        }

        try {
            resetPlaceholder(simpleDraweeView);

            Uri originUri = Uri.fromFile(new File(imgPath));

            // Autoplay starts the animation as soon as it is set, and tap-to-retry is off so a
            // failed load does not react to taps.
            DraweeController registerDraweeController = Fresco.newDraweeControllerBuilder()
                    .setOldController(simpleDraweeView.getController())
                    .setAutoPlayAnimations(true)
                    .setTapToRetryEnabled(false)
                    .setUri(originUri)
                    .build();
            simpleDraweeView.setController(registerDraweeController);
        } catch (Throwable throwable) {
            KLog.errorFormattedWithThrowable("Image", "ImageLoaderManager", "loadLocalGifImage error: %s", throwable, throwable.getMessage());
        }
    }

    /**
     * 加载资源文件中的gif,可指定循环次数
     *
     * @param loopCount        循环次数
     */
    public static void loadResourceGif(final int res, final QuanotoImageView simpleDraweeView, final int imgWidth, final int imgHeight, final int loopCount) {
        // Positive sizes are required before anything is built, because they go into
        // ResizeOptions.
        if (imgWidth <= 0 || imgHeight <= 0) {
            return;
        }

        Uri originUri = Uri.parse("res://com.example.app/" + res);

        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(originUri)
                .setResizeOptions(new ResizeOptions(imgWidth, imgHeight))
                .build();

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(simpleDraweeView.getController())
                .setAutoPlayAnimations(true)
                .setTapToRetryEnabled(false)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);

                        // The loop count is applied only once the final image is set, because the
                        // animated drawable and its backend exist only then.
                        applyAnimationBackend(imageInfo, animatable, loopCount, null);
                    }
                })
                .setImageRequest(imageRequest)
                .setUri(originUri)
                .build();

        simpleDraweeView.setController(controller);
    }

    public static void loadResourceImageSized(int res, QuanotoImageView simpleDraweeView, int width,int height) {
        // Uses the GIF loader with a loop count of -1; static resources pass through
        // applyAnimationBackend unchanged.
        loadResourceGif(res,simpleDraweeView,width,height,-1);
    }

    /**
     * 加载本地的图片到ImageView
     */
    public static void loadLocalImageToView(final String imgPath, final ImageView v){
        if(StringHelper.isEmptyChars(imgPath) || null==v){//图片地址、视图不为空
            return;
        }
        try{
            // A plain ImageView decodes the file itself without the Fresco pipeline, so nothing
            // here is cached or resized.
            v.setImageURI(Uri.fromFile(new File(imgPath)));
        }catch (Throwable throwable){
            KLog.errorFormattedWithThrowable("Image","ImageLoaderManager","loadLocalImage error: %s",throwable,throwable.getMessage());
        }
    }
}
