/*
 * Groups the Image entries of one folder with its directory, display name and a selected flag, for
 * use as a serializable value object.
 */
package com.quanoto.spring.model.imagepicker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageFolder implements Serializable {

	// 当前文件夹的路径
    private String dir;
    // 当前文件夹的名字
    private String folderName;
    // 是否选中
    private boolean selectedStatus;
    // 图片集合
    private List<Image> imageList = new ArrayList<Image>();

    public String getDir() {
        return dir;
    }

    public String getFolderName() {
        return folderName;
    }

    /**
     * Returns the stored list itself, so adding to the result changes this folder. A new folder
     * starts with an empty list rather than null.
     */
    public List<Image> getImageList() {
        return imageList;
    }

    /**
     * A new folder reads false here until setSelectedStatus(true) is called.
     */
    public boolean getSelectedStatus() {
        return selectedStatus;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    /**
     * Replaces the list reference itself; after passing null, getImageList returns null instead of
     * an empty list.
     */
    public void setImageList(List<Image> imageList) {
        this.imageList = imageList;
    }

    public void setSelectedStatus(boolean selectedStatus) {
        this.selectedStatus = selectedStatus;
    }
}
