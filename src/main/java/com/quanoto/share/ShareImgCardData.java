package com.quanoto.share;

import java.io.Serializable;
import java.util.List;

/**
 * 分享数据对象
 */
public class ShareImgCardData implements Serializable {

    /** serialVersionUID. */
    private static final long serialVersionUID = 2696316078479262206L;

    /** 二维码链接. */
    private String qrUrl;

    /** 卡片头部 resource ID. */
    private int headerDrawable;

    /** 卡片中的media 图片链接. */
    private List<String> imgUrls;

    /** 生成图片的宽度. */
    private int imageWidthPx;

    /** 生成图片的高度. */
    private int imageHeightPx;

    /**
     * Instantiates a new share img card data.
     */
    public ShareImgCardData() {
        // Leaves every field at its default: null URL and list, and 0 for the resource id and both
        // pixel sizes.
        super();
    }

    /**
     * Instantiates a new share img card data.
     *
     * @param qrUrl
     *            the qr url
     * @param headerDrawable
     *            the header resource id
     * @param imgUrls
     *            the img urls
     * @param imageWidthPx
     *            the image width px
     * @param imageHeightPx
     *            the image height px
     */
    public ShareImgCardData(String qrUrl, int headerDrawable, List<String> imgUrls, int imageWidthPx, int imageHeightPx) {
        super();
        this.qrUrl = qrUrl;
        this.headerDrawable = headerDrawable;
        // The list is stored by reference, so later changes by the caller show through getImgUrls.
        this.imgUrls = imgUrls;
        // Width and height are stored as given, with no check that they are positive.
        this.imageWidthPx = imageWidthPx;
        this.imageHeightPx = imageHeightPx;
    }

    public int getHeaderDrawable() {
        // 0 is never a valid Android resource id, so 0 here means no header was set.
        return headerDrawable;
    }

    public int getImageHeightPx() {
        return imageHeightPx;
    }

    public int getImageWidthPx() {
        return imageWidthPx;
    }

    public List<String> getImgUrls() {
        // Returns the stored list itself, so changes made through it alter this object.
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

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public void setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
    }

}
