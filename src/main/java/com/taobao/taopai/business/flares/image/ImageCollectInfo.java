/*
 * Holds one public, mutable type string for collected image info.
 */
package com.taobao.taopai.business.flares.image;

public class ImageCollectInfo {
    public String mType;
}
