/*
 * Collects the options for BannerImagePopActivity in a Serializable object whose setters return
 * it, so calls can be chained. BannerImagePopActivity.launchActivity reads it through its getters
 * and turns the values into Intent extras, which the activity's onCreate reads back.
 */
package com.quanoto.modules.image;

import java.io.Serializable;
import java.util.ArrayList;

public class BannerImgPopBuilder implements Serializable {
    private static final long serialVersionUID = 262511862190736723L;
    private boolean mScrollInterval;

    private boolean mAutoScroll;

    /**
     * Loop scroll and the page indicator both default to true. The activity uses the same defaults
     * when an extra is absent.
     */
    private boolean mLoopScroll = true;

    private boolean mShowPageIndicator = true;

    private boolean mNeedLongPress;

    private ArrayList<String> mImageUrlList;

    private ArrayList<String> mImageLabelList;

    private long goodsId;

    private int mPosition;

    /**
     * The list is stored as given. If it is null or empty, the launched activity finishes at once.
     */
    public BannerImgPopBuilder(ArrayList<String> imageUrlList) {
        this.mImageUrlList = imageUrlList;
    }

    public boolean isScrollInterval() {
        return mScrollInterval;
    }

    public BannerImgPopBuilder setScrollInterval(boolean mScrollInterval) {
        this.mScrollInterval = mScrollInterval;
        return this;
    }

    public boolean isAutoScroll() {
        return mAutoScroll;
    }

    public BannerImgPopBuilder setAutoScroll(boolean mAutoScroll) {
        this.mAutoScroll = mAutoScroll;
        return this;
    }

    public ArrayList<String> getImageUrlList() {
        return mImageUrlList;
    }

    public BannerImgPopBuilder setImageUrlList(ArrayList<String> mImageUrlList) {
        this.mImageUrlList = mImageUrlList;
        return this;
    }

    public ArrayList<String> getImageLabelList() {
        return mImageLabelList;
    }

    public BannerImgPopBuilder setImageLabelList(ArrayList<String> mImageLabelList) {
        this.mImageLabelList = mImageLabelList;
        return this;
    }

    public boolean isShowPageIndicator() {
        return mShowPageIndicator;
    }

    public BannerImgPopBuilder setShowPageIndicator(boolean mShowPageIndicator) {
        this.mShowPageIndicator = mShowPageIndicator;
        return this;
    }

    public boolean isNeedLongPress() {
        return mNeedLongPress;
    }

    public BannerImgPopBuilder setNeedLongPress(boolean mNeedLongPress) {
        this.mNeedLongPress = mNeedLongPress;
        return this;
    }

    public boolean isLoopScroll() {
        return mLoopScroll;
    }

    public BannerImgPopBuilder setLoopScroll(boolean mLoopScroll) {
        this.mLoopScroll = mLoopScroll;
        return this;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * 0-based index of the first page shown. It also picks the first label.
     */
    public BannerImgPopBuilder setPosition(int mPosition) {
        this.mPosition = mPosition;
        return this;
    }

    /**
     * 0 is the default, and the activity also falls back to 0 when the extra is missing.
     */
    public BannerImgPopBuilder setGoodsId(long goodsId) {
        this.goodsId = goodsId;
        return this;
    }

    public long getGoodsId() {
        return goodsId;
    }
}
