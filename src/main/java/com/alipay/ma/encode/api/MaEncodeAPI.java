/*
 * Static encoding entry point: logs the call, then passes the parameter object unchanged to
 * MaGenerator.facade and returns that bitmap, adding no checks of its own.
 */
package com.alipay.ma.encode.api;

import android.graphics.Bitmap;

import com.alipay.ma.MaLogger;
import com.alipay.ma.encode.InputParameters.MaEncodeInputParameters;
import com.alipay.ma.encode.MaGenerator;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * hold interfaces users need to encode an image
 */

public class MaEncodeAPI {
    private static final String TAG = "MaEncodeAPI";

    static {
        ReportUtil.addClassCallTime(213276806);
    }

    public static Bitmap encodeMa2(MaEncodeInputParameters parameters) {
        MaLogger.v(TAG, "encodeMa2");
        return MaGenerator.facade(parameters);
    }

}
