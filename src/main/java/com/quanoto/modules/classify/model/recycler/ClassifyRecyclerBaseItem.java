package com.quanoto.modules.classify.model.recycler;

import java.io.Serializable;

/**
 * 分类页横滑列表的item基类
 *
 * type tells the item kinds apart: activity 0, first-level category 1, brand 2, country 4.
 */
public class ClassifyRecyclerBaseItem implements Serializable {

    private static final long serialVersionUID = 3920158744910283746L;

    public int type;

    public ClassifyRecyclerBaseItem() {
    }

    public int getType() {
        return type;
    }
}
