/*
 * List item carrying a banner, a link and a title, held by Gorder as certifiedView; data only.
 */
package com.quanoto.modules.order.model;

import app.ui.corner.ListItem;
import java.io.Serializable;

public class CertifiedView implements ListItem, Serializable{
    private static final long serialVersionUID = 6522058058863063797L;
    public String banner;
    public String link;
    public String title;
}
