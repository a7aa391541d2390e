package com.quanoto.modules.main.model.spring;

import java.io.Serializable;

/**
 * One category of the discovery category strip (ZDMDiscoveryCategoryWidget): its image and title.
 */
public class DiscoveryCategoryItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String imageUrl;
    private String title;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
