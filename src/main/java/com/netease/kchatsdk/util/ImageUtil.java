/*
 * Loads chat images into Fresco SimpleDraweeView views so that each view takes the proportions of
 * its image. The MessageItem overload picks a source URI and hands it to the Uri overload. That
 * overload builds a resized image request and a controller whose listener resets the view's aspect
 * ratio as images arrive. A null view or source leaves the view untouched.
 */
package com.netease.kchatsdk.util;

import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.netease.kchatsdk.model.MessageItem;
import com.netease.kchatsdk.network.Url;

/**
 * 图片工具类.
 */
public class ImageUtil {

    private static final String TAG = LogUtil.makeLogTag(ImageUtil.class);

    /**
     * 加载图片.
     *
     * @param view      视图
     * @param imagePath 图片路径
     */
    public static void loadWrapContentImage(final SimpleDraweeView view, final Uri imagePath) {
        if (view != null && imagePath != null) {

            // The ratio is updated for both intermediate and final images, so it is right while a
            // progressive image is still loading; an 800x600 image gives about 1.333.
            BaseControllerListener controllerListener = new BaseControllerListener() {
                @Override
                public void onFinalImageSet(String id, Object object, Animatable animatable) {
                    if (object instanceof ImageInfo) {
                        ImageInfo info = (ImageInfo) object;
                        view.setAspectRatio((float) info.getWidth() / (float) info.getHeight());
                    }
                }
                @Override
                public void onIntermediateImageSet(String id, Object object) {
                    if (object instanceof ImageInfo) {
                        ImageInfo info = (ImageInfo) object;
                        view.setAspectRatio((float) info.getWidth() / (float) info.getHeight());
                    }
                }
            };

            // Passes the screen size from ScreenUtil as resize options, so the pipeline can decode
            // large images at a smaller size.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(imagePath)
                    .setResizeOptions(new ResizeOptions(ScreenUtil.screenWidth, ScreenUtil.screenHeight))
                    .build();

            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
            DraweeController controller = builder.setImageRequest(request)
                    .setControllerListener(controllerListener)
                    .build();
            view.setController(controller);
        }
    }

    /**
     * 加载图片.
     *
     * @param view        视图
     * @param messageItem 消息
     */
    public static void loadWrapContentImage(final SimpleDraweeView view, MessageItem messageItem) {
        if (view != null && messageItem != null) {
            Uri uri = null;
            try {
                // Source priority is a local file path, then imageUrl, then imageUrlBig, and each
                // URL is used only if Url.verifyURL accepts it. If none qualifies, uri stays null
                // and nothing is loaded.
                if (messageItem.path != null) {
                    uri = new Uri.Builder().scheme("file")
                            .path(messageItem.path).build();
                } else if (Url.verifyURL(messageItem.imageUrl)) {
                    uri = Uri.parse(messageItem.imageUrl);
                } else if (Url.verifyURL(messageItem.imageUrlBig)) {
                    uri = Uri.parse(messageItem.imageUrlBig);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e.toString());
            }

            // uri is typed Uri, so this call resolves to the other overload rather than recursing.
            loadWrapContentImage(view, uri);
        }
    }
}
