package com.quanoto.share;

import java.io.Serializable;

/**
 * 分享渠道
 */
public class ShareChannel implements Serializable {

    /** 版本号. */
    private static final long serialVersionUID = 775342839200014938L;

    /** 渠道图片. */
    private String imageUrl;

    /** 分享渠道. */
    private String shareChannel;

    /** 分享类型. */
    private int shareType;

    /**
     * Gets the image url.
     *
     * @return the image url
     */
    public String getImageUrl() {
        // Null unless set; this class only holds values and checks nothing.
        return imageUrl;
    }

    /**
     * Gets the share channel.
     *
     * @return the share channel
     */
    public String getShareChannel() {
        return shareChannel;
    }

    /**
     * Gets the share type.
     *
     * @return the share type
     */
    public int getShareType() {
        // A primitive int, so a share type that was never set reads as 0, not null.
        return shareType;
    }

    /**
     * Sets the image url.
     *
     * @param imageUrl
     *            the new image url
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Sets the share channel.
     *
     * @param shareChannel
     *            the new share channel
     */
    public void setShareChannel(String shareChannel) {
        this.shareChannel = shareChannel;
    }

    /**
     * Sets the share type.
     *
     * @param shareType
     *            the new share type
     */
    public void setShareType(int shareType) {
        // No range check; any int is stored as given.
        this.shareType = shareType;
    }

}
