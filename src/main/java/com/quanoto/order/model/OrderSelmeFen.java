/*
 * Serializable holder for a title and a list of SelmeFenItem entries, with public fields and no
 * behavior.
 */
package com.quanoto.order.model;

import com.quanoto.modules.selmefen.model.SelmeFenItem;

import java.io.Serializable;
import java.util.List;

public class OrderSelmeFen implements Serializable {
    private static final long serialVersionUID = 5669557285719351792L;
    /**
     * 标题
     */
    public String title;
    /**
     * 数据列表
     */
    public List<SelmeFenItem> tipItemList;

}
