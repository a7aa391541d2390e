package com.quanoto.modules.search.model.brand;

import java.io.Serializable;

/**
 * A text tag shown beside a brand in the search list (authorised tag, coupon tips, head tags).
 * tagType tells how it is drawn; BrandLinkView treats its TYPE_BRAND value as the brand tag.
 */
public class ExtendTagVo implements Serializable {

    private static final long serialVersionUID = -3318406421570613287L;

    private String tagName;
    private int tagType;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }
}
