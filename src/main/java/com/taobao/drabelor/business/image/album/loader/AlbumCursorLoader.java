/*
 * Loads one row per media bucket from the external MediaStore files table, grouped and newest
 * first. It then puts a made-up "All" row in front of them, whose count is the sum of every
 * bucket's count and whose cover is the data path of the first bucket row. The constructor fixes
 * the query, and loadInBackground runs it and wraps the result with the extra row in a
 * MergeCursor.
 */
package com.taobao.drabelor.business.image.album.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import com.taobao.taopai.business.image.album.entities.MediaAlbums;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.drabelor.business.util.RuntimeConfiguration;

public class AlbumCursorLoader extends CursorLoader {

    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");

    /**
     * These names must line up with the result columns of PROJECTION, so the hand-built "All" row
     * and the query rows share one column layout; "count" is the alias that PROJECTION gives to
     * COUNT(*).
     */
    private static final String[] COLUMNS = {
        MediaStore.Files.FileColumns._ID,
        MediaStore.Files.FileColumns.BUCKET_ID,
        MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
        MediaStore.MediaColumns.DATA,
        "count"};

    private static final String[] PROJECTION = {
        MediaStore.Files.FileColumns._ID,
        MediaStore.Files.FileColumns.BUCKET_ID,
        MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
        MediaStore.MediaColumns.DATA,
        "COUNT(*) AS count"};

    /**
     * Bound to the single media_type placeholder in both selections returned by getSelection.
     */
    private static final String[] SELECTION_ARGS = {String.valueOf(1)};

    // The selection closes the WHERE clause early to append a GROUP BY on the bucket
    private static String getSelection(Context context) {
        // When this runtime flag is set, the _size>0 filter is dropped, so zero-size files also
        // count toward each bucket.
        if (OrangeUtil.getBoolean(context, RuntimeConfiguration.KEY_IMAGE_QUERY_NO_SIZE)) {
            return "media_type=?) GROUP BY (bucket_id";
        }
        return "media_type=? AND _size>0) GROUP BY (bucket_id";
    }

    public AlbumCursorLoader(Context context) {
        super(context, QUERY_URI, PROJECTION, getSelection(context), SELECTION_ARGS,
            MediaStore.Files.FileColumns.DATE_TAKEN + " DESC");

    }

    @Override
    public Cursor loadInBackground() {
        Cursor result = super.loadInBackground();

        MatrixCursor allAlbum = new MatrixCursor(COLUMNS);
        int count = 0;
        String coverPath = null;

        if (result != null) {

            // Adds up the per-bucket counts, so buckets of 3 and 5 items give an "All" count of 8.
            while (result.moveToNext()) {

                count = count + result.getInt(result.getColumnIndex("count"));
            }

            // The counting loop leaves the cursor past the end, so it has to be moved back to the
            // first row to read the cover path.
            if(result.moveToFirst()){

                coverPath = result.getString(result.getColumnIndex(MediaStore.MediaColumns.DATA));
            }
        }

        // The "All" id fills both the _ID and BUCKET_ID columns; if the query returned null or no
        // rows, the cover stays null and the count stays 0.
        String[] addLine = new String[]{MediaAlbums.All_BUCKET_ID,MediaAlbums.All_BUCKET_ID,"All",
            coverPath, String.valueOf(count)};

        allAlbum.addRow(addLine);

        // The "All" row comes first, followed by the bucket rows in query order.
        return new MergeCursor(new Cursor[]{allAlbum, result});
    }
}
