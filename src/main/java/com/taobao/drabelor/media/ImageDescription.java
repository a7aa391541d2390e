/*
 * Holds an image buffer's pixel size and EXIF orientation, and gives the size as seen after
 * applying that orientation.
 */
package com.taobao.drabelor.media;

import android.media.ExifInterface;

public class ImageDescription {
    /**
     * Width of the image buffer in pixels.
     */
    public int width;
    /**
     * Height of the image buffer in pixels.
     */
    public int height;
    public int previewSurfaceRotation;
    /**
     * Orientation as an ExifInterface orientation constant.
     */
    public int orientation = ExifInterface.ORIENTATION_NORMAL;

    /**
     * The four orientations that include a quarter turn swap the axes: a 1920x1080 buffer with
     * ORIENTATION_ROTATE_90 reports width 1080. All others, including plain flips, keep the width.
     */
    public int getRotatedWidth() {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_ROTATE_270:
            case ExifInterface.ORIENTATION_TRANSPOSE:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return height;

            default:
                return width;
        }
    }

    /**
     * Mirror of getRotatedWidth: the same four orientations return width.
     */
    public int getRotatedHeight() {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_ROTATE_270:
            case ExifInterface.ORIENTATION_TRANSPOSE:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return width;

            default:
                return height;
        }
    }
}
