/*
 * Base for album entries, carrying an int type code. The constants 0, 1 and 2 name recommendation,
 * goods and title entries, and TYPE_COUNT 3 is one more than the highest code.
 */
package com.quanoto.spring.model.albums;

import java.io.Serializable;

/**
 * Spring 专辑中Item
 */
public class AlbumsBaseItem implements Serializable {

    /**
     * 专辑中推荐项
     */
    public static final int ALBUMS_RECOMMEND = 0;
    /**
     * 专辑中商品项
     */
    public static final int ALBUMS_GOODS = 1;
    /**
     * 专辑中标题项
     */
    public static final int ALBUMS_TITLE = 2;

    public static final int TYPE_COUNT = 3;

    private static final long serialVersionUID = -3758380115816010475L;

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
