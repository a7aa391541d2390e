/*
 * Heading entry tagged type 1, built from a title and style and optionally a link. The
 * three-argument constructor delegates to the two-argument one, so both set the type the same way,
 * then it adds the url.
 */
package com.quanoto.modules.classify.model.list;

/**
 * 分类title的item
 *
 */
public class ClassifyListTitleItem extends ClassifyListBaseItem{

    private static final long serialVersionUID = -6370728259994704538L;
    private String title;

    /**
     * 1 默认 2 常见分类（常见分类的黄色）
     */
    private int style;
    private String url;

    /**
     * Leaves url null; use the three-argument form or setUrl to supply a link.
     */
    public ClassifyListTitleItem(String title, int style) {
        this.type = 1;
        this.title = title;
        this.style = style;
    }

    public ClassifyListTitleItem(String title, int style, String url) {
        this(title, style);
        this.url = url;
    }

    public int getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Values other than the documented 1 and 2 are accepted without a check.
     */
    public void setStyle(int style) {
        this.style = style;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
