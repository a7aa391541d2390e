/*
 * Plain serializable holder for an image's placement and display values: a position (left, top), a
 * full size (width, height), a visible size, a source string and two colour strings. It has no
 * logic of its own; each field is filled through a constructor or its setter and read back through
 * its getter. Nothing here checks ranges or ties the visible size to the full size, so callers own
 * any such rule.
 */
package com.quanoto.modules.seeding.imagescale;

import java.io.Serializable;

public class ImageScaleData implements Serializable {

    /**
     * Fixed serial version, so serialized instances stay readable as long as the field set stays
     * compatible.
     */
    private static final long serialVersionUID = 2766681173871897792L;
    private int height;
    private int left;
    private String occupyColor;
    private int top;
    private String url;
    private int width;
    private String bgColor;
    private int visibleWidth;
    private int visibleHeight;

    public ImageScaleData() {
    }

    /**
     * Sets the geometry and the visible size; url, occupyColor and bgColor stay null until their
     * setters run.
     */
    public ImageScaleData(final int left, final int top, final int width, final int height, final int visibleWidth, final int visibleHeight) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.visibleWidth = visibleWidth;
        this.visibleHeight = visibleHeight;
    }

    /**
     * Sets only the position and size; visibleWidth and visibleHeight stay 0 and the three strings
     * stay null.
     */
    public ImageScaleData(final int left, final int top, final int width, final int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public String getBgColor() {
        return bgColor;
    }

    public int getHeight() {
        return height;
    }

    public int getLeft() {
        return left;
    }

    public String getOccupyColor() {
        return occupyColor;
    }

    public int getTop() {
        return top;
    }

    public String getUrl() {
        return url;
    }

    public int getVisibleHeight() {
        return visibleHeight;
    }

    public int getVisibleWidth() {
        return visibleWidth;
    }

    public int getWidth() {
        return width;
    }

    public void setBgColor(final String bgColor) {
        this.bgColor = bgColor;
    }

    public void setHeight(final int height) {
        this.height = height;
    }

    public void setLeft(final int left) {
        this.left = left;
    }

    public void setOccupyColor(final String occupyColor) {
        this.occupyColor = occupyColor;
    }

    public void setTop(final int top) {
        this.top = top;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setVisibleHeight(final int visibleHeight) {
        this.visibleHeight = visibleHeight;
    }

    public void setVisibleWidth(final int visibleWidth) {
        this.visibleWidth = visibleWidth;
    }

    public void setWidth(final int width) {
        this.width = width;
    }
}
