package com.quanoto.modules.comment.order.model;

import java.io.Serializable;

/**
 * A banner of the comment pages (comment center, comment done page): a picture that opens a link.
 */
public class CommentBannerView implements Serializable {
    private static final long serialVersionUID = 1L;

    private String pic;
    private String link;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
