package com.quanoto.modules.seeding.idea.tag.item;

import java.io.Serializable;

/**
 * A content tag (label) attached to an article or a video: its id, its name, an optional icon and
 * a line of sub text. Passed between pages as a Serializable extra ("tagList").
 */
public class Tag implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private String iconUrl;
    private String subText;

    public Tag() {
    }

    public Tag(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSubText() {
        return subText;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }
}
