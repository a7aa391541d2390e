// Stand-in for the Alipay mPaaS scan SDK's picture engine (com.alipay.mobile.mascanengine), which is not part of
// this build. Codes in a picture are read with ZXing (com.google.zxing:core); no camera is involved.
package com.alipay.mobile.mascanengine.impl;

import android.graphics.Bitmap;

import com.alipay.mobile.mascanengine.MaScanResult;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class MaPictureEngineServiceImpl {

    /** Decodes a code in a picture; null when the picture is null or holds no readable code. */
    public MaScanResult process(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            MaScanResult scanResult = new MaScanResult();
            scanResult.text = result.getText();
            return scanResult;
        } catch (Exception e) {
            return null;
        }
    }
}
