/*
 * Computes a render view's measured width and height from the parent's measure specs, the video
 * size, its sample aspect ratio, the rotation and an aspect ratio mode. The setters only store
 * values. doMeasure must run after them, and its result is read from measuredWidth and
 * measuredHeight.
 */
package com.bradelor.player.render;

import android.view.View;

/**
 * Works out a render view's size from the video size, its sample aspect ratio, the rotation and
 * the aspect ratio mode (see {@link RenderView}).
 */
public class RenderMeasure {

    public int videoWidth;
    public int videoHeight;
    public int videoSarNum;
    public int videoSarDen;
    public int rotationDegree;
    /**
     * With the default 3, a render that was never set up wraps the video and shrinks it to fit.
     */
    public int aspectRatio = 3;
    public int measuredWidth;
    public int measuredHeight;

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        this.videoSarNum = videoSarNum;
        this.videoSarDen = videoSarDen;
    }

    public void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For a quarter turn the specs are swapped: a 1080x1920 area measures as 1920 wide and
        // 1080 high.
        if (rotationDegree == 90 || rotationDegree == 270) {
            int tmp = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tmp;
        }
        // Fallback sizes: getDefaultSize gives the spec size, or the video size when the spec is
        // UNSPECIFIED.
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        if (aspectRatio == 4) {
            // match parent
            width = widthMeasureSpec == 0 ? width : View.MeasureSpec.getSize(widthMeasureSpec);
            height = heightMeasureSpec == 0 ? height : View.MeasureSpec.getSize(heightMeasureSpec);
        } else if (videoWidth > 0 && videoHeight > 0) {
            int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
            // The mode logic runs only when both sides are bounded; with fewer bounds, the video's
            // own ratio scales the one exact side.
            if (widthMode == View.MeasureSpec.AT_MOST && heightMode == View.MeasureSpec.AT_MOST
                    || widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY
                    || widthMode == View.MeasureSpec.AT_MOST && heightMode == View.MeasureSpec.EXACTLY
                    || widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.AT_MOST) {
                float specRatio = (float) widthSize / (float) heightSize;
                float displayRatio;
                switch (aspectRatio) {
                    case 5:
                        displayRatio = 16.0f / 9.0f;
                        break;
                    case 6:
                        displayRatio = 4.0f / 3.0f;
                        break;
                    default:
                        displayRatio = (float) videoWidth / (float) videoHeight;
                        if (videoSarNum > 0 && videoSarDen > 0) {
                            // The sample ratio stretches the pixels: a 720x576 video with 16:15
                            // samples gives 1.25 * 16/15 ≈ 1.333.
                            displayRatio = displayRatio * videoSarNum / videoSarDen;
                        }
                        break;
                }
                // For a quarter turn the ratio is inverted, so 16:9 becomes 9:16 before the
                // comparison.
                if (rotationDegree == 90 || rotationDegree == 270) {
                    displayRatio = 1.0f / displayRatio;
                }
                // With a 1080x1920 area (0.5625) and 16:9 video (1.778), wider is true: fit gives
                // 1080x607, fill gives 3413x1920.
                boolean wider = displayRatio > specRatio;
                switch (aspectRatio) {
                    case 2: // fill: cover the whole area, cropping
                        if (wider) {
                            height = heightSize;
                            width = (int) (height * displayRatio);
                        } else {
                            width = widthSize;
                            height = (int) (width / displayRatio);
                        }
                        break;
                    case 7: // fill width
                        width = widthSize;
                        height = (int) (width / displayRatio);
                        break;
                    case 8: // fill height
                        height = heightSize;
                        width = (int) (height * displayRatio);
                        break;
                    case 3: // wrap content: the video size, shrunk to fit
                        if (wider) {
                            // The video is never enlarged: a 640-wide 16:9 video in a 1080x1920
                            // area stays 640 wide.
                            width = Math.min(videoWidth, widthSize);
                            height = (int) (width / displayRatio);
                        } else {
                            height = Math.min(videoHeight, heightSize);
                            width = (int) (height * displayRatio);
                        }
                        break;
                    default: // fit: the whole video inside the area
                        if (wider) {
                            width = widthSize;
                            height = (int) (width / displayRatio);
                        } else {
                            height = heightSize;
                            width = (int) (height * displayRatio);
                        }
                        break;
                }
            } else if (widthMode == View.MeasureSpec.EXACTLY) {
                width = widthSize;
                // Integer math truncates: a 1920x1080 video at 1080 wide gets a height of 607.
                height = width * videoHeight / videoWidth;
            } else if (heightMode == View.MeasureSpec.EXACTLY) {
                height = heightSize;
                width = height * videoWidth / videoHeight;
            } else {
                // When neither side is bounded, the video's own size is used.
                width = videoWidth;
                height = videoHeight;
            }
        }
        measuredWidth = width;
        measuredHeight = height;
    }
}
