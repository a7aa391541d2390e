/*
 * Pairs a full image path with an optional thumbnail path. The one-argument constructor leaves the
 * thumbnail null until setThumbnailPath is called.
 */
package com.quanoto.spring.model.imagepicker;

import java.io.Serializable;

public class Image implements Serializable {

	private static final long serialVersionUID = -3016498985227120893L;
	// 图片路径
    private String imagePath;
    // 缩略图路径
    private String thumbnailPath;

    public Image(String imagePath) {
        this.imagePath = imagePath;
    }

    public Image(String imagePath, String thumbnailPath) {
        this.imagePath = imagePath;
        this.thumbnailPath = thumbnailPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    /**
     * Replaces imagePath, the value getImagePath then returns; the thumbnail path is left
     * unchanged.
     */
    public void setPath(String path) {
        this.imagePath = path;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}
