package com.quanoto.modules.albums.normal.model;

/**
 * A tag of the album (the answer's tagList): a tap opens its link, else its label page.
 */
public class AlbumRecyclerLabelItem extends AlbumRecyclerBaseItem {

    private static final long serialVersionUID = 2954106286904271842L;

    private int tagId;
    private String name;
    private String url;

    public AlbumRecyclerLabelItem() {
        super(TYPE_LABEL);
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
