/*
 * A generic serializable pair of two public values, first and second, with an empty constructor
 * and one that sets both.
 */
package com.quanoto.sku.model;

import java.io.Serializable;

public class SkuPair<F, S> implements Serializable {
    private static final long serialVersionUID = -4869179687162174261L;

    public F first;
    public S second;

    public SkuPair() {
    }

    public SkuPair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
