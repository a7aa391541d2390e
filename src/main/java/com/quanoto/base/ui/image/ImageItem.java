package com.quanoto.base.ui.image;

/**
 * An image of a banner or image row: its url, and whether it shows the same as another item (so a
 * banner keeps its pages when the same items come again).
 */
public interface ImageItem {

    String getQuanotoImageUrl();

    boolean equalModel(ImageItem other);
}
