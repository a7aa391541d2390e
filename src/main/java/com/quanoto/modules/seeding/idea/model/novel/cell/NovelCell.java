/*
 * One content block of a novel-style article. It is tagged by resourceType and carries one
 * matching payload: text, image URL, video, goods, article list, coupon or user info. As a
 * BaseItem it lets a list adapter call getItemType to choose the view holder layout. Only
 * resourceType and, for goods, the goods style decide that result. paddingTop and the payload
 * fields are plain storage read by the holders.
 */
package com.quanoto.modules.seeding.idea.model.novel.cell;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.idea.viewholder.ContentHtmlTextViewHolder;
import com.quanoto.modules.seeding.idea.viewholder.ContentImageViewHolder;
import com.quanoto.modules.seeding.idea.viewholder.ContentInsertArticleViewHolder;
import com.quanoto.modules.seeding.idea.viewholder.ContentInsertBigGoodsViewHolder;
import com.quanoto.modules.seeding.idea.viewholder.ContentInsertCouponHolder;
import com.quanoto.modules.seeding.idea.viewholder.ContentInsertOccupyViewHolder;
import com.quanoto.modules.seeding.idea.viewholder.ContentInsertOneGoodsRankViewHolder;
import com.quanoto.modules.seeding.idea.viewholder.ContentInsertOneGoodsViewHolder;
import com.quanoto.modules.seeding.idea.viewholder.ContentInsertTwoGoodsViewHolder;
import com.quanoto.modules.seeding.idea.viewholder.ContentInsertUserViewHolder;
import com.quanoto.modules.seeding.idea.viewholder.ContentVideoViewHolder;
import com.quanoto.modules.video.models.VideoCell;

import java.util.List;

public class NovelCell implements BaseItem {

    private static final long serialVersionUID = 5157676575569699533L;

    /**
     * 内容的顶部偏移
     */
    private int paddingTop;

    /**
     * 内容类型
     */
    private String resourceType;

    /**
     * 文字内容
     */
    private String text;

    /**
     * 图片链接
     */
    private String imageUrl;

    /**
     * 视频内容
     */
    private VideoCell videoCell;

    /**
     * 商品内容
     */
    private GoodsCell goodsCell;

    /**
     * 文章内容
     */
    private List<NovelArticleInfo> articleInfo;

    /**
     * 优惠券
     */
    private NovelCouponInfo couponCell;

    /**
     * 用户信息
     */
    private NovelUserInfo userInfo;

    /**
     * No id is supplied for these items; the method always returns null.
     */
    @Override
    public String getItemId() {
        return null;
    }

    @Override
    public int getItemType() {
        // For "goods" the holder follows GoodsCell.getGoodsStyle: -1 gives rank, 1 single, 2
        // double and 4 big. Any other style, for example 3 or 0, and a missing GoodsCell all use
        // the occupy layout.
        if ("goods".equals(resourceType)) {
            if (null == goodsCell) {
                return ContentInsertOccupyViewHolder.layoutId;
            }
            // 排行样式
            if (goodsCell.getGoodsStyle() == -1) {
                // The rank style uses the holder's layoutId2, not its layoutId.
                return ContentInsertOneGoodsRankViewHolder.layoutId2;
            } else if (goodsCell.getGoodsStyle() == 1) {
                return ContentInsertOneGoodsViewHolder.layoutId;
            } else if (goodsCell.getGoodsStyle() == 2) {
                return ContentInsertTwoGoodsViewHolder.layoutId;
            } else if (goodsCell.getGoodsStyle() == 4) {
                return ContentInsertBigGoodsViewHolder.layoutId;
            } else {
                return ContentInsertOccupyViewHolder.layoutId;
            }
        } else if ("image".equals(resourceType)) {
            return ContentImageViewHolder.IMAGE_ITEM_TYPE;
        } else if ("video".equals(resourceType)) {
            return ContentVideoViewHolder.viewType;
        } else if ("text".equals(resourceType) || "head".equals(resourceType)) {
            // "text" and "head" blocks share one HTML text view type.
            return ContentHtmlTextViewHolder.HTML_TEXT_ITEM_TYPE;
        } else if ("user".equals(resourceType)) {
            return ContentInsertUserViewHolder.layoutId;
        } else if ("article".equals(resourceType)) {
            return ContentInsertArticleViewHolder.layoutId;
        } else if ("coupon".equals(resourceType)) {
            return ContentInsertCouponHolder.layoutId;
        } else {
            return ContentInsertOccupyViewHolder.layoutId;
        }
    }

    public List<NovelArticleInfo> getArticleInfo() {
        return articleInfo;
    }

    public NovelCouponInfo getCouponCell() {
        return couponCell;
    }

    public GoodsCell getGoodsCell() {
        return goodsCell;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getText() {
        return text;
    }

    public NovelUserInfo getUserInfo() {
        return userInfo;
    }

    public VideoCell getVideoCell() {
        return videoCell;
    }

    public void setArticleInfo(List<NovelArticleInfo> articleInfo) {
        this.articleInfo = articleInfo;
    }

    public void setCouponCell(NovelCouponInfo couponCell) {
        this.couponCell = couponCell;
    }

    public void setGoodsCell(GoodsCell goodsCell) {
        this.goodsCell = goodsCell;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUserInfo(NovelUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setVideoCell(VideoCell videoCell) {
        this.videoCell = videoCell;
    }
}
