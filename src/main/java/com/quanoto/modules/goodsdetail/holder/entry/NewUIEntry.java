/*
 * Serializable holder with one public flag, newStyle, which stays false until a caller sets it.
 */
package com.quanoto.modules.goodsdetail.holder.entry;

import java.io.Serializable;

public class NewUIEntry implements Serializable {

    private static final long serialVersionUID = -8882673304025020007L;
    public boolean newStyle = false;

}
