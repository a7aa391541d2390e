/*
 * Generates QR bitmaps through QrCodeUtil and decodes them back with ZXing to check that the link
 * survives. Trimmed and untrimmed codes are told apart by their corner pixels: an untrimmed code
 * starts with white margin at (0,0), while a trimmed one starts on the dark finder pattern. The
 * file also covers null results for empty content or zero size, and how level letters map to ZXing
 * levels.
 */
package app.qrcode2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The QR codes that share cards and posters carry (QrCodeUtil -> QrCodeEngine). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QrCodeEngineTest {

    private static final String LINK = "https://m.example.com/goods/12345.html?shareId=abc";

    @Test
    public void shareCodeCarriesTheLink() throws Exception {
        Bitmap code = QrCodeUtil.createQrCode(LINK, 300, 300);

        assertEquals(300, code.getWidth());
        assertEquals(LINK, read(code));
    }

    @Test
    public void trimmedCodeStartsAtTheFinderPattern() throws Exception {
        // Same content, size and level 'H'; only the last argument, which turns trimming on,
        // differs.
        Bitmap full = QrCodeUtil.createQrCodeTrimmed(LINK, 300, 300, 'H', false);
        Bitmap trimmed = QrCodeUtil.createQrCodeTrimmed(LINK, 300, 300, 'H', true);

        assertEquals(LINK, read(full));
        // In ARGB, 0xFFFFFFFF is opaque white and 0xFF000000 is opaque black.
        assertEquals(0xFFFFFFFF, full.getPixel(0, 0));
        assertEquals(0xFF000000, trimmed.getPixel(0, 0));
        // Trimming removes the margin, so the trimmed bitmap is narrower than the untrimmed one.
        assertTrue(trimmed.getWidth() < full.getWidth());
    }

    @Test
    public void trimmedCodeEndsAtTheOtherFinderPatterns() {
        Bitmap trimmed = QrCodeUtil.createQrCodeTrimmed(LINK, 300, 300, 'H', true);

        // The top-right and bottom-left corners are dark too, so the crop reaches the right and
        // bottom edges as well as the top-left.
        assertEquals(0xFF000000, trimmed.getPixel(trimmed.getWidth() - 1, 0));
        assertEquals(0xFF000000, trimmed.getPixel(0, trimmed.getHeight() - 1));
    }

    @Test
    public void codeTallerThanWideIsMade() throws Exception {
        Bitmap code = QrCodeUtil.createQrCodeTrimmed(LINK, 300, 400, 'H', false);

        // For a 300 by 400 request the bitmap keeps the requested height of 400, and the code must
        // still decode.
        assertEquals(400, code.getHeight());
        assertEquals(LINK, read(code));
    }

    @Test
    public void emptyContentOrSizeGivesNoCodeAndUnknownLevelIsQ() {
        assertNull(QrCodeUtil.createQrCode("", 300, 300));
        assertNull(QrCodeUtil.createQrCodeTrimmed(LINK, 0, 300, 'Q', true));
        // Lower-case 'h' does not match, so it falls back to Q; upper-case 'L' maps to L.
        assertEquals(ErrorCorrectionLevel.Q, QrCodeEngine.toErrorCorrectionLevel('h'));
        assertEquals(ErrorCorrectionLevel.L, QrCodeEngine.toErrorCorrectionLevel('L'));
    }

    /**
     * Copies all ARGB pixels into an array and wraps them as a luminance source. It then binarizes
     * and decodes them. decode throws if it finds no code, which fails the calling test.
     */
    private static String read(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }
}
