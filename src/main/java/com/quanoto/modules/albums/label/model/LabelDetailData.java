/*
 * Serializable holder for one label's detail: its tag name, a share URL, recommended labels,
 * recommended goods, and a page of recommended albums held as a LabelDetailAlbumRec. It only
 * stores and returns what it is given. The getters pass back the same list and object references
 * that were set, so a caller that changes a returned list changes this object's content.
 */
package com.quanoto.modules.albums.label.model;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.spring.ui.label.labelmodel.LabelRecyclerLabelItem;

import java.io.Serializable;
import java.util.List;

public class LabelDetailData implements Serializable {

    private static final long serialVersionUID = 14778395006743066L;
    private String tagName;
    private String h5ShareUrl;
    private List<LabelRecyclerLabelItem> tagRecList;
    private List<ListSingleGoods> goodsRecList;
    private LabelDetailAlbumRec albumRecPageInfo;

    public LabelDetailAlbumRec getAlbumRecPageInfo() {
        return albumRecPageInfo;
    }

    public List<ListSingleGoods> getGoodsRecList() {
        return goodsRecList;
    }

    public String getH5ShareUrl() {
        return h5ShareUrl;
    }

    public String getTagName() {
        return tagName;
    }

    public List<LabelRecyclerLabelItem> getTagRecList() {
        return tagRecList;
    }

    public void setAlbumRecPageInfo(LabelDetailAlbumRec albumRecPageInfo) {
        this.albumRecPageInfo = albumRecPageInfo;
    }

    public void setGoodsRecList(List<ListSingleGoods> goodsRecList) {
        this.goodsRecList = goodsRecList;
    }

    public void setH5ShareUrl(String h5ShareUrl) {
        this.h5ShareUrl = h5ShareUrl;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTagRecList(List<LabelRecyclerLabelItem> tagRecList) {
        this.tagRecList = tagRecList;
    }
}
