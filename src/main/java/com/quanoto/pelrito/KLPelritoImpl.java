/*
 * Implements the PelriTo bridge on the app's ImageLoader, Fresco drawee views and the
 * AccountService found through ServiceRegistry, exposed as the single instance from getInstance.
 * Both loadImage overloads build an ImageLoadRequest for ImageLoader. The richer one also maps the
 * Android scale type onto the Fresco hierarchy and decides placeholder use from disableDownsample,
 * the view's DinamicX template and an Orange switch. When the URL asks for it, that overload
 * switches to a synchronous fetch with a shared bitmap cache.
 */
package com.quanoto.pelrito;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Keep;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quanoto.pelrito.KLPelritoInterface.ImageLoadCallback;
import com.quanoto.pelrito.KLPelritoInterface.LoginCallback;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.imageParams.ImageParamsHelper;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;

import account.AccountService;
import account.ServiceRegistry;
import app.common.base.util.BitmapHelper;
import app.common.modules.net.image.fetch.ImageFetcher;
import app.common.modules.imageloader.ImageLoader;
import app.common.modules.components.image.ImageLoadRequest;
import app.common.modules.components.image.params.ImageParams;

@Keep
public class KLPelritoImpl implements KLPelritoInterface {
    static {
        ReportUtil.addClassCallTime(226755201);
        ReportUtil.addClassCallTime(1087168888);
    }

    private static final KLPelritoImpl sInstance = new KLPelritoImpl();
    /**
     * LruCache counts entries by default, so this holds at most 10 bitmaps for all calls. They are
     * keyed by the URL with its size parameters.
     */
    private static LruCache<String, Bitmap> bitmapLruCache = new LruCache<>(10);//服务于图片同步加载模式

    private KLPelritoImpl() {
    }

    @Keep
    public static KLPelritoImpl getInstance() {
        return sInstance;
    }

    /**
     * 是否位于首页模板（kl_home_）中
     */
    private boolean isHomeImg(ImageView draweeView) {
        // The walk starts at the parent, so the view itself is never checked. It stops at the
        // first DXRootView ancestor or when a parent is not a View, and only a template name such
        // as kl_home_banner yields true.
        DXTemplateItem item = null;
        View view = draweeView;
        while (view != null && view.getParent() != null) {
            if (view.getParent() instanceof View) {
                view = (View) view.getParent();
            } else {
                break;
            }
            if (view instanceof DXRootView) {
                item = ((DXRootView) view).getDxTemplateItem();
                break;
            }
        }

        if (item != null && item.name != null) {
            return item.name.startsWith("kl_home_");
        }

        return false;
    }

