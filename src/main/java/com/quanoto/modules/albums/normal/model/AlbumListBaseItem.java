/*
 * Base item for album lists, holding an int display type that tells which kind of row an entry is;
 * it is Serializable so it can go through Java serialization.
 */
package com.quanoto.modules.albums.normal.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class AlbumListBaseItem implements Serializable {

    private static final long serialVersionUID = -4041275082318099656L;

    /**
     * Types 0 to 3 name the row kinds, and TYPE_COUNT is 4, one past the highest type.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_ALBUM_COVER = 1;
    public static final int TYPE_RECYCLER = 2;
    public static final int TYPE_LINE = 3;
    public static final int TYPE_COUNT = 4;
    //显示类型
    private int type;

    static {
        ReportUtil.addClassCallTime(1329838039);
    }

    public int getType() {
        return type;
    }

    /**
     * There is no range check, and an item never set keeps 0, the same as TYPE_TITLE.
     */
    public void setType(int type) {
        this.type = type;
    }
}
