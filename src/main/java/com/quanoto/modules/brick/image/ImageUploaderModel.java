package com.quanoto.modules.brick.image;

import java.io.Serializable;

/**
 * Answer of an image upload: the url the uploaded image can be read from.
 */
public class ImageUploaderModel implements Serializable {
    private static final long serialVersionUID = 5290417719371803313L;

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
