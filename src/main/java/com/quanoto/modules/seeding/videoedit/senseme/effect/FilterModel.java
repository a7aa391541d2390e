package com.quanoto.modules.seeding.videoedit.senseme.effect;

import java.io.Serializable;

/**
 * A filter of the beauty and effect panels: its name (the selection is compared by name), its
 * round icon and the path of its effect resource ("" for the original picture).
 */
public class FilterModel implements Serializable {
    public long id;
    public String name;
    public String iconUrl;
    public String path;

    public FilterModel() {
    }

    public FilterModel(long id, String name, String iconUrl, String path) {
        this.id = id;
        this.name = name;
        this.iconUrl = iconUrl;
        this.path = path;
    }
}
