/*
 * Holds a category's id, name and image, plus a public navMode int that has no accessor and is
 * read and written directly.
 */
package com.quanoto.modules.search.model.category;

import java.io.Serializable;

public class CategoryDetail implements Serializable {
    private static final long serialVersionUID = 7857898278435454934L;

    /**
     * A long here, while the other category models use int ids.
     */
    private long cateId;
    private String cateName;
    private String cateImage;
    public int navMode;

    public long getCateId() {
        return cateId;
    }

    public String getCateImage() {
        return cateImage;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateId(long cateId) {
        this.cateId = cateId;
    }

    public void setCateImage(String cateImage) {
        this.cateImage = cateImage;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }
}
