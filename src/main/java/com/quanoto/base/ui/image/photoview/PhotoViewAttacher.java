package com.quanoto.base.ui.image.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

import photo.OnViewTapListener;

/**
 * Pinch, drag and double-tap zoom for an image shown fit-centred in a view. The base matrix fits
 * the image into the view; the zoom matrix (scale and pan) is applied on top of it and kept so
 * that the image covers the bounds rectangle (the crop rectangle, or the whole view) wherever it
 * is larger than it, and is centred in it where it is smaller.
 */
public class PhotoViewAttacher {

    /** Applies a new matrix to the view. */
    public interface Host {
        void onMatrixChanged();
    }

    private static final int EDGE_NONE = -1;
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_BOTH = 2;

    private final View view;
    private final Host host;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    private float minScale = 1.0f;
    private float midScale = 2.0f;
    private float maxScale = 3.0f;
    private int imageWidth;
    private int imageHeight;
    private RectF boundsRect;
    private boolean allowParentInterceptOnEdge = true;
    private int scrollEdge = EDGE_BOTH;
    private OnViewTapListener viewTapListener;

    public PhotoViewAttacher(View view, Host host) {
        this.view = view;
        this.host = host;
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                if ((scale < maxScale || factor < 1f) && (scale > minScale || factor > 1f)) {
                    float target = Math.max(minScale, Math.min(maxScale, scale * factor));
                    suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                    checkAndApply();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                suppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndApply();
                ViewParent parent = PhotoViewAttacher.this.view.getParent();
                if (allowParentInterceptOnEdge && parent != null && e2.getPointerCount() == 1) {
                    // At the edge the drag goes towards, the parent (a pager) may take it over.
                    if (scrollEdge == EDGE_BOTH
                            || (scrollEdge == EDGE_LEFT && distanceX <= -1f)
                            || (scrollEdge == EDGE_RIGHT && distanceX >= 1f)) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoViewAttacher.this.view, e.getX(), e.getY());
                    return true;
                }
                return PhotoViewAttacher.this.view.performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                float target = scale < midScale ? midScale : (scale < maxScale ? maxScale : minScale);
                setScale(target, e.getX(), e.getY());
                return true;
            }
        });
    }

    public boolean onTouch(MotionEvent event) {
        if (imageWidth <= 0 || imageHeight <= 0) {
            return false;
        }
        ViewParent parent = view.getParent();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            if (getScale() < minScale) {
                setScale(minScale);
            }
        }
        return handled;
    }

    /** The size of the image drawn; the fit and zoom are computed again from it. */
    public void update(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        updateBaseMatrix();
    }

    public void updateBaseMatrix() {
        baseMatrix.reset();
        suppMatrix.reset();
        int viewWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        int viewHeight = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        if (imageWidth > 0 && imageHeight > 0 && viewWidth > 0 && viewHeight > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, imageWidth, imageHeight),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        checkAndApply();
    }

    /** The fitting of the image into the view, times the zoom. */
    public Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /** The zoom (scale and pan) alone. */
    public Matrix getSuppMatrix() {
        return suppMatrix;
    }

    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
                + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    public void setScale(float scale) {
        setScale(scale, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    public void setScale(float scale, float focusX, float focusY) {
        float target = Math.max(minScale, Math.min(maxScale, scale));
        suppMatrix.postScale(target / getScale(), target / getScale(), focusX, focusY);
        checkAndApply();
    }

    public void setMaximumScale(float maximumScale) {
        maxScale = Math.max(maximumScale, minScale);
        midScale = Math.min(midScale, maxScale);
    }

    public void setAllowParentInterceptOnEdge(boolean allow) {
        allowParentInterceptOnEdge = allow;
    }

    /** The area the image must cover once zoomed; null for the whole view. */
    public void setBoundsRect(RectF rect) {
        boundsRect = rect == null ? null : new RectF(rect);
        checkAndApply();
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    private void checkAndApply() {
        checkBounds();
        host.onMatrixChanged();
    }

    private void checkBounds() {
        if (imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        displayRect.set(0, 0, imageWidth, imageHeight);
        getDrawMatrix().mapRect(displayRect);
        RectF bounds = boundsRect != null ? boundsRect
                : new RectF(0, 0, view.getWidth() - view.getPaddingLeft() - view.getPaddingRight(),
                view.getHeight() - view.getPaddingTop() - view.getPaddingBottom());
        float dx;
        float dy;
        if (displayRect.height() <= bounds.height()) {
            dy = bounds.centerY() - displayRect.centerY();
        } else if (displayRect.top > bounds.top) {
            dy = bounds.top - displayRect.top;
        } else if (displayRect.bottom < bounds.bottom) {
            dy = bounds.bottom - displayRect.bottom;
        } else {
            dy = 0;
        }
        if (displayRect.width() <= bounds.width()) {
            dx = bounds.centerX() - displayRect.centerX();
            scrollEdge = EDGE_BOTH;
        } else if (displayRect.left >= bounds.left) {
            dx = bounds.left - displayRect.left;
            scrollEdge = EDGE_LEFT;
        } else if (displayRect.right <= bounds.right) {
            dx = bounds.right - displayRect.right;
            scrollEdge = EDGE_RIGHT;
        } else {
            dx = 0;
            scrollEdge = EDGE_NONE;
        }
        suppMatrix.postTranslate(dx, dy);
    }
}
