/*
 * Computes buffer sizes and row strides for YV12 frames and bytes per pixel for bitmap format
 * codes. Any format not handled yields 0.
 */
package com.taobao.tixel.android.graphics;

import android.graphics.ImageFormat;

import com.taobao.tixel.math.MathUtil;

public class PixelFormatSupport
{
    public static int getByteSize(int width, int height, int pixelFormat) {
        switch (pixelFormat) {
            case ImageFormat.YV12:
            {
                // The two chroma planes are each half the height and share one stride, so together
                // they take height rows at that stride. With height 10, luma stride S and chroma
                // stride C this gives 10*S plus 10*C.
                return (height * getByteStride(width, pixelFormat, 0)) + (height * getByteStride(width, pixelFormat, 1));
            }
            default:
            {
                return 0;
            }
        }
    }

    public static int getByteStride(int width, int pixelFormat, int planeIndex) {
        switch (pixelFormat) {
            case ImageFormat.YV12:
            {
                // Plane 0 is luma, and planes 1 and 2 are the chroma planes, which use the same
                // stride. Any other index yields 0.
                if (0 == planeIndex) {
                    return MathUtil.align2(width, 16);
                } else if (1 == planeIndex) {
                    width = MathUtil.align2(width, 16);
                    // horizontal subsample
                    width /= 2;
                    width = MathUtil.align2(width, 16);
                    return width;
                } else if (2 == planeIndex) {
                    width = MathUtil.align2(width, 16);
                    // horizontal subsample
                    width /= 2;
                    width = MathUtil.align2(width, 16);
                    return width;
                }
                return 0;
            }
            default:
            {
                return 0;
            }
        }
    }

    public static int getBytesPerPixel(int androidBitmapFormat) {
        switch (androidBitmapFormat) {
            // Codes 8, 9 and 11 count as one byte per pixel and codes 1 and 2 as four; any other
            // code, such as 4, yields 0.
            case 8:
            case 9:
            case 11:
            {
                return 1;
            }
            case 1:
            case 2:
            {
                return 4;
            }
        }
        return 0;
    }
}
