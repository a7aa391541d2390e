/*
 * Turns the URIs produced by the two static builders into thumbnail bytes for the image loader's
 * LocalSchemeHandler contract. isSupported matches only on the scheme. handleScheme delegates to
 * readThumbnail and turns any other failure into an IOException. readThumbnail first looks for an
 * existing MediaStore thumbnail row (skipped on Android Q and later) and streams its file. Failing
 * that, it asks MediaStore to generate a thumbnail, queries again for the row, and as a last
 * resort compresses the returned bitmap.
 */
package com.taobao.taopai.embed.phenix;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.taobao.phenix.entity.ResponseData;
import com.taobao.phenix.loader.LocalSchemeHandler;
import com.taobao.taopai.android.os.BuildCompat;
import com.taobao.tixel.io.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Serves MediaStore thumbnails for "drabelor-thumb" URIs. The path is the media type, then the
 * origin id. An optional "kind" query parameter is also read.
 */
public class ThumbnailHandler implements LocalSchemeHandler {
    /**
     * Only _ID is fetched, because findThumbnail reads nothing else.
     */
    private static final String[] PROJECTIONS = {MediaStore.MediaColumns._ID};

    private final Context context;

    public ThumbnailHandler(Context context) {
        this.context = context;
    }

    // media type path segment: 1 = video
    public static Uri getVideoThumbnailUri(long videoId, int kind) {
        // For example, videoId 42 with kind 1 builds drabelor-thumb:/1/42?kind=1, whose path
        // segments are ["1", "42"].
        return new Uri.Builder().scheme("drabelor-thumb")
            .appendPath("1")
            .appendPath("" + videoId)
            .appendQueryParameter("kind", "" + kind)
            .build();
    }

    // media type path segment: 2 = image
    public static Uri getImageThumbnailUri(long imageId, int kind) {
        // Same layout as the video builder but with segment "2". readThumbnail takes segment 0 as
        // the media type and segment 1 as the id, so the order of these appendPath calls must
        // stay.
        return new Uri.Builder().scheme("drabelor-thumb")
            .appendPath("2")
            .appendPath("" + imageId)
            .appendQueryParameter("kind", "" + kind)
            .build();
    }

    @Override
    public boolean isSupported(String url) {
        String scheme;
        try {
            // Uri.parse throws on a null url, and the catch turns that into an unsupported result
            // instead of an exception.
            Uri uri = Uri.parse(url);
            scheme = uri.getScheme();
        } catch (Exception thrown) {
            return false;
        }
        // A URI with no scheme yields null, which never matches; the match is case-sensitive.
        return "drabelor-thumb".equals(scheme);
    }

    private byte[] readThumbnail(String url) throws Exception {
        Uri uri = Uri.parse(url);
        List<String> segments = uri.getPathSegments();
        // Fewer than two segments throws IndexOutOfBoundsException, and non-numeric segments throw
        // NumberFormatException; handleScheme wraps both in IOException.
        long originId = Long.parseLong(segments.get(1));
        Uri thumbStore;
        int mediaType = Integer.parseInt(segments.get(0));
        String originIdColumn;
        // The codes match the builders: 2 maps to the image thumbnail store and 1 to the video
        // store.
        switch (mediaType) {
            case 2: {
                thumbStore = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
                originIdColumn = MediaStore.Images.Thumbnails.IMAGE_ID;
                break;
            }
            case 1: {
                thumbStore = MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI;
                originIdColumn = MediaStore.Video.Thumbnails.VIDEO_ID;
                break;
            }
            default:
                throw new IllegalArgumentException("invalid media type: " + mediaType);
        }

        // A missing parameter falls back to MINI_KIND, and the image constant is used for video as
        // well.
        String param = uri.getQueryParameter(KEY_THUMBNAIL_KIND);
        int kind;
        if (null != param) {
            kind = Integer.parseInt(param);
        } else {
            kind = MediaStore.Images.Thumbnails.MINI_KIND;
        }
        ContentResolver contentResolver = context.getContentResolver();
        // Long.MIN_VALUE is the no-row sentinel throughout. On Q and later the table lookup is
        // skipped, so the method always goes to generation.
        long thumbId = BuildCompat.isAtLeastQ() ? Long.MIN_VALUE : findThumbnail(contentResolver, thumbStore, originIdColumn, originId);

        if (Long.MIN_VALUE != thumbId) {
            // thumb exists
            Uri thumbUri = ContentUris.withAppendedId(thumbStore, thumbId);
            // An IOException while reading an existing row resets thumbId, so the generate path
            // runs instead of failing the request.
            try (InputStream input = contentResolver.openInputStream(thumbUri)) {
                return IOUtil.toByteArray(input);
            } catch (IOException thrown) {
                // force regenerate thumbnail
                thumbId = Long.MIN_VALUE;
            }
        }

        Bitmap bitmap = null;
        if (Long.MIN_VALUE == thumbId) {
            // getThumbnail may create the thumbnail and returns the bitmap or null. Before Q, the
            // row is queried again so that the stored file can be streamed instead of the bitmap
            // being re-encoded.
            bitmap = requestThumbnail(contentResolver, mediaType, kind, originId);
            if (null != bitmap && !BuildCompat.isAtLeastQ()) {
                thumbId = findThumbnail(contentResolver, thumbStore, originIdColumn, originId);
            }
        }
        // Once a row is known the bitmap is not needed and is recycled; an IOException from this
        // second read propagates, unlike the first attempt.
        if (Long.MIN_VALUE != thumbId) {
            if (null != bitmap) {
                bitmap.recycle();
            }

            Uri thumbUri = ContentUris.withAppendedId(thumbStore, thumbId);
            try (InputStream input = contentResolver.openInputStream(thumbUri)) {
                return IOUtil.toByteArray(input);
            }
        }

        if (null != bitmap) {
            try {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                // JPEG at quality 100; finally recycles the bitmap even if compress throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                return output.toByteArray();
            } finally {
                bitmap.recycle();
            }
        }

        // Neither a row nor a bitmap: FileNotFoundException, which handleScheme passes on
        // unchanged because it is an IOException.
        throw new FileNotFoundException();
    }

    @Override
    public ResponseData handleScheme(String url) throws IOException {
        byte[] data;
        try {
            data = readThumbnail(url);
        } catch (IOException throwable) {
            throw throwable;
        } catch (Exception thrown) {
            throw new IOException(thrown);
        }

        return new ResponseData(data, 0, data.length);
    }

    private static Bitmap requestThumbnail(ContentResolver cr, int mediaType, int kind, long originId) {
        switch (mediaType) {
            case 2:
                return MediaStore.Images.Thumbnails.getThumbnail(cr, originId, kind, null);
            case 1:
                return MediaStore.Video.Thumbnails.getThumbnail(cr, originId, kind, null);
            // readThumbnail already rejects other media types, so it never reaches this branch.
            default:
                return null;
        }
    }

    private static long findThumbnail(ContentResolver contentResolver, Uri storeUri, String originIdColumn, long originId) {
        String selection = originIdColumn + " = ?";
        String[] selectionArgs = new String[]{"" + originId};
        try (Cursor c = contentResolver.query(storeUri,
            PROJECTIONS, selection, selectionArgs, null)) {
            int columnIndex = c.getColumnIndexOrThrow(MediaStore.MediaColumns._ID);
            // Only the first matching row is used.
            if (c.moveToNext()) {
                return c.getLong(columnIndex);
            }
        }
        return Long.MIN_VALUE;
    }

    /**
     * This must match the literal "kind" that both builders append.
     */
    private static final String KEY_THUMBNAIL_KIND = "kind";
}
