package com.quanoto.modules.brick.adapter.model;

import app.ui.corner.ListItem;

/**
 * A list row that can be the selected one: the adapters' setSelectedPosition flips the flag of
 * the old and the new row, and a row that says it is selected moves the adapter's selection to it.
 */
public interface SelectableItem extends ListItem {

    void selected(boolean selected);

    boolean getSelect();
}
