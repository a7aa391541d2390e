package com.quanoto.sku.model;

import java.io.Serializable;

/**
 * Mutable triplet, like {@link SkuPair} with a third value; it only serializes if the runtime
 * values of F, S and T are serializable.
 */
public class SkuTriplet<F, S, T> implements Serializable {
    private static final long serialVersionUID = 2983457106671358092L;

    public F first;
    public S second;
    public T third;

    /**
     * Leaves all fields null.
     */
    public SkuTriplet() {
    }

    public SkuTriplet(F first, S second, T third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
