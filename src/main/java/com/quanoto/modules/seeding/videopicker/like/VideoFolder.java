/*
 * Serializable holder for one folder of videos: its directory, display name, a selected flag and
 * the list of Video items. Serializing it succeeds only if the list and each Video in it are
 * serializable too.
 */
package com.quanoto.modules.seeding.videopicker.like;

import com.quanoto.modules.seeding.videopicker.Video;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoFolder implements Serializable {
    private static final long serialVersionUID = -651877780205302769L;

    public String getDir() {
        return mDir;
    }

    public String getFolderName() {
        return mFolderName;
    }

    public boolean getSelectedStatus() {
        return mSelectedStatus;
    }

    public List<Video> getVideoList() {
        return mVideoList;
    }

    public void setDir(String dir) {
        mDir = dir;
    }

    public void setFolderName(String folderName) {
        mFolderName = folderName;
    }

    public void setSelectedStatus(boolean selectedStatus) {
        mSelectedStatus = selectedStatus;
    }

    /**
     * Keeps the given list object itself, so later changes made by the caller show here, and
     * passing null replaces the empty default.
     */
    public void setVideoList(List<Video> list) {
        mVideoList = list;
    }

    private String mDir;

    private String mFolderName;

    private boolean mSelectedStatus;

    /**
     * Starts as an empty list, so getVideoList returns a non-null list until setVideoList stores
     * something else.
     */
    private List<Video> mVideoList = new ArrayList<>();
}
