/*
 * A row in a category's full brand list, holding display text, a header flag and the position of
 * its section's first row. All three are set together by the only constructor. The fields are
 * public, so they can also change without the setters.
 */
package com.quanoto.spring.model.brand;

import java.io.Serializable;

/**
 * 分类全部品牌列表中的item
 *
 */
public class CategoryAllBrandsItem implements Serializable {
    /**
     * Serialization checks the class name as well as this id, so sharing the value with
     * AlphaBrandsItem does not let one class stand in for the other.
     */
    private static final long serialVersionUID = -6924375437257585653L;
    public int sectionFirstPosition;
    public boolean isHeader;
    public String text;
    
    public CategoryAllBrandsItem(String text,boolean isHeader,int sectionFirstPosition){
        this.isHeader = isHeader;
        this.text = text;
        this.sectionFirstPosition = sectionFirstPosition;
    }

    public int getSectionFirstPosition() {
        return sectionFirstPosition;
    }

    public String getText() {
        return text;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setIsHeader(boolean isHeader) {
        this.isHeader = isHeader;
    }

    public void setSectionFirstPosition(int sectionFirstPosition) {
        this.sectionFirstPosition = sectionFirstPosition;
    }

    public void setText(String text) {
        this.text = text;
    }
        

}
