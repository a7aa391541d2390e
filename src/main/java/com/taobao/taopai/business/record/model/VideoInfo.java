/*
 * Serializable record for one video clip: its path, trim points, selection flag, recording
 * sequence, size, rotation, ratio type and media-store id. Identity follows the file path, while
 * sorting follows the sequence number. The display getters apply the rotation to the stored size.
 * The URI getters build a media-store content URI from videoId, or a file URI from the path.
 */
package com.taobao.taopai.business.record.model;

import android.net.Uri;
import android.provider.MediaStore;

import com.taobao.taopai.utils.NormalUtil;

import java.io.File;
import java.io.Serializable;

public class VideoInfo implements Serializable, Comparable<VideoInfo> {
    public int defaultindex;

    private String path;
    /**
     * 时长
     */
    private long duration;

    /**
     * inPoint defaults to 0 and outPoint to Long.MAX_VALUE, so a new clip has no upper trim bound.
     */
    public long inPoint = 0;

    public long outPoint = Long.MAX_VALUE;

    /**
     * 是否被选中标志
     */
    public boolean checked = false;

    /**
     * 拍摄视频的序列号
     */
    private int sequence;

    private long time;

    private int width;

    private int height;

    private int rotation;

    private int ratioType;

    public long videoId;

    public String type;

    public int[] cropRect;

    public VideoInfo(String path) {
        this.path = path;
    }

    @Deprecated
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRatioType() {
        return ratioType;
    }

    public void setRatioType(int ratioType) {
        this.ratioType = ratioType;
    }

    public int getDisplayWidth() {
        // Width and height swap for 90 and 270 degrees. For example, 1920x1080 at rotation 90
        // displays as 1080 wide and 1920 high. Any other rotation value keeps the stored width and
        // height.
        return this.rotation == 90 || this.rotation == 270 ? this.height : this.width;
    }

    public int getDisplayHeight() {
        return this.rotation == 90 || this.rotation == 270 ? this.width : this.height;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else if (this == o) {
            return true;
        } else if (o instanceof VideoInfo) {
            VideoInfo other = (VideoInfo) o;
            // Two infos are equal when their paths match, whatever their sequence, trim or size.
            // hashCode uses the path for the same reason, and a null path would throw here.
            return path.equals(other.path);
        } else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "VideoInfo [path=" + path + ", sequence=" + sequence + "]";
    }

    @Override
    public int compareTo(VideoInfo other) {
        // Sorting puts lower sequence numbers first.
        return this.sequence - other.sequence;
    }

    @Deprecated
    public Uri getUri() {
        // On Android Q the content URI is built from videoId whether or not it is set; before Q
        // the file path is used.
        if (NormalUtil.isAndroidQ()) {
            return MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(this.videoId)).build();
        } else {
            return Uri.fromFile(new File(this.path));
        }
    }

    public Uri getContentUri() {
        // A videoId of 0 means no media-store entry, and the result is null instead of a URI.
        if (this.videoId != 0) {
            return MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(this.videoId)).build();
        }
        return null;
    }

}
