package com.quanoto.base.ui.image.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.quanoto.base.ui.image.photoview.PhotoViewAttacher;

import photo.OnViewTapListener;

/**
 * Fresco drawee whose image can be zoomed with pinch and double-tap and panned by dragging. The
 * drawee draws the image fit-centred; the zoom is applied on top while the drawee matrix is
 * enabled, from the image size given to {@link #update(int, int)}.
 */
public class PhotoDraweeView extends SimpleDraweeView implements PhotoViewAttacher.Host {

    private PhotoViewAttacher attacher;
    private boolean enableDraweeMatrix = true;

    public PhotoDraweeView(Context context) {
        super(context);
        init();
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        attacher = new PhotoViewAttacher(this, this);
        if (hasHierarchy()) {
            getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        }
    }

    @Override
    public void onMatrixChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        if (enableDraweeMatrix) {
            canvas.concat(attacher.getSuppMatrix());
        }
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enableDraweeMatrix && attacher.onTouch(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        attacher.updateBaseMatrix();
    }

    /** The loaded image's size: the zoom starts again from the fitted image. */
    public void update(int imageWidth, int imageHeight) {
        attacher.update(imageWidth, imageHeight);
    }

    /** While off, the image is drawn without zoom and touches are not taken. */
    public void setEnableDraweeMatrix(boolean enable) {
        enableDraweeMatrix = enable;
        invalidate();
    }

    public void setAllowParentInterceptOnEdge(boolean allow) {
        attacher.setAllowParentInterceptOnEdge(allow);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    public void setScale(float scale) {
        attacher.setScale(scale);
    }

    public float getScale() {
        return attacher.getScale();
    }

    /** The zoom is applied at once; animate is taken for callers of the two-argument form. */
    public void setScale(float scale, boolean animate) {
        attacher.setScale(scale);
    }

    /**
     * Loads the image at uri. The zoom is off while it loads and starts again from the loaded
     * image's size once the image is set.
     */
    public void setPhotoUri(Uri uri) {
        enableDraweeMatrix = false;
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        enableDraweeMatrix = true;
                        if (imageInfo != null) {
                            update(imageInfo.getWidth(), imageInfo.getHeight());
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        enableDraweeMatrix = false;
                    }
                })
                .build();
        setController(controller);
    }
}
