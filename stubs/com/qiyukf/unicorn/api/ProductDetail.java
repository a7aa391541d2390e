// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): a local, in-memory chat with
// no server behind it.
package com.qiyukf.unicorn.api;

import java.io.Serializable;

/** A product card sent into the chat. */
public class ProductDetail implements Serializable, Cloneable {
    private String title;
    private String desc;
    private String note;
    private String picture;
    private String url;
    private int show;
    private boolean alwaysSend;
    private boolean openReselect;
    private String reselectText;
    private String goodsName;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
    public String getPicture() { return picture; }
    public void setPicture(String picture) { this.picture = picture; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public int getShow() { return show; }
    public void setShowToUser(int show) { this.show = show; }
    public boolean isAlwaysSend() { return alwaysSend; }
    public void setAlwaysSend(boolean alwaysSend) { this.alwaysSend = alwaysSend; }
    public boolean isOpenReselect() { return openReselect; }
    public void setOpenReselect(boolean openReselect) { this.openReselect = openReselect; }
    public String getReselectText() { return reselectText; }
    public void setReselectText(String reselectText) { this.reselectText = reselectText; }
    public String getGoodsName() { return goodsName; }
    public void setGoodsName(String goodsName) { this.goodsName = goodsName; }

    /** A card needs at least a title or a link. */
    public boolean valid() {
        return (title != null && !title.isEmpty()) || (url != null && !url.isEmpty());
    }

    @Override
    public ProductDetail clone() {
        try {
            return (ProductDetail) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProductDetail)) {
            return false;
        }
        ProductDetail p = (ProductDetail) o;
        return same(title, p.title) && same(desc, p.desc) && same(note, p.note) && same(picture, p.picture)
                && same(url, p.url) && show == p.show;
    }

    @Override
    public int hashCode() {
        return (title == null ? 0 : title.hashCode()) * 31 + (url == null ? 0 : url.hashCode());
    }
}
