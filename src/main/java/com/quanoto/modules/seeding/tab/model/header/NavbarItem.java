package com.quanoto.modules.seeding.tab.model.header;

import java.io.Serializable;

/**
 * One tab of the community page's navigation bar: type 2 is the focus tab, 4 the Q&A tab, and
 * type 3 with id -1 the recommend tab.
 */
public class NavbarItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private int type;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
