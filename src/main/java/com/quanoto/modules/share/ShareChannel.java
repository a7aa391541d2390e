/*
 * A serializable holder for one sharing option: a channel string, an integer share type and an
 * optional image URL. All fields are set through setters or the static factory.
 */
package com.quanoto.modules.share;

import java.io.Serializable;

public class ShareChannel implements Serializable {
    private static final long serialVersionUID = 775342839200014938L;
    private String imageUrl;
    private String shareChannel;
    private int shareType;

    /**
     * Sets only the channel string and the type; the image URL stays null until setImageUrl is
     * called.
     */
    public static ShareChannel createShareChannel(String str, int i) {
        ShareChannel shareChannel = new ShareChannel();
        shareChannel.setShareChannel(str);
        shareChannel.setShareType(i);
        return shareChannel;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getShareChannel() {
        return this.shareChannel;
    }

    public int getShareType() {
        return this.shareType;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setShareChannel(String shareChannel) {
        this.shareChannel = shareChannel;
    }

    public void setShareType(int i) {
        this.shareType = i;
    }
}
