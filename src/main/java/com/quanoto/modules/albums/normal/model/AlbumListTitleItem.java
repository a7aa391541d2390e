package com.quanoto.modules.albums.normal.model;

/**
 * The title row of an album list: its height, title text, banner picture and the link the banner opens.
 */
public class AlbumListTitleItem extends AlbumListBaseItem {

    private static final long serialVersionUID = -6915318436829617012L;

    private int height;
    private String title;
    private String pic;
    private String url;

    public AlbumListTitleItem() {
        setType(TYPE_TITLE);
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
