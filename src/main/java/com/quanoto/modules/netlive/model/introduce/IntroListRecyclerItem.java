/*
 * A list-style introduction item that tags itself with type 3 through the base class setter and
 * holds a list of recycler items.
 */
package com.quanoto.modules.netlive.model.introduce;

import java.util.List;

/**
 * 简介列表数据bean-列表型
 */

public class IntroListRecyclerItem extends IntroListBaseItem {
    private static final long serialVersionUID = -1499302273247470669L;

    public IntroListRecyclerItem() {
        super();
        setType(3);
    }

    /**
     * 简介列表-列表型数据根目录
     */
    private List<? extends IntroRecyclerBaseItem> recyclerBaseItemList;

    /**
     * The wildcard lets callers read the elements as IntroRecyclerBaseItem, but they cannot add
     * elements to the list.
     */
    public List<? extends IntroRecyclerBaseItem> getRecyclerBaseItemList() {
        return recyclerBaseItemList;
    }

    public void setRecyclerBaseItemList(List<? extends IntroRecyclerBaseItem> recyclerBaseItemList) {
        this.recyclerBaseItemList = recyclerBaseItemList;
    }
}
