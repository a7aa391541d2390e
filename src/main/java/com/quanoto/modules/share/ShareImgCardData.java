/*
 * Serializable holder for an image share card: a QR URL, a header drawable resource id, the image
 * URL list, a target image size in pixels and an image name. The constructor sets all six fields,
 * and each field has a plain getter and setter. The list reference is stored and returned as
 * given, not copied.
 */
package com.quanoto.modules.share;

import java.io.Serializable;
import java.util.List;

public class ShareImgCardData implements Serializable {
    /**
     * Explicit serialization id; changing it makes instances serialized under the old value fail
     * to load.
     */
    private static final long serialVersionUID = 2696316078479262206L;

    private String qrUrl;

    private int headerDrawable;

    /**
     * Nothing here checks for a null or empty list.
     */
    private List<String> imgUrls;

    private int imageWidthPx;
    private int imageHeightPx;

    private String imgName;

    public ShareImgCardData(String qrUrl, int headerDrawable, List<String> imgUrls, int imageWidthPx, int imageHeightPx, String imgName) {
        this.qrUrl = qrUrl;
        this.headerDrawable = headerDrawable;
        this.imgUrls = imgUrls;
        this.imageWidthPx = imageWidthPx;
        this.imageHeightPx = imageHeightPx;
        this.imgName = imgName;
    }

    public int getHeaderDrawable() {
        return headerDrawable;
    }

    public int getImageHeightPx() {
        return imageHeightPx;
    }

    public int getImageWidthPx() {
        return imageWidthPx;
    }

    public String getImgName() {
        return imgName;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public String getQrUrl() {
        return qrUrl;
    }

    public void setHeaderDrawable(int headerDrawable) {
        this.headerDrawable = headerDrawable;
    }

    public void setImageHeightPx(int imageHeightPx) {
        this.imageHeightPx = imageHeightPx;
    }

    public void setImageWidthPx(int imageWidthPx) {
        this.imageWidthPx = imageWidthPx;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public void setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
    }

}
