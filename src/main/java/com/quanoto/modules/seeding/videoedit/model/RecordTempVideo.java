/*
 * Mutable, serializable record of one recorded clip: file path, transcoded path, duration,
 * thumbnail, an int status and its SpeedTabData. Identity depends only on the two paths, so equals
 * and hashCode ignore every other field.
 */
package com.quanoto.modules.seeding.videoedit.model;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public final class RecordTempVideo implements Serializable {
    private long duration;
    private String filePath;
    private SpeedTabData speedTabData;
    private int status;
    private String thumb;
    private String transcodePath;

    static {
        ReportUtil.addClassCallTime(1692126545);
    }

    @Override
    public boolean equals(Object o) {
        // Both paths are compared with TextUtils.equals, which treats two nulls as equal. Two
        // records with the same paths match even if their status or duration differs.
        if (o instanceof RecordTempVideo) {
            RecordTempVideo recordTempVideo = (RecordTempVideo) o;
            if (TextUtils.equals(recordTempVideo.filePath, this.filePath) && TextUtils.equals(recordTempVideo.transcodePath, this.transcodePath)) {
                return true;
            }
            return false;
        }
        return false;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final SpeedTabData getSpeedTabData() {
        return this.speedTabData;
    }

    public final int getStatus() {
        return this.status;
    }

    public final String getThumb() {
        return this.thumb;
    }

    public final String getTranscodePath() {
        return this.transcodePath;
    }

    /**
     * Sums the two path hashes, with 0 for a null path, which keeps it consistent with equals. For
     * example, filePath "a" (hash 97) and a null transcodePath give 97. Changing either path while
     * the record sits in a hash-based collection changes this value, and lookups then miss it.
     */
    @Override
    public int hashCode() {
        String filePath = this.filePath;
        int transcodeHash = 0;
        int hashCode = filePath != null ? filePath.hashCode() : 0;
        String transcodePath = this.transcodePath;
        if (transcodePath != null) {
            transcodeHash = transcodePath.hashCode();
        }
        return hashCode + transcodeHash;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public final void setSpeedTabData(SpeedTabData speedTabData) {
        this.speedTabData = speedTabData;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public final void setTranscodePath(String transcodePath) {
        this.transcodePath = transcodePath;
    }
}
