package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;

import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.goodsdetail.model.GoodsNoWorryInfo;
import com.quanoto.goodsdetail.popup.GoodsNoWorryPopWindow;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.image.ImageLoader;

/**
 * The goods page's worry-free service sheet: the built sheet filled from the goods' info as the
 * built service row fills it (items, icon, subtitle, and a bottom link when it has title and url).
 */
public class NoWorryDialog extends GoodsNoWorryPopWindow {

    public NoWorryDialog(Context context, GoodsNoWorryInfo info) {
        super(context);
        if (info == null || CollectionUtils.isEmpty(info.goodsNoWorryItemInfoList)) {
            return;
        }
        mItemInfoList = info.goodsNoWorryItemInfoList;
        mFloatIcon = info.floatIcon;
        mSubTitle = info.subTitle;
        mFloatLinkTitle = info.floatLinkTitle;
        mFloatLinkUrl = info.floatLinkUrl;
        ImageLoader.bindImage(new ImageRequestBuilder().setImageUrl(mFloatIcon).setSize(90, 20).setImageView(mIconIv));
        if (StringUtils.isNotBlank(mSubTitle)) {
            mTitleTv.setText(mSubTitle);
        }
        mData.clear();
        mData.addAll(mItemInfoList);
        if (StringUtils.isNotBlank(mFloatLinkTitle) && StringUtils.isNotBlank(mFloatLinkUrl)) {
            GoodsNoWorryInfo.GoodsNoWorryBottomInfo bottom = new GoodsNoWorryInfo.GoodsNoWorryBottomInfo();
            bottom.floatLinkTitle = mFloatLinkTitle;
            bottom.floatLinkUrl = mFloatLinkUrl;
            mData.add(bottom);
        }
        mAdapter.setData(mData);
    }
}
