/*
 * Groups the Image entries of one directory with a display name and a selected flag, and is
 * serializable together with its images. The list starts empty, so getImageList is non-null until
 * setImageList is given null.
 */
package com.quanoto.modules.brick.image.imagepicker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageFolder implements Serializable {

    private static final long serialVersionUID = -651877780205302769L;

    private String mDir;
    private String mFolderName;
    private boolean mSelectedStatus;
    private List<Image> mImageList;

    public ImageFolder() {
        this.mImageList = new ArrayList<>();
    }

    public String getDir() {
        return mDir;
    }

    public String getFolderName() {
        return mFolderName;
    }

    public List<Image> getImageList() {
        return mImageList;
    }

    public boolean getSelectedStatus() {
        return mSelectedStatus;
    }

    public void setDir(String dir) {
        this.mDir = dir;
    }

    public void setFolderName(String folderName) {
        this.mFolderName = folderName;
    }

    /**
     * Stores the given list itself, so later changes to that list show through getImageList.
     */
    public void setImageList(List<Image> imageList) {
        this.mImageList = imageList;
    }

    public void setSelectedStatus(boolean selectedStatus) {
        this.mSelectedStatus = selectedStatus;
    }

}
