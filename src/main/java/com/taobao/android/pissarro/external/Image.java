package com.taobao.android.pissarro.external;

/**
 * A picture the album pages hand back: its path.
 */
public class Image {

    private String path;

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return "Image{path=" + path + "}";
    }
}
