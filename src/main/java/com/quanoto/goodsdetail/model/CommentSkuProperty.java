package com.quanoto.goodsdetail.model;

import java.io.Serializable;

/**
 * A property of the sku that the commenter bought ("colour: red").
 */
public class CommentSkuProperty implements Serializable {
    private static final long serialVersionUID = -697260351108375410L;

    public String propertyName;
    public String propertyValue;

    public String getPropertyName() {
        return propertyName;
    }

    public String getPropertyValue() {
        return propertyValue;
    }
}
