/*
 * Tilts this layout and its children in 3D and shifts them, using a Camera rotation about a pivot
 * at its centre or on one edge. setRotate and setTranslate store the angles, pivot choice and
 * offset, then request a redraw. onDraw rebuilds the matrix from these each frame and concatenates
 * it onto the canvas, so the children drawn after it are transformed too.
 */
package com.bradelor.shape;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;
import android.widget.FrameLayout;

public class RFrameLayout extends FrameLayout {
    private Camera camera;
    private Matrix matrix;
    private float degY;
    private float degX;
    private int dx;
    private int dy;
    /**
     * Any value outside 1 to 4 falls to the centre branch.
     */
    private int centerType = 0;//0居中  1左   2右   3上  4下

    public RFrameLayout(Context ctx) {
        super(ctx);

        initData();
        // A ViewGroup skips onDraw unless this is cleared, and onDraw is where the transform is
        // applied.
        setWillNotDraw(false);
        // Children are not clipped to their own bounds.
        setClipChildren(false);
    }
    private void initData() {
        matrix = new Matrix();
        camera = new Camera();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int pivotX = 0;
        int pivotY = 0;

        if (centerType == 1) {
            pivotX = 0;
            // Example: a 200 by 100 layout with centerType 1 pivots at (0, 50), the middle of its
            // left edge.
            pivotY = getMeasuredHeight() / 2;
        } else if (centerType == 2) {
            pivotX = getMeasuredWidth();
            pivotY = getMeasuredHeight() / 2;
        } else if (centerType == 3) {
            pivotX = getMeasuredWidth() / 2;
            pivotY = 0;
        } else if (centerType == 4) {
            pivotX = getMeasuredWidth() / 2;
            pivotY = getMeasuredHeight();
        } else {
            pivotX = getMeasuredWidth() / 2;
            pivotY = getMeasuredHeight() / 2;
        }

        // save and restore keep the rotation from building up in the Camera across frames.
        // getMatrix overwrites matrix, so the matrix does not accumulate either.
        camera.save();
        camera.rotateX(degX);
        camera.rotateY(degY);
        camera.getMatrix(matrix);
        camera.restore();
        // Moves the pivot to the origin before the rotation and back after it, so the tilt happens
        // about the pivot. The dx, dy shift is then added on top.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
        matrix.postTranslate(dx, dy);
        // Left unrestored, so the transform carries into dispatchDraw and moves the children as
        // well.
        canvas.concat(matrix);


    }

    public void setRotate(int ct, float degx, float degy) {
        centerType = ct;
        degX = degx;
        degY = degy;

        // postInvalidate lets these setters be called from threads other than the UI thread.
        postInvalidate();
    }

    public void setTranslate(int dx, int dy) {
        this.dx = dx;
        this.dy = dy;
        postInvalidate();
    }



    @Override
    public boolean drawChild(final Canvas canvas, final View child, final long drawingTime) {
        final boolean ret;

        ret = super.drawChild(canvas, child, drawingTime);


        return ret;
    }
}
