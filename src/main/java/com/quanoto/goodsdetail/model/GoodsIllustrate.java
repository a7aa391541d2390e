package com.quanoto.goodsdetail.model;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;

/**
 * The goods' service notes: short lines for the detail page and the layer's detailed entries.
 */
public class GoodsIllustrate implements Serializable {
    private static final long serialVersionUID = -4407996510383225315L;

    public String title;
    public List<String> contents;
    public String detailTitle;
    public List<DetailContentsEntity> detailContents;

    public String getTitle() {
        return title;
    }

    public List<String> getContents() {
        return contents;
    }

    public String getDetailTitle() {
        return detailTitle;
    }

    public List<DetailContentsEntity> getDetailContents() {
        return detailContents;
    }

    /**
     * One detailed entry of the layer.
     */
    public static class DetailContentsEntity implements ListItem {
        private static final long serialVersionUID = 6015230918474419906L;

        public String icon;
        public String title;
        /** Content, may hold html links. */
        public String content;
        public String utScm;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
