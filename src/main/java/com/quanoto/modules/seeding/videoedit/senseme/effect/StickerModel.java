package com.quanoto.modules.seeding.videoedit.senseme.effect;

import java.io.Serializable;

/**
 * A sticker (prop) of the effect panels: its name, icon and the path of its effect resource.
 */
public class StickerModel implements Serializable {
    public long id;
    public String name;
    public String iconUrl;
    public String path;

    public StickerModel() {
    }

    public StickerModel(long id, String name, String iconUrl, String path) {
        this.id = id;
        this.name = name;
        this.iconUrl = iconUrl;
        this.path = path;
    }
}
