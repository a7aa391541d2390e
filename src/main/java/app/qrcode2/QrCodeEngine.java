/*
 * Turns strings into QR code bitmaps along two paths and reads a QR code from an image file.
 * encodeQr, encodeQrWithLevel and encodeQrLevel pass the content and size to CodeBuilder.
 * encodeQrTrimmed calls QRCodeWriter directly with no margin, can crop to the dark modules, and
 * paints the pixels itself. Both paths return null for empty content or a zero size.
 * toErrorCorrectionLevel maps a level letter to the ZXing enum, and decodeFromFile hands a decoded
 * bitmap to the scan engine.
 */
package app.qrcode2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alipay.android.phone.wallet.CodeBuilder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.QRCodeWriter;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.impl.MaPictureEngineServiceImpl;

import java.util.HashMap;
import java.util.Map;

public class QrCodeEngine {

    public static Bitmap encodeQr(String content, int requestWidth, int requestHeight) {
        // The default error correction level is 'Q'.
        return encodeQrWithLevel(content, requestWidth, requestHeight, 'Q');
    }

    public static Bitmap encodeQrWithLevel(String content, int requestWidth, int requestHeight, char errorCorrectionLevel) {
        return encodeQrLevel(content, requestWidth, requestHeight, toErrorCorrectionLevel(errorCorrectionLevel));
    }

    public static Bitmap encodeQrTrimmed(String content, int requestWidth, int requestHeight, char errorCorrectionLevel, boolean trimmed) {
        // A negative size gets past this guard, but QRCodeWriter rejects it with an exception, and
        // the catch below turns that into null.
        if (TextUtils.isEmpty(content) || requestWidth == 0 || requestHeight == 0) return null;
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        BitMatrix encode;
        try {
            Map<EncodeHintType, Object> hintMap = new HashMap<>();
            // Content is encoded as UTF-8 bytes, so non-ASCII text survives.
            hintMap.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hintMap.put(EncodeHintType.ERROR_CORRECTION, toErrorCorrectionLevel(errorCorrectionLevel));
            // With no margin, the writer still scales by a whole factor and centres the code: a
            // 21-module code asked for at 100 px gives 100/21 = 4 px per module (84 px), plus
            // (100-84)/2 = 8 px of padding per side, which trimming removes.
            hintMap.put(EncodeHintType.MARGIN, 0);
            encode = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, requestWidth, requestHeight, hintMap);
            if(trimmed) {
                encode = trimMatrix(encode);
            }
            int width = encode.getWidth();
            int height = encode.getHeight();
            int[] pixels = new int[width * height];
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    if (encode.get(j, i)) {
                        // Pixels are stored row by row at i*width+j; with width 84, row 2 column 3
                        // goes to 171.
                        if((i * width) + j < width*height) {
                            // In ARGB_8888, -16777216 is 0xFF000000 (opaque black) for set bits,
                            // and -1 is opaque white for clear bits.
                            pixels[(i * width) + j] = -16777216;
                        }
                    } else {
                        if((i * width) + j < width*height) {
                            pixels[(i * width) + j] = -1;
                        }
                    }
                }
            }
            // The bitmap takes the matrix size, so a trimmed code can be smaller than requested,
            // e.g. 84x84 instead of 100x100.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap encodeQrLevel(String content, int requestWidth, int requestHeight, ErrorCorrectionLevel errorCorrectionLevel) {
        // This path uses the same null guard; charset, margin and rendering are left to
        // CodeBuilder.
        if (TextUtils.isEmpty(content) || 0 == requestWidth || 0 == requestHeight) return null;
        CodeBuilder codeBuilder = new CodeBuilder(content, BarcodeFormat.QR_CODE);
        codeBuilder.setErrorCorrectionLevel(errorCorrectionLevel);
        return codeBuilder.createBitmap(requestWidth, requestHeight);
    }

    /**
     * 识别二维码
     *
     * @param filePath 图片本地路径
     * @return 二维码的值
     */
    public static String decodeFromFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        // Without options, decodeFile loads the image at full size.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        MaScanResult process = new MaPictureEngineServiceImpl().process(bitmap);
        // A null scan result means no code was read, and the caller gets null.
        if (process == null) {
            return null;
        }
        return process.text;
    }

    /**
     * Matching is case-sensitive: a lowercase 'l', like any unknown letter, falls back to Q.
     */
    public static ErrorCorrectionLevel toErrorCorrectionLevel(char errorCorrectionLevel) {
        ErrorCorrectionLevel level;
        switch (errorCorrectionLevel) {
            case 'Q':
                level = ErrorCorrectionLevel.Q;
                break;
            case 'L':
                level = ErrorCorrectionLevel.L;
                break;
            case 'M':
                level = ErrorCorrectionLevel.M;
                break;
            case 'H':
                level = ErrorCorrectionLevel.H;
                break;
            default:
                level = ErrorCorrectionLevel.Q;
                break;
        }
        return level;
    }

    public static BitMatrix trimMatrix(BitMatrix bitMatrix) {
        // ZXing returns {left, top, width, height} around the set bits, or null when no bit is
        // set, in which case the matrix comes back unchanged.
        final int[] rectangle = bitMatrix.getEnclosingRectangle();
        if (rectangle == null || rectangle.length <= 3) return bitMatrix;
        // Size is the rectangle's width and height; a 21-wide rectangle gives 21.
        final int width = rectangle[2];
        final int height = rectangle[3];

        BitMatrix trimmedMatrix = new BitMatrix(width, height);
        trimmedMatrix.clear();
        // Despite the names, y walks columns up to width and x walks rows up to height, which
        // matches get(column, row) and set(column, row).
        for (int y = 0; y < width; y++) {
            for (int x = 0; x < height; x++) {
                try {
                    // Each read is offset by the rectangle's corner: with left 8 and top 8,
                    // trimmed (0,0) reads source (8,8). A read out of range leaves that bit clear.
                    if (bitMatrix.get(rectangle[0] + y, rectangle[1] + x)) {
                        trimmedMatrix.set(y, x);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                }
            }
        }
        return trimmedMatrix;
    }
}
