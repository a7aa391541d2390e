// Stand-in for the code generator of the Alipay code (ma) SDK, which is not served: type 0 (a plain QR code)
// is drawn through ZXing's QRCodeWriter, black modules on white; the SDK's hidden-data mark is not drawn.
// Other types, and inputs that are not legal, give no image (null).
package com.alipay.ma.encode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.alipay.ma.MaLogger;
import com.alipay.ma.encode.InputParameters.Gen0InputParameters;
import com.alipay.ma.encode.InputParameters.MaEncodeInputParameters;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

public class MaGenerator {

    public static Bitmap facade(MaEncodeInputParameters parameters) {
        if (parameters == null || !parameters.isLegal() || parameters.type != 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN,
            parameters instanceof Gen0InputParameters ? ((Gen0InputParameters) parameters).margin : 0);
        if (parameters.version > 0) {
            hints.put(EncodeHintType.QR_VERSION, parameters.version);
        }
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(parameters.publicData, BarcodeFormat.QR_CODE,
                parameters.qrSize, parameters.qrSize, hints);
        } catch (WriterException | IllegalArgumentException e) {
            MaLogger.v("MaGenerator", "encode failed: " + e);
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

}
