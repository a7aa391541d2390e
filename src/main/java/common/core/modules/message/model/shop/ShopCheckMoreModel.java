package common.core.modules.message.model.shop;

import app.ui.corner.ListItem;

/** The "view more" row under the followed shops in the message centre. */
public class ShopCheckMoreModel implements ListItem {
    private static final long serialVersionUID = 1L;
}
