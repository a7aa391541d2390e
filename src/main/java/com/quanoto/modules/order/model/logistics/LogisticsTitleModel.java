/*
 * Serializable list item holding a title and a tip in public fields; LogisticsComplainModel
 * extends it.
 */
package com.quanoto.modules.order.model.logistics;

import app.ui.corner.ListItem;
import java.io.Serializable;

public class LogisticsTitleModel implements ListItem, Serializable {
    private static final long serialVersionUID = -6110596220709905688L;
    public String tip;
    public String title;
}
