package com.quanoto.goodsdetail.widget.banner.presenter;

import android.view.View;

import com.quanoto.goodsdetail.model.GoodsColorSelection;
import com.quanoto.goodsdetail.widget.GoodsDetailColorItemView417;

import java.util.List;

/**
 * A tap on a colour of the colour card: the colour becomes the selected one; the first item brings
 * back the goods' own pictures, any other shows the pictures of all colours from this colour's
 * first one, labelled with their property values.
 */
public class ColorItemClickListener2 implements View.OnClickListener {
    private final BannerPresenter mPresenter;
    private final GoodsDetailColorItemView417 mItemView;
    private final List<String> mImageList;
    private final List<String> mPropertyList;

    public ColorItemClickListener2(BannerPresenter presenter, GoodsDetailColorItemView417 itemView,
                                   List<String> imageList, List<String> propertyList) {
        mPresenter = presenter;
        mItemView = itemView;
        mImageList = imageList;
        mPropertyList = propertyList;
    }

    @Override
    public void onClick(View v) {
        int position = mItemView.getPosition();
        if (position == mPresenter.mSelectColorPosition && (position != 0 || !mPresenter.mColorSwitched)) {
            return;
        }
        GoodsDetailColorItemView417 last = mPresenter.mAllColorItemViews.get(mPresenter.mSelectColorPosition);
        if (last != null) {
            last.setStatus(GoodsDetailColorItemView417.Status.UNSELECTED);
        }
        mItemView.setStatus(GoodsDetailColorItemView417.Status.SELECTED);
        mPresenter.mSelectColorPosition = position;
        if (position == 0) {
            mPresenter.mColorSwitched = false;
            mPresenter.setBannerData(mPresenter.mGoodsDetail.bannerImgUrlList, 0, true, true, null);
        } else {
            mPresenter.mColorSwitched = true;
            mPresenter.setBannerData(mImageList, firstImageOf(position), false, true, mPropertyList);
        }
        mPresenter.mView.onColorScroll(mItemView);
    }

    /** Images of the colours before this one (the first item adds none) come first in the list. */
    private int firstImageOf(int position) {
        int start = 0;
        List<GoodsColorSelection.GoodsColorImages> selections = mPresenter.mGoodsDetail.colorSelection.getSelections();
        for (int i = 1; i < position && i < selections.size(); i++) {
            List<String> details = selections.get(i).getDetails();
            start += details == null ? 0 : details.size();
        }
        return start;
    }
}
