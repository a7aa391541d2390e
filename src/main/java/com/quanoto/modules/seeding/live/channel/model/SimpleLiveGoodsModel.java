/*
 * Holds the channel list's goods row, converted by ChannelManager's parser from a feed row with
 * the goods code; its item type ties it to SimpleLiveGoodsViewHolder. Unlike live rooms and banner
 * tiles, it carries no statistics position.
 */
package com.quanoto.modules.seeding.live.channel.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.live.channel.holder.SimpleLiveGoodsViewHolder;

import java.io.Serializable;
import java.util.List;

/**
 * The goods row of the channel list (up to three goods tiles and the link the row opens), drawn by
 * SimpleLiveGoodsViewHolder.
 */
public class SimpleLiveGoodsModel implements BaseItem {
    private static final long serialVersionUID = -6514306412779353218L;

    private String link;
    /**
     * Tiles in the order the feed lists them.
     */
    private List<LiveFeedGoodsInfoView> liveFeedGoodsInfoViewList;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public List<LiveFeedGoodsInfoView> getLiveFeedGoodsInfoViewList() {
        return liveFeedGoodsInfoViewList;
    }

    public void setLiveFeedGoodsInfoViewList(List<LiveFeedGoodsInfoView> liveFeedGoodsInfoViewList) {
        this.liveFeedGoodsInfoViewList = liveFeedGoodsInfoViewList;
    }

    @Override
    public int getItemType() {
        // The holder's TAG is the type, so the adapter picks that holder for this row.
        return SimpleLiveGoodsViewHolder.TAG;
    }

    @Override
    public String getItemId() {
        // This row has no id.
        return null;
    }

    /** One goods tile: its picture and name. */
    public static class LiveFeedGoodsInfoView implements Serializable {
        /**
         * Fixed, so serialized tiles stay readable across builds of this class.
         */
        private static final long serialVersionUID = 3349226006113917722L;

        private String imageUrl;
        private String goodsName;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }
    }
}
