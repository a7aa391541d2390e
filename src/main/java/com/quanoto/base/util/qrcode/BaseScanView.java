/*
 * Base layout for a camera scan screen with two jobs. It maps the subclass's finder view from
 * screen pixels into a square region of the camera preview, and it turns touches on itself into
 * zoom callbacks. getScanRect must run before getScanRegion, because it fills the shared
 * mFinalRect that getScanRegion checks. The pinch start distance and the time of the last tap
 * persist in fields between touch events.
 */
package com.quanoto.base.util.qrcode;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class BaseScanView extends RelativeLayout implements View.OnTouchListener{
    /**
     * 缩放每次递减步长
     */
    private int ZOOM_PACE = 30;
    /**
     * Time of the previous lone tap's ACTION_UP in milliseconds. 0 means no tap is waiting for a
     * second one.
     */
    private long lastActionUp = 0;
    private OnZoomOperatedListener onZoomOperatedListener;
    /**
     * 前一个触点的距离
     */
    private float lastDistance;
    /**
     * Square region centred in the preview, written by getScanRect and read by getScanRegion. It
     * stays null until a getScanRect call gets past its early returns.
     */
    private Rect mFinalRect;

    public BaseScanView(Context context) {
        super(context);
    }

    public BaseScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseScanView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns the region as (x, y, width, height) held in a Rect's left, top, right and bottom
     * fields. The finder's screen position is scaled against width_Finder and height_Finder.
     * Returns null when the camera, the finder view or the preview size is missing.
     */
    @SuppressWarnings("SuspiciousNameCombination")
	public Rect getScanRect(Camera camera, int width_Finder, int height_Finder){
        if (camera == null) {
            return null;
        }
        View finderView = getScanView();
        if (finderView == null) {
            return null;
        }

        int[] locations = new int[2];
        finderView.getLocationOnScreen(locations);
        Rect realFinderRect = new Rect(locations[0], locations[1], locations[0] + finderView.getWidth(), locations[1] + finderView.getHeight());

        Camera.Size previewSize = null;
        try {
            Camera.Parameters parameters = camera.getParameters();
            previewSize = parameters.getPreviewSize();
        } catch (Exception e) {
        }
        // Any failure while reading the parameters leaves previewSize null, which ends the method
        // here.
        if (previewSize == null) {
            return null;
        }
        //宽高要颠倒下
        double widthScaleRatio = previewSize.height /(double) width_Finder;
        double heightScaleRatio = previewSize.width /(double) height_Finder;

        // The margins come from the on-screen finder size and are applied before scaling, so the
        // 5% widening is measured in screen pixels.
        int marginWidth = (int) (finderView.getWidth() * 0.05);// 左右方向加大5%扫码识别范围
        int marginHeight = (int) (finderView.getHeight() * 0.05);// 上下方向加大5%扫码识别范围

        //realFinderRect转到相机坐标系
        Rect finderRect = new Rect((int) ((realFinderRect.top - marginHeight) * heightScaleRatio),
                (int) ((realFinderRect.left - marginWidth) * widthScaleRatio),
                (int) ((realFinderRect.bottom + marginHeight) * heightScaleRatio),
                (int) ((realFinderRect.right + marginWidth) * widthScaleRatio));
        // finderRect is transposed: its x comes from screen y times heightScaleRatio, and its y
        // from screen x times widthScaleRatio. cameraRect clamps the origin at 0 and stores the
        // helper-reported width and height, each capped by the preview size, in its right and
        // bottom fields.
        Rect cameraRect = new Rect(
                finderRect.left < 0 ? 0 : finderRect.left,
                finderRect.top < 0 ? 0 : finderRect.top,
                com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(finderRect) <= previewSize.width ? com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(finderRect) : previewSize.width,
                com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(finderRect) <= previewSize.height ? com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(finderRect) : previewSize.height);
        int bigSize = 0, smallSize = 0;
        mFinalRect = new Rect(
                finderRect.left < 0 ? 0 : finderRect.left,
                finderRect.top < 0 ? 0 : finderRect.top,
                com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(finderRect) <= width_Finder ? com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(finderRect) : width_Finder,
                com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(finderRect) <= height_Finder ? com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(finderRect) : height_Finder);

        //进行4的倍数裁剪
        Rect rect = new Rect(cameraRect.left / 4 * 4,
                cameraRect.top / 4 * 4,
                cameraRect.right / 4 * 4,
                cameraRect.bottom / 4 * 4);

        //调整为正方形识别区域，不裁剪旋转，改变偏移量
        Rect finalRect = null;
        // From here on, right and bottom hold a width and a height. Example: width 880 and height
        // 640 give bigSize 880, smallSize 240 and offset 240/8*4 = 120. The top then moves up 120,
        // so the 640-high box sits centred in an 880 square.
        bigSize = Math.max(rect.right, rect.bottom);
        smallSize = Math.abs(rect.right - rect.bottom);
        int offset = smallSize / 8 * 4;
        if (rect.right > rect.bottom) {
            finalRect = new Rect(rect.left, rect.top - offset, bigSize, bigSize);
        } else {
            finalRect = new Rect(rect.left - offset, rect.top, bigSize, bigSize);
        }
        // Converts the square from (x, y, size, size) to left, top, right, bottom before
        // recentring it.
        mFinalRect = new Rect(finalRect.left, finalRect.top, finalRect.left + finalRect.right, finalRect.top + finalRect.bottom);

        //***********虚拟扫描区域*********//
        int offsetX = (previewSize.width - mFinalRect.left - mFinalRect.right) / 2;
        int offsetY = (previewSize.height - mFinalRect.top - mFinalRect.bottom) / 2;
        // These shifts centre the square in the preview wherever it was before. Left 400, side 880
        // and preview width 1920 give offsetX (1920-400-1280)/2 = 120, so left becomes 520, which
        // is (1920-880)/2.
        mFinalRect.left = mFinalRect.left + offsetX;
        mFinalRect.right = mFinalRect.right + offsetX;
        mFinalRect.top = mFinalRect.top + offsetY;
        mFinalRect.bottom = mFinalRect.bottom + offsetY;
        // The uncentred (x, y, size, size) rect is returned. Only mFinalRect holds the centred
        // one.
        return finalRect;
    }

    /**
     * Returns the stored Rect itself, not a copy. It does so only when left and top are strictly
     * positive and the width and height are positive, so a region touching the preview's left or
     * top edge is rejected.
     */
    public Rect getScanRegion() {
        if (mFinalRect == null
                || mFinalRect.left <= 0 || mFinalRect.top <= 0
                || !(mFinalRect.right > mFinalRect.left)
                || !(mFinalRect.bottom > mFinalRect.top)) {
            return null;
        }
        return mFinalRect;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only touches delivered for this view are handled. Others are left unconsumed.
        if (v != this) {
            return false;
        }
        // getAction is compared without masking, so pointer down and up events that carry an index
        // fall to the final branch and clear the pinch baseline.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            /**
             * 重置两个触点距离
             */
            lastDistance = 0;
            long now = System.currentTimeMillis();
            /**
             * 判断是否双击
             */
            if (now - lastActionUp < 500) {
                if(onZoomOperatedListener!=null){
                    onZoomOperatedListener.onZoomEnd();
                }
                // Clearing the time makes a third quick tap start a new pair instead of firing
                // again.
                lastActionUp = 0;
            } else {
                lastActionUp = now;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            /**
             * 处理多点触控
             */
            if (event.getPointerCount() != 2) {
                // Moves with one finger, or with three or more, are not consumed and leave the
                // baseline as it is.
                return false;
            }
            // A baseline under 0.1 means none is set, so this move only records the starting
            // distance between the fingers.
            if (lastDistance < 0.1F) {
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                lastDistance = (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
            } else {
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                /**
                 * 拿到最新的两个触点距离
                 */
                float dis = (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
                /**
                 * 如果前一个焦距小于最新两个触点距离，表示用户正在放大
                 */
                int zoomAmount = (int) (dis - lastDistance) / ZOOM_PACE;
                // lastDistance is not updated after the baseline is set, so the amount is measured
                // from the start of the pinch. Baseline 200 and current 290 give 90/30 = 3 and
                // onZoom(3). A current distance of 250 gives 1, and nothing is sent. 130 gives
                // -70/30 = -2, a zoom out.
                if (Math.abs(zoomAmount) > 1) {
                    if(onZoomOperatedListener!=null){
                        onZoomOperatedListener.onZoom(zoomAmount);
                    }
                }
            }
        } else {
            lastDistance = 0;
        }
        return true;
    }

    /**
     * Supplies the finder view whose on-screen bounds getScanRect maps. Returning null makes
     * getScanRect return null.
     */
    public abstract View getScanView();
    public void setOnZoomOperatedListener(OnZoomOperatedListener listener){
        onZoomOperatedListener = listener;
    }
    public interface OnZoomOperatedListener{
        /**
         * Receives the int step count from onTouch, widened to float.
         */
        void onZoom(float amount);
        void onZoomEnd();
    }


}