    /**
     * 同步方式加载图片，结果缓存在内存中
     */
    private void syncModeImage(String imgUrl, int width, int height, ImageView draweeView) {
        try {
            ImageParams imageParams = ImageParamsHelper.parse(imgUrl);
            // The target size is written into the URL parameters, so the same image at 100x100 and
            // at 200x200 gives two cache keys.
            imageParams.setSize(width, height, 0);
            String imgUrlWithParams = ImageParamsHelper.buildUrl(imgUrl, imageParams.getParams());
            Bitmap bitmap = bitmapLruCache.get(imgUrlWithParams);//先从缓存中获取

            // Rounded images are rounded before caching, so a cache hit is already rounded.
            if (imgUrlWithParams.contains("style=round")) {
                if (bitmap == null) {
                    bitmap = BitmapHelper.roundBitmap(ImageFetcher.fetchBitmap(imgUrlWithParams, ""));
                    // A failed fetch is not cached, and the null bitmap set below clears the view.
                    if (bitmap != null) {
                        bitmapLruCache.put(imgUrlWithParams, bitmap);
                    }
                }
                draweeView.setImageBitmap(bitmap);
            } else {
                if (bitmap == null) {
                    bitmap = ImageFetcher.fetchBitmap(imgUrlWithParams, "");
                    if (bitmap != null) {
                        bitmapLruCache.put(imgUrlWithParams, bitmap);
                    }
                }
                draweeView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            // Any exception from parsing, fetching or rounding is only logged. If it comes before
            // setImageBitmap, the view keeps its previous image.
            Log.e("kl_pelrito", "syncModeImage error:" + e.getMessage());
        }
    }

    @Override
    public ImageView buildImageView(Context context) {
        return new QuanotoImageView(context);
    }

    @Override
    public boolean isLogin() {
        AccountService service = (AccountService) ServiceRegistry.getService(AccountService.class);
        // Assumes an AccountService is registered with the ServiceRegistry.
        return service.isLogin();
    }

    @Override
    public void login(Context context, final LoginCallback loginCallback) {
        AccountService service = (AccountService) ServiceRegistry.getService(AccountService.class);
        // Only Activity.RESULT_OK counts as success; a cancel or any other result code reports
        // false. A null loginCallback drops the result.
        service.loginForResult(context, (requestCode, resultCode, data) -> {
            if (loginCallback != null) {
                if (resultCode == Activity.RESULT_OK) {
                    loginCallback.onLoginResult(true);
                } else {
                    loginCallback.onLoginResult(false);
                }
            }
        });
    }

    @Override
    public void loadImage(ImageView draweeView, String imgUrl, int width, int height, int fadeDuration) {
        // Views that are not SimpleDraweeView are ignored and nothing is loaded.
        if (!(draweeView instanceof SimpleDraweeView)) {
            return;
        }
        SimpleDraweeView kView = (SimpleDraweeView) draweeView;
        ImageLoadRequest imageLoadRequest = new ImageLoadRequest(kView, imgUrl);
        imageLoadRequest.setFadeDuration(0);
        imageLoadRequest.setBorderWidth(0);
        imageLoadRequest.setBorderColor(0);
        ImageLoader.load(imageLoadRequest, width, height);

        // A negative fadeDuration leaves the hierarchy's current fade. The value is applied to the
        // view after the load is issued, while the request itself carries a fade of 0.
        if (fadeDuration >= 0) {
            kView.getHierarchy().setFadeDuration(fadeDuration);
        }
    }

    /**
     * Here the two ints after scaleType serve as the target width and height on both the async and
     * sync paths.
     */
    @Override
    public void loadImage(ImageView draweeView, String imgUrl, float[] radius,
                          ImageView.ScaleType scaleType, int width, int height, int fadeDuration, String disableDownsample) {
        // This overload requires QuanotoImageView, which is narrower than the other overload.
        if (!(draweeView instanceof QuanotoImageView)) {
            return;
        }
        QuanotoImageView kView = (QuanotoImageView) draweeView;

        ImageLoadRequest imageLoadRequest = new ImageLoadRequest(kView, imgUrl);
        imageLoadRequest.setFadeDuration(0);
        imageLoadRequest.setBorderWidth(0);
        imageLoadRequest.setRadii(radius);
        // A null scaleType keeps the hierarchy's current scale type. MATRIX and CENTER_CROP both
        // fall to the default CENTER_CROP.
        if (scaleType != null) {
            switch (scaleType) {
                case CENTER:
                    kView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER);
                    break;
                case FIT_XY:
                    kView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
                    break;
                case FIT_CENTER:
                    kView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                    break;
                case FIT_END:
                    kView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_END);
                    break;
                case FIT_START:
                    kView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_START);
                    break;
                case CENTER_INSIDE:
                    kView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
                    break;
                default:
                    kView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                    break;
            }
        }

        // Only the exact string "true" turns the placeholder on here. Otherwise it is used only
        // for a home template image while the Orange switch is not "true": a home image with the
        // switch empty gets true, and with the switch "true" gets false.
        if ("true".equals(disableDownsample)) {
            imageLoadRequest.setUsePlaceholder(true);
        } else {
            boolean isHomeImg = isHomeImg(draweeView);

            String disableHomeDXUseLastPlaceHolder = OrangeConfig.getInstance().getConfig("android_image_loader_config", "disableHomeDXUseLastPlaceHolder", "");
            imageLoadRequest.setUsePlaceholder(isHomeImg && !"true".equals(disableHomeDXUseLastPlaceHolder));
        }

        // The caller's fadeDuration replaces the 0 set above.
        imageLoadRequest.setFadeDuration(fadeDuration);

        // imgUrl must not be null here. A URL containing imgLoadModel=sync calls syncModeImage
        // directly instead of ImageLoader, and the scale type already set on the hierarchy still
        // applies.
        if (imgUrl.contains("imgLoadModel=sync")) {//同步加载
            syncModeImage(imgUrl, width, height, draweeView);
        } else {
            ImageLoader.load(imageLoadRequest, width, height);
        }

    }

    @Override
    public void loadImageWithCallback(String imgUrl, ImageLoadCallback imageLoadCallback) {
        // Both outcomes pass true as the first argument, so a failure is told apart only by the
        // null bitmap. A null imageLoadCallback drops the result.
        ImageLoader.loadWithCallback(imgUrl, new ImageLoader.LoadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                if (imageLoadCallback != null) {
                    imageLoadCallback.onResult(true, bitmap);
                }
            }

            @Override
            public void onFailed() {
                if (imageLoadCallback != null) {
                    imageLoadCallback.onResult(true, null);
                }
            }
        });

    }
}
