/*
 * Serializable wrapper around a nested list of AlphaBrandsItem rows; the field is public and is
 * also reachable through the getter and setter.
 */
package com.quanoto.modules.brands.brandlist.model;

import java.io.Serializable;
import java.util.List;

public class AlphaListItem implements Serializable {

    private static final long serialVersionUID = -2159545323054127140L;

    public List<List<AlphaBrandsItem>> alphaList;

    public List<List<AlphaBrandsItem>> getAlphaList() {
        return alphaList;
    }

    public void setAlphaList(List<List<AlphaBrandsItem>> alphaList) {
        this.alphaList = alphaList;
    }
}
