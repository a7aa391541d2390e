/*
 * Queries the external MediaStore files table for the rows of one bucket, or of every bucket,
 * newest DATE_TAKEN first. The selection string and its arguments are always built as a matching
 * pair from the bucket id, both in newInstance and when updateLoaderByBucketId retargets a live
 * loader. A runtime flag decides whether rows with _size 0 are excluded.
 */
package com.taobao.drabelor.business.image.album.loader;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import com.taobao.taopai.business.image.album.entities.MediaAlbums;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.drabelor.business.util.RuntimeConfiguration;

public class ImageCursorLoader extends CursorLoader {

    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");

    /**
     * The order of these columns is the cursor's column order; the first three carry their
     * positions.
     */
    private static final String[] PROJECTION = {
        MediaStore.MediaColumns._ID,/*0*/
        MediaStore.MediaColumns.DATA,/*1*/
        MediaStore.MediaColumns.DISPLAY_NAME,/*2*/
        MediaStore.MediaColumns.MIME_TYPE,
        MediaStore.MediaColumns.WIDTH,
        MediaStore.MediaColumns.HEIGHT,
        MediaStore.MediaColumns.SIZE
    };

    private static final String[] SELECTION_ARGS = {String.valueOf(1)};

    /**
     * The number of arguments must match the placeholders in getSelectionByBucket: one for all
     * buckets, and two with the bucket id second for a single bucket.
     */
    private static String[] getSelectionArgsByBucketId(String bucketId){
        if (MediaAlbums.All_BUCKET_ID.equals(bucketId)) {
            return SELECTION_ARGS;
        } else {
            return new String[] {
                String.valueOf(1), bucketId
            };
        }
    }

    public static String getSelectionByBucket(Context context, String bucketId) {
        boolean noSize = OrangeUtil.getBoolean(context, RuntimeConfiguration.KEY_IMAGE_QUERY_NO_SIZE);

        String ret;

        // Picks one of four selections. For example, bucket "123" with the size flag off gives
        // "media_type=? AND bucket_id=? AND _size>0" with arguments {"1", "123"}.
        if (MediaAlbums.All_BUCKET_ID.equals(bucketId)) {
            if(noSize){
                ret = "media_type=?";
            }else{
                ret = "media_type=? AND _size>0";
            }
        } else {
            if(noSize){
                ret = "media_type=? AND bucket_id=?";
            }else{
                ret = "media_type=? AND bucket_id=? AND _size>0";
            }
        }
        return ret;
    }

    /**
     * Selection and arguments are replaced together so their placeholder counts stay matched; the
     * change applies to the next query this loader runs.
     */
    public void updateLoaderByBucketId(String bucketId){

        setSelection(getSelectionByBucket(getContext(), bucketId));
        setSelectionArgs(getSelectionArgsByBucketId(bucketId));
    }

    public ImageCursorLoader(Context context, String selection, String[] args) {

        super(context, QUERY_URI, PROJECTION, selection, args,
            MediaStore.Files.FileColumns.DATE_TAKEN + " DESC");

    }

    public static CursorLoader newInstance(Context context, String bucketId) {

        String selection = ImageCursorLoader.getSelectionByBucket(context, bucketId);

        String[] args = ImageCursorLoader.getSelectionArgsByBucketId(bucketId);

        return new ImageCursorLoader(context, selection, args);
    }

}
