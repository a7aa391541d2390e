/*
 * List item that carries only an integer type set at construction.
 */
package app.goods.carousel;

import app.ui.corner.ListItem;

public class IndexedItem implements ListItem {

    public int type;
    public IndexedItem(int type) {
        this.type = type;
    }
}
