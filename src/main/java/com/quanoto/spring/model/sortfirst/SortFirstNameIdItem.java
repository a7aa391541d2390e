/*
 * Pairs one first-level category's long id with its display name.
 */
package com.quanoto.spring.model.sortfirst;

import java.io.Serializable;

public class SortFirstNameIdItem implements Serializable {

    private static final long serialVersionUID = -679178575602965980L;
    /**
     * The id is a long here, while SortSecondLevelItem keeps its category ids as int, so copying
     * one into the other needs a narrowing cast.
     */
    private long categoryId;
    private String categoryName;

    public long getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
