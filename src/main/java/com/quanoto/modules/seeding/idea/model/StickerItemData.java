/*
 * Serializable pair of an int type code and a PictureStickerItem for one sticker; both are stored
 * exactly as given, with no checks.
 */
package com.quanoto.modules.seeding.idea.model;

import com.quanoto.modules.seeding.sticker.model.PictureStickerItem;

import java.io.Serializable;

public class StickerItemData implements Serializable {
    private static final long serialVersionUID = -4647222711256591090L;
    /**
     * Raw int that this class never reads or interprets.
     */
    private int type;
    private PictureStickerItem info;

    public PictureStickerItem getInfo() {
        return info;
    }

    public int getType() {
        return type;
    }

    public void setInfo(PictureStickerItem info) {
        this.info = info;
    }

    public void setType(int type) {
        this.type = type;
    }
}
