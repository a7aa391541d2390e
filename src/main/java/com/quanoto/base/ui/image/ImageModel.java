/*
 * Describes an image by its URL, with a way to tell two models equal.
 */
package com.quanoto.base.ui.image;

public interface ImageModel {
    boolean equalModel(ImageModel model);

    String getQuanotoImageUrl();
}
