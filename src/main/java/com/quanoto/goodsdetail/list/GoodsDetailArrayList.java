package com.quanoto.goodsdetail.list;

import java.util.ArrayList;

/**
 * The rows of the goods page. getIndex is the position the next added row takes, which the page
 * records for each of its sections before adding the section's rows.
 */
public class GoodsDetailArrayList<T> extends ArrayList<T> {
    public int getIndex() {
        return size();
    }
}
