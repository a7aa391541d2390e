/*
 * View-more entry built with a title, link and tracking string and tagged type 3. Title and zone
 * are public and writable, while url is private and can only be read through getUrl.
 */
package com.quanoto.modules.classify.model.list;

/**
 * 查看更多item
 *
 */
public class ClassifyListMoreItem extends ClassifyListBaseItem{

    private static final long serialVersionUID = 4980153442182715873L;

    public String title;
    private String url;
    public String zone;

    public ClassifyListMoreItem(String title, String url, String zone) {
        this.type = 3;
        this.title = title;
        this.url = url;
        this.zone = zone;
    }

    public String getUrl() {
        return url;
    }
}
