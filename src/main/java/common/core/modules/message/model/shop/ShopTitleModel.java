package common.core.modules.message.model.shop;

import app.ui.corner.ListItem;

/** The title row above the followed shops in the message centre. */
public class ShopTitleModel implements ListItem {
    private static final long serialVersionUID = 1L;
}
