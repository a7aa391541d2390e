/*
 * Serializable base-info entry pairing an integer type code with a title.
 */
package com.quanoto.goodsdetail.model;

import java.io.Serializable;

public class GoodsMixedBaseInfoItem implements Serializable{
    private static final long serialVersionUID = -9026033803841536954L;
    public int type;
    public String title;
}
