/*
 * Carries a picked photo's location, either a file path or a content Uri, together with its EXIF
 * orientation and size, and converts that orientation into degrees of rotation.
 */
package com.taobao.android.artry.dycontainer.base;

import android.media.ExifInterface;
import android.net.Uri;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PictureFilePathVO {
    public String filepath;
    public Uri descriptor;
    public int orientation;
    public int width;
    public int height;

    static {
        ReportUtil.addClassCallTime(-1383555083);
    }

    /**
     * Only the three pure-rotation EXIF values map to 90, 180 or 270; normal, undefined, mirrored
     * or unknown values fall to the default and yield 0.
     */
    public int getRotationDegree() {
        switch (orientation) {
            default:
            case ExifInterface.ORIENTATION_UNDEFINED:
                return 0;
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
        }
    }
}
