/*
 * Serializable list item that carries one public, directly assigned title string and no behaviour.
 */
package com.quanoto.modules.order.model.logistics;

import app.ui.corner.ListItem;

import java.io.Serializable;

public class TitleModel implements ListItem, Serializable {
    private static final long serialVersionUID = -6110596220709905688L;

    public String title;
}
