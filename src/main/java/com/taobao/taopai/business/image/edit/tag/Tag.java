package com.taobao.taopai.business.image.edit.tag;

import java.io.Serializable;

/**
 * A label put on an image: its words, the goods it may stand for, the side its text points to and
 * where it stands: relative to the image (posX/posY, 0..1) and, once placed on a view, in that view's
 * pixels (realX/realY, -1 while not placed). The index is its place in its image's tag list.
 */
public class Tag implements Serializable {

    private String tagName;
    private String itemId;
    private String coverUrl;
    private String direction;
    private float posX;
    private float posY;
    private float realX = -1;
    private float realY = -1;
    private int index = -1;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public float getPosX() {
        return posX;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public float getPosY() {
        return posY;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public float getRealX() {
        return realX;
    }

    public void setRealX(float realX) {
        this.realX = realX;
    }

    public float getRealY() {
        return realY;
    }

    public void setRealY(float realY) {
        this.realY = realY;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
