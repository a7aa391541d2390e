package com.quanoto.modules.seeding.tab.model;

import com.quanoto.modules.brick.adapter.BaseItem;

/**
 * One picture of a one-to-N row ({@link OneToNFeedVo}): its image, its link, its tracking scm and
 * its position (counted across all groups of the feed, from 1).
 */
public class OneToNItemFeedVo implements BaseItem {
    private static final long serialVersionUID = 1L;

    private String img;
    private String scmInfo;
    private int position;
    /** What the picture opens. */
    private String link;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getScmInfo() {
        return scmInfo;
    }

    public void setScmInfo(String scmInfo) {
        this.scmInfo = scmInfo;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public String getItemId() {
        return null;
    }

    /** The row's adapter gives every picture the same holder. */
    @Override
    public int getItemType() {
        return 0;
    }
}
