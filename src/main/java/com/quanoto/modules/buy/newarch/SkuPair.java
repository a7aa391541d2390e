/*
 * Holds two values of independent types, fixed once built; serializable only if both values are.
 */
package com.quanoto.modules.buy.newarch;

import java.io.Serializable;

public class SkuPair<F, S> implements Serializable {
    private static final long serialVersionUID = -4869179687162174261L;
    public final F first;
    public final S second;

    public SkuPair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
