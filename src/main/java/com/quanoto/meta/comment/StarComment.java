package com.quanoto.meta.comment;

import java.util.ArrayList;
import java.util.List;

/** A rated comment: who wrote it and when, its stars (1-5), the essence mark (2) and its pictures. */
public class StarComment extends CommentItem {
    private static final long serialVersionUID = 1L;

    private String userName;
    private String time;
    private float starLevel;
    private int essenceStatus;
    private List<String> imageList = new ArrayList<>();

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public float getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(float starLevel) {
        this.starLevel = starLevel;
    }

    public int getEssenceStatus() {
        return essenceStatus;
    }

    public void setEssenceStatus(int essenceStatus) {
        this.essenceStatus = essenceStatus;
    }

    /** The pictures as thumbnails in the row. */
    public List<String> getImageList() {
        return imageList;
    }

    /** The same pictures, opened large from a thumbnail at the same index. */
    public List<String> getPreviewImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList == null ? new ArrayList<String>() : imageList;
    }
}
