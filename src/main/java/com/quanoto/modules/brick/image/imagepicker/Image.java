/*
 * Holds one picked image's path, optional thumbnail path, selection flag and index, preview flag
 * and orientation as a serializable list item. It fills the BaseItem contract with a null id and
 * type 0. cloneImage makes a partial copy.
 */
package com.quanoto.modules.brick.image.imagepicker;

import com.quanoto.modules.brick.adapter.BaseItem;

import java.io.Serializable;

public class Image implements Serializable, BaseItem {

    /**
     * A fixed value keeps the serialized form's identity stable instead of one computed from the
     * class shape.
     */
    private static final long serialVersionUID = -3016498985227120893L;

    private String mPath;
    private String mThumbnailPath;
    private boolean mSelected;
    private boolean mPreview;
    private int mSelectIndex; //选中的索引
    private String mOrientation;

    public Image(String imagePath) {
        this.mPath = imagePath;
    }

    public Image(String imagePath, String thumbnailPath) {
        this.mPath = imagePath;
        this.mThumbnailPath = thumbnailPath;
    }

    public Image() {
    }

    public String getImagePath() {
        return mPath;
    }

    public String getOrientation() {
        return mOrientation;
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    public boolean getSelected() {
        return mSelected;
    }

    public String getThumbnailPath() {
        return mThumbnailPath;
    }

    public boolean isPreview() {
        return mPreview;
    }

    public void setOrientation(String orientation) {
        this.mOrientation = orientation;
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    public void setPreview(boolean preview) {
        this.mPreview = preview;
    }

    public void setSelectIndex(int selectIndex) {
        this.mSelectIndex = selectIndex;
    }

    public void setSelected(boolean selected) {
        this.mSelected = selected;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.mThumbnailPath = thumbnailPath;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Image --> [");
        stringBuilder.append("mPath = " + mPath + ", ");
        stringBuilder.append("mThumbnailPath = " + mThumbnailPath + ", ");
        // Only path, thumbnail and selection appear; index, preview and orientation are left out.
        stringBuilder.append("mSelected = " + mSelected + "]");
        return stringBuilder.toString();
    }

    public static Image cloneImage(Image image) {
        // Null in gives null out. The copy carries path, selection and thumbnail only, so index,
        // preview and orientation start at 0, false and null.
        if (image == null) return null;
        Image newImage = new Image();
        newImage.setPath(image.getImagePath());
        newImage.setSelected(image.getSelected());
        newImage.setThumbnailPath(image.getThumbnailPath());
        return newImage;
    }

    @Override
    public String getItemId() {
        // Every Image reports a null id and item type 0.
        return null;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
