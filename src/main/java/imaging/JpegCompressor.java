package imaging;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import app.image.ImageCompressor;

/**
 * Compresses a bitmap to JPEG bytes before upload (quality 80 by default). A null bitmap gives
 * null.
 */
public class JpegCompressor implements ImageCompressor {

    public static final int DEFAULT_QUALITY = 80;

    private final int quality;

    public JpegCompressor() {
        this(DEFAULT_QUALITY);
    }

    public JpegCompressor(int quality) {
        this.quality = quality;
    }

    @Override
    public ByteArrayOutputStream compress(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out;
    }
}
