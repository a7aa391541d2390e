package com.quanoto.modules.brick.menu;

import java.io.Serializable;

/**
 * One entry of a title bar's drop-down menu, stored locally and sent by the server as JSON.
 * type picks the built-in action (101-107) or, for 201, opens link; icon is the url of an
 * optional icon image (cached to a file by the menu).
 */
public class MenuTitleModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private int type;
    private String link;
    private String icon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
