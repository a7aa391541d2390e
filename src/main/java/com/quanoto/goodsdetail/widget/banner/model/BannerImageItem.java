package com.quanoto.goodsdetail.widget.banner.model;

import android.graphics.drawable.Drawable;

import com.quanoto.goodsdetail.model.CommentBarrage;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsGroupBuyEntrance;
import com.quanoto.goodsdetail.model.MainPictureButton;
import com.quanoto.sku.datamodel.SkuDataModel;

import app.ui.corner.ListItem;

/**
 * One page of the goods-detail banner: a picture (with what is drawn over it on the first page) or,
 * for the video page, the video and how it plays.
 */
public class BannerImageItem implements ListItem {
    private static final long serialVersionUID = 1L;

    public String imgUrl;
    public boolean isPreview;
    public int width;
    public int height;
    public boolean resizeEnabled;
    public int resizeWidth;
    public int resizeHeight;
    /** Shown while the first picture loads. */
    public transient Drawable placeholderDrawable;
    /** Which overlay the first picture carries (deposit, group buy, quality goods, comments). */
    public int type;
    public boolean isFactory;
    public MainPictureButton mainPictureButton;
    public GoodsGroupBuyEntrance groupBuyEntrance;
    public CommentBarrage commentBarrage;

    public String videoUrl;
    public String tag;
    public GoodsDetail goodsDetail;
    public transient SkuDataModel skuDataModel;
    public boolean mute = true;
    public boolean needPlay;
    public boolean autoShow;
    public long currentPosition;
}
