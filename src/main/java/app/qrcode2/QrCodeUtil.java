/*
 * A static entry point that forwards QR creation and decoding to QrCodeEngine unchanged.
 * createQrCode gets error correction level Q by way of encodeQr. startUptime records the time the
 * class is first initialized.
 */
package app.qrcode2;

import android.graphics.Bitmap;
import android.os.SystemClock;

@SuppressWarnings("unused")
public class QrCodeUtil {

    /**
     * 制作二维码
     */
    public static Bitmap createQrCode(String content, int requestWidth, int requestHeight) {
        return QrCodeEngine.encodeQr(content, requestWidth, requestHeight);
    }

    public static Bitmap createQrCodeWithLevel(String content, int requestWidth, int requestHeight, char errorCorrectionLevel) {
        return QrCodeEngine.encodeQrWithLevel(content, requestWidth, requestHeight, errorCorrectionLevel);
    }

    public static Bitmap createQrCodeTrimmed(String content, int requestWidth, int requestHeight, char errorCorrectionLevel, boolean trimmed) {
        return QrCodeEngine.encodeQrTrimmed(content, requestWidth, requestHeight, errorCorrectionLevel, trimmed);
    }

    public static String decodeQrCode(String filePath, boolean fullImage) {
        return QrCodeEngine.decodeFromFile(filePath);
    }

    /**
     * Set once, when the class initializes; uptimeMillis counts time since boot, not counting deep
     * sleep.
     */
    public static long startUptime = SystemClock.uptimeMillis();
}
