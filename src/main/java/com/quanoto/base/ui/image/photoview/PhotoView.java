package com.quanoto.base.ui.image.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * ImageView that shows its image fit-centred and lets the user zoom it with pinch and
 * double-tap and pan it by dragging (see {@link PhotoViewAttacher}).
 */
public class PhotoView extends ImageView implements PhotoViewAttacher.Host {

    private final PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attacher = new PhotoViewAttacher(this, this);
        super.setScaleType(ScaleType.MATRIX);
        updateImageSize();
    }

    @Override
    public void onMatrixChanged() {
        setImageMatrix(attacher.getDrawMatrix());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return attacher.onTouch(event) || super.onTouchEvent(event);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateImageSize();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateImageSize();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateImageSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateImageSize();
    }

    private void updateImageSize() {
        // Called from the super constructor (setImageDrawable) before the attacher exists.
        if (attacher == null) {
            return;
        }
        Drawable drawable = getDrawable();
        attacher.update(drawable == null ? 0 : drawable.getIntrinsicWidth(), drawable == null ? 0 : drawable.getIntrinsicHeight());
    }

    public void setAllowParentInterceptOnEdge(boolean allow) {
        attacher.setAllowParentInterceptOnEdge(allow);
    }

    /** Keeps the zoomed image covering this rectangle (in view coordinates). */
    public void setCropRect(RectF rect) {
        attacher.setBoundsRect(rect);
    }

    public void setMaximumScale(float maximumScale) {
        attacher.setMaximumScale(maximumScale);
    }

    public void setScale(float scale) {
        attacher.setScale(scale);
    }

    public float getScale() {
        return attacher.getScale();
    }

    public void setOnViewTapListener(photo.OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }
}
