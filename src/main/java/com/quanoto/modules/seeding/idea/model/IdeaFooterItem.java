/*
 * Stateless footer row for the BaseItem adapter: it carries no data, reports a null item id and
 * always reports item type 30.
 */
package com.quanoto.modules.seeding.idea.model;

import com.quanoto.modules.brick.adapter.BaseItem;

public class IdeaFooterItem implements BaseItem {
    private static final long serialVersionUID = 94878244770793747L;

    @Override
    public String getItemId() {
        return null;
    }

    @Override
    public int getItemType() {
        return 30;
    }
}
