package com.quanoto.modules.seeding.tab.model.header;

import java.io.Serializable;
import java.util.List;

/**
 * The community page's tabs and the index of the tab it opens on.
 */
public class NavbarData implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<NavbarItem> list;
    private int index;

    public List<NavbarItem> getList() {
        return list;
    }

    public void setList(List<NavbarItem> list) {
        this.list = list;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
