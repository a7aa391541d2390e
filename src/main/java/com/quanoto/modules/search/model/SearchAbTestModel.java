/*
 * A serializable holder for one integer search A/B-test value, with a plain getter and setter.
 */
package com.quanoto.modules.search.model;

import java.io.Serializable;

public class SearchAbTestModel implements Serializable {

    private int searchActiviteABTest;

    public int getSearchActiviteABTest() {
        return searchActiviteABTest;
    }

    public void setSearchActiviteABTest(int searchActiviteABTest) {
        this.searchActiviteABTest = searchActiviteABTest;
    }
}
