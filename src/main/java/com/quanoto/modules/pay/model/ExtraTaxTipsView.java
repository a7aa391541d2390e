/*
 * Public title, upper content and lower content strings for a tax tip, used directly and usable as
 * a ListItem.
 */
package com.quanoto.modules.pay.model;

import java.io.Serializable;

import app.ui.corner.ListItem;

public class ExtraTaxTipsView implements Serializable, ListItem {
    private static final long serialVersionUID = -5184791592950879441L;
    public String title;

    public String upContent;

    public String downContent;
}
