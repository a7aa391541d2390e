/*
 * Holds one album (media bucket) row: bucket id, display name, cover image path and item count. An
 * instance is built either from a cursor row through valueOf or from a Parcel through CREATOR.
 * writeToParcel and CREATOR must keep the same field order: bucketId, bucketDisplayName,
 * coverPath, count. getBucketDisplayName(Context) replaces the stored name with a localized label
 * for the pseudo-album whose id equals All_BUCKET_ID.
 */
package com.taobao.taopai.business.image.album.entities;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import com.quanoto.R;

/**
 * Entity class of Album.
 */
public class MediaAlbums implements Parcelable {

    /**
     * Sentinel bucket id "-1" for the album that spans all buckets; it is matched by string
     * equality, so any bucketId of "-1" gets the localized label.
     */
    public static final String All_BUCKET_ID=String.valueOf(-1);
    private String bucketDisplayName;
    private String bucketId;
    private int count;
    private String coverPath;
    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering one side without
     * the other would put the display name into bucketId and so on.
     */
    public static final Creator<MediaAlbums> CREATOR = new Creator<MediaAlbums>() {
        @Override
        public MediaAlbums createFromParcel(Parcel in) {
            MediaAlbums image = new MediaAlbums();
            image.bucketId = in.readString();
            image.bucketDisplayName = in.readString();
            image.coverPath = in.readString();
            image.count = in.readInt();
            return image;
        }

        @Override
        public MediaAlbums[] newArray(int size) {
            return new MediaAlbums[size];
        }
    };

    public MediaAlbums() {
    }


    public MediaAlbums(String bucketId, String displayName, String coverPath, int count) {
        bucketDisplayName = displayName;
        this.bucketId = bucketId;
        this.count = count;
        this.coverPath = coverPath;
    }

    /**
     * The cursor must already sit on a row and expose the columns bucket_id, bucket_display_name,
     * _data (used as the cover path) and count; getColumnIndex yields -1 for any column the query
     * did not include.
     */
    public static MediaAlbums valueOf(Cursor cursor) {
        MediaAlbums mediaAlbums = new MediaAlbums(
                cursor.getString(cursor.getColumnIndex("bucket_id")),
                cursor.getString(cursor.getColumnIndex("bucket_display_name")),
                cursor.getString(cursor.getColumnIndex("_data")),
                cursor.getInt(cursor.getColumnIndex("count")));
        return mediaAlbums;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public String getBucketDisplayName() {
        return bucketDisplayName;
    }

    public String getBucketId() {
        return bucketId;
    }


    public int getCount() {
        return count;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setBucketDisplayName(String bucketDisplayName) {
        this.bucketDisplayName = bucketDisplayName;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bucketId);
        dest.writeString(bucketDisplayName);
        dest.writeString(coverPath);
        dest.writeInt(count);
    }

    /**
     * The context is used only for the all-buckets case, so it may be any context able to resolve
     * string resources; other albums return the stored name unchanged, including null.
     */
    public String getBucketDisplayName(Context context){
        if(All_BUCKET_ID.equals(bucketId)){
            return context.getString(R.string.ai7);
        }
        return bucketDisplayName;
    }
}
