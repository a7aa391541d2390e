package com.quanoto.spring.model.image;

/**
 * An image that the banner and linear image widgets show: they only read its url.
 */
public interface ImageModel {

    String getQuanotoImageUrl();
}
