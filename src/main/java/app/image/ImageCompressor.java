package app.image;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Compresses a decoded picture before upload (imageprocess.CompressInterceptor writes the bytes it
 * returns to the file that replaces the original).
 */
public interface ImageCompressor {
    ByteArrayOutputStream compress(Bitmap bitmap);
}
