// Stand-in for the Alipay wallet's code image builder (com.alipay.android.phone.wallet), which is not part of this
// build. The code is encoded with ZXing (com.google.zxing:core) and drawn black on white.
package com.alipay.android.phone.wallet;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class CodeBuilder {

    private final String content;
    private final BarcodeFormat format;
    private ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.Q;

    public CodeBuilder(String content, BarcodeFormat format) {
        this.content = content;
        this.format = format;
    }

    public void setErrorCorrectionLevel(ErrorCorrectionLevel errorCorrectionLevel) {
        this.errorCorrectionLevel = errorCorrectionLevel;
    }

    /** The code scaled to the given size; null when the content cannot be encoded. */
    public Bitmap createBitmap(int width, int height) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /** Whether this is a Meizu PRO 6 Plus, whose night mode inverts canvases unless it is told not to. */
    public static boolean isMeizuPro6Plus() {
        return "Meizu".equalsIgnoreCase(android.os.Build.MANUFACTURER) && "PRO 6 Plus".equalsIgnoreCase(android.os.Build.MODEL);
    }
}
