package com.quanoto.modules.albums.normal.model;

import java.io.Serializable;

/**
 * One cell of an album page's horizontal rows: a goods cell of the goods rows, a tag of the header's
 * label row or a coupon of its coupon row.
 */
public class AlbumRecyclerBaseItem implements Serializable {

    private static final long serialVersionUID = 6017346021557415131L;

    public static final int TYPE_LABEL = 1;
    public static final int TYPE_GOODS = 2;
    public static final int TYPE_COUPON = 3;

    private int type;

    public AlbumRecyclerBaseItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
