/*
 * Sizes a video texture to keep the video's aspect ratio within the parent's limits, but only
 * while resizing is enabled; otherwise the standard TextureView measuring applies. adaptVideoSize
 * stores the video dimensions. adaptVideoSize, setCanResize and setRotation each trigger a new
 * layout pass so onMeasure runs again with the current state. A rotation of 90 or 270 degrees
 * swaps the incoming width and height specs before the fit is computed.
 */
package com.quanoto.modules.weex.component.video;

import android.content.Context;
import android.view.TextureView;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ResizeTextureView extends TextureView {
    private int videoWidth;
    private int videoHeight;
    private boolean canRessize;

    static {
        ReportUtil.addClassCallTime(974389551);
    }

    public ResizeTextureView(Context context) {
        super(context);
    }

    /**
     * requestLayout is skipped when both dimensions are unchanged, so repeated calls with the same
     * size cost no measure pass.
     */
    public void adaptVideoSize(int videoWidth, int videoHeight) {
        if (this.videoWidth != videoWidth || this.videoHeight != videoHeight) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            requestLayout();
        }
    }

    public boolean isCanRessize() {
        return canRessize;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (canRessize) {
            float rotation = getRotation();
            // A quarter turn swaps the axes the view is measured against
            if (rotation == 90 || rotation == 270) {
                int temp = widthMeasureSpec;
                widthMeasureSpec = heightMeasureSpec;
                heightMeasureSpec = temp;
            }
            // These defaults stand whenever either video dimension is zero or negative, for
            // example before adaptVideoSize has been called.
            int width = getDefaultSize(videoWidth, widthMeasureSpec);
            int height = getDefaultSize(videoHeight, heightMeasureSpec);
            if (videoWidth > 0 && videoHeight > 0) {
                int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
                width = MeasureSpec.getSize(widthMeasureSpec);
                int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
                height = MeasureSpec.getSize(heightMeasureSpec);
                // Both sides fixed: one side is shrunk to letterbox the video. For a 1920x1080
                // video in 1000x1000, 1920*1000 > 1000*1080, so height becomes 1080*1000/1920 =
                // 562.
                if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                    if ((videoWidth * height) < (width * videoHeight)) {
                        width = videoWidth * height / videoHeight;
                    } else if ((videoWidth * height) > (width * videoHeight)) {
                        height = videoHeight * width / videoWidth;
                    }
                } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                    int desiredHeight = videoHeight * width / videoWidth;
                    if (heightSpecMode == MeasureSpec.AT_MOST && desiredHeight > height) {
                        width = videoWidth * height / videoHeight;
                    } else {
                        height = desiredHeight;
                    }
                } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                    int desiredWidth = videoWidth * height / videoHeight;
                    if (widthSpecMode == MeasureSpec.AT_MOST && desiredWidth > width) {
                        height = videoHeight * width / videoWidth;
                    } else {
                        width = desiredWidth;
                    }
                } else {
                    // Neither side exact: start from the video's own size, scale to an AT_MOST
                    // height if it is smaller, then to an AT_MOST width. For 640x360 with AT_MOST
                    // 320x1000, desiredWidth is 640 and height 360, then 640 > 320 gives height
                    // 360*320/640 = 180 and width 320.
                    int desiredWidth;
                    if (heightSpecMode == MeasureSpec.AT_MOST && videoHeight > height) {
                        desiredWidth = height * videoWidth / videoHeight;
                    } else {
                        desiredWidth = videoWidth;
                        height = videoHeight;
                    }
                    if (widthSpecMode == MeasureSpec.AT_MOST && desiredWidth > width) {
                        height = videoHeight * width / videoWidth;
                    } else {
                        width = desiredWidth;
                    }
                }
            }
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * The layout request lets the next measure pass switch between aspect fitting and default
     * sizing.
     */
    public void setCanResize(boolean canResize) {
        this.canRessize = canResize;
        invalidate();
        requestLayout();
    }

    @Override
    public void setRotation(float rotation) {
        // An unchanged rotation returns early without a layout pass. A new rotation relayouts
        // because onMeasure swaps the specs at 90 and 270.
        if (rotation == getRotation()) {
            return;
        }
        super.setRotation(rotation);
        requestLayout();
    }
}
