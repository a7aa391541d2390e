package com.quanoto.modules.comment.imaging.core.sticker;

import android.view.MotionEvent;
import android.view.View;

import com.quanoto.modules.comment.imaging.view.IMGStickerView;

/**
 * The handle at a sticker's corner: dragging it turns the sticker about its centre and scales it by
 * how far the finger is from the centre compared with where the drag began.
 */
public class AdjustHandleHelper implements View.OnTouchListener {
    private final IMGStickerView mContainer;
    private float mCenterX;
    private float mCenterY;
    private double mRadius;
    private double mDegrees;

    public AdjustHandleHelper(IMGStickerView container, View handle) {
        this.mContainer = container;
        handle.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw coordinates, so the turning sticker does not move the frame the finger is read in.
        float x = event.getRawX();
        float y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // The centre is read from the parent: turning and scaling keep it where it is.
                int[] location = new int[2];
                ((View) mContainer.getParent()).getLocationOnScreen(location);
                mCenterX = location[0] + mContainer.getX() + mContainer.getWidth() / 2f;
                mCenterY = location[1] + mContainer.getY() + mContainer.getHeight() / 2f;
                mRadius = Math.hypot(x - mCenterX, y - mCenterY);
                mDegrees = Math.toDegrees(Math.atan2(y - mCenterY, x - mCenterX));
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                double radius = Math.hypot(x - mCenterX, y - mCenterY);
                double degrees = Math.toDegrees(Math.atan2(y - mCenterY, x - mCenterX));
                if (mRadius > 0 && radius > 0) {
                    mContainer.addScale((float) (radius / mRadius));
                }
                mContainer.setRotation((float) (mContainer.getRotation() + degrees - mDegrees));
                mRadius = radius;
                mDegrees = degrees;
                return true;
            }
            default:
                return true;
        }
    }
}
