package com.quanoto.modules.seeding.live.play.model;

import java.io.Serializable;

/**
 * The "more live rooms" entry of a room detail: its icon, its text and the page it opens.
 */
public class MoreLiveJumpInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String url;
    private String pic;
    private String desc;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
