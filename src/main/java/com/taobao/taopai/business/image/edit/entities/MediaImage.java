/*
 * Holds one picture taken from the device's media store, built from a MediaStore cursor row or
 * filled in field by field, and carries edit state such as filter choice, draft link and layout
 * size alongside it. Its id stays Long.MIN_VALUE until a store id is known, and that marker
 * decides whether a content Uri can be built. Readers get a usable location through
 * getRegularPath, which checks a feature switch from OrangeUtil and then picks either the raw file
 * path or the content Uri. Equality and hashing use only the id, and parceling carries a fixed
 * subset of the fields.
 */
package com.taobao.taopai.business.image.edit.entities;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.utils.NormalUtil;

import java.io.File;

public class MediaImage implements Parcelable {
    /**
     * Long.MIN_VALUE marks an image with no media store id; getContentUri and getPathOrUriQCompat
     * test for it, and equals treats all such images as the same item.
     */
    private long id = Long.MIN_VALUE;
    private String path;
    private String displayName;
    private long size;
    private String draftId;
    private boolean shouldSyncDraft = false;
    /**
     * 是否本地资源
     */
    private boolean local = true;
    private int sequence;
    private String mimeType;
    private long width;
    private long height;
    private boolean isEdited;
    private String state;
    private int layoutWidth;
    private int layoutheight;
    private int filterPos = 0;
    private FilterRes1 filterRes = null;
    // 是否设置过滤镜
    private boolean isFilterSet = false;

    /**
     * Columns are looked up by name, so the cursor's projection must include _ID, DATA, SIZE,
     * DISPLAY_NAME, MIME_TYPE, WIDTH and HEIGHT; every other field keeps its declared default.
     */
    public static MediaImage valueOf(Cursor cursor) {
        return new MediaImage(
                cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID)),
                cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)),
                cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)),
                cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)),
                cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)),
                cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH)),
                cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT))
        );
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MediaImage that = (MediaImage) o;
        // Identity rests on id alone, so two objects for the same store row are equal even when
        // their path or edit state differ, and hashCode hashes that same id to stay consistent.
        return id == that.id;
    }

    public Uri getContentUri() {
        // For example, id 42 gives the external images content Uri with 42 appended as the last
        // path segment; with no id the result is null.
        if (Long.MIN_VALUE != id) {
            return MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    .buildUpon()
                    .appendPath(String.valueOf(id))
                    .build();
        } else {
            return null;
        }
    }

    private String getPathOrUriQCompat() {
        // On Android Q the content Uri string is returned whenever an id exists, which is why
        // getContentUri cannot return null on that branch; items without an id fall back to the
        // path.
        if (NormalUtil.isAndroidQ()) {
            if (Long.MIN_VALUE == id) {
                return getPath();
            } else {
                return getContentUri().toString();
            }
        } else {
            return getPath();
        }
    }

    /**
     * 在androidQ后SDCard下统一使用contentUri，sandbox下的路径仍能使用
     */
    private transient int usePath = 0;

    /**
     * usePath caches one check: 0 means not yet checked, 1 means path names an existing regular
     * file and is returned as is, 2 means use the Q rule. The check runs only on the first call,
     * and a copy made from a parcel starts again at 0 because usePath is not written.
     */
    public String getPathOrUri() {
        if (usePath == 0) {
            // 只会执行一次
            if (!TextUtils.isEmpty(path) && (new File(path)).isFile()) {
                usePath = 1;
            } else {
                usePath = 2;
            }
        }
        if (usePath == 1) {
            // 文件存在
            return path;
        } else {
            // 文件不存在
            return getPathOrUriQCompat();
        }
    }

    /**
     * When the switch prefers file paths, an existing file wins over the Uri; otherwise the Q rule
     * alone decides, even if the file exists.
     */
    public String getRegularPath() {
        boolean prefer = OrangeUtil.getMediaImagePreferFilePath();
        if (prefer) {
            // 根据特性开关决定返回路径还是Uri
            return getPathOrUri();
        } else {
            return getPathOrUriQCompat();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in CREATOR exactly; only these nine values travel,
        // so draftId, the sync and local flags, state, layout size and all filter fields come back
        // as defaults after unparceling.
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeString(displayName);
        dest.writeInt(isEdited ? 1 : 0);
        dest.writeString(mimeType);
        dest.writeInt(sequence);
        dest.writeLong(width);
        dest.writeLong(height);
    }

    public static final Creator<MediaImage> CREATOR = new Creator<MediaImage>() {
        @Override
        public MediaImage createFromParcel(Parcel source) {
            // Starts from the no-arg constructor, so values that are not in the parcel keep their
            // declared defaults, such as local true and filterPos 0.
            MediaImage mediaImage = new MediaImage();
            mediaImage.id = source.readLong();
            mediaImage.path = source.readString();
            mediaImage.size = source.readLong();
            mediaImage.displayName = source.readString();
            mediaImage.isEdited = source.readInt() == 1;
            mediaImage.mimeType = source.readString();
            mediaImage.sequence = source.readInt();
            mediaImage.width = source.readLong();
            mediaImage.height = source.readLong();
            return mediaImage;
        }

        @Override
        public MediaImage[] newArray(int size) {
            return new MediaImage[size];
        }
    };

    public MediaImage() {
    }

    public MediaImage(long id, String path, long size, String displayName, String mimeType, long width, long height) {
        this.displayName = displayName;
        this.id = id;
        this.path = path;
        this.size = size;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDraftId() {
        return draftId;
    }

    public int getFilterPos() {
        return filterPos;
    }

    public FilterRes1 getFilterRes() {
        return filterRes;
    }

    public long getHeight() {
        return height;
    }

    public long getId() {
        return id;
    }

    public int getLayoutWidth() {
        return layoutWidth;
    }

    public int getLayoutheight() {
        return layoutheight;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getPath() {
        return path;
    }

    public int getSequence() {
        return sequence;
    }

    public long getSize() {
        return size;
    }

    public String getState() {
        return state;
    }

    public long getWidth() {
        return width;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(id).hashCode();
    }

    public boolean isEdited() {
        return isEdited;
    }

    public boolean isFilterSet() {
        return isFilterSet;
    }

    public boolean isLocal() {
        return local;
    }

    public boolean isShouldSyncDraft() {
        return shouldSyncDraft;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public void setEdited(boolean edited) {
        isEdited = edited;
    }

    public void setFilterPos(int filterPos) {
        this.filterPos = filterPos;
    }

    public void setFilterRes(FilterRes1 filterRes) {
        this.filterRes = filterRes;
    }

    public void setFilterSet(boolean filterSet) {
        isFilterSet = filterSet;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    /**
     * Changing the id changes equals and hashCode, so do not call it while this image is a key in
     * a hash-based collection.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setLayoutWidth(int layoutWidth) {
        this.layoutWidth = layoutWidth;
    }

    public void setLayoutheight(int layoutheight) {
        this.layoutheight = layoutheight;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * The cached usePath decision from getPathOrUri is not reset here.
     */
    public void setPath(String path) {
        this.path = path;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setShouldSyncDraft(boolean shouldSyncDraft) {
        this.shouldSyncDraft = shouldSyncDraft;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setWidth(long width) {
        this.width = width;
    }
}
