/*
 * Serializable list item that carries a single image URL in a public field.
 */
package com.quanoto.modules.order.model.logistics;

import app.ui.corner.ListItem;
import java.io.Serializable;

public class ImageModel implements ListItem, Serializable {
    private static final long serialVersionUID = 2130603021846240467L;
    public String imageUrl;
}
