package com.taobao.tixel.android.view;

import android.view.Surface;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Converts Surface rotation constants to degrees.
 */
public class SurfaceSupport
{
    static {
        ReportUtil.addClassCallTime(649269172);
    }

    /**
     * Decode a rotation integer into the number of degrees it represents. Look for
     * {@link android.view.Display#getRotation} for more information.
     *
     * @param rotation integer representing a Surface.Rotation value.
     * @return int of the degrees the rotation value represents, 0 if the value is unrecognized.
     * @see android.view.Display#getRotation
     */
    public static int getRotationDegrees(int rotation)
    {
        switch (rotation)
        {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            // Unknown values map to 0, so they can't be told apart from ROTATION_0.
            default:
             return 0;
        }
    }
}
