/*
 * Wraps a nested list of AlphaBrandsItem rows. The field is public, so it can be read or replaced
 * directly as well as through the accessors.
 */
package com.quanoto.spring.model.brand;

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
