package com.quanoto.modules.goodsdetail.newarch.presenter;

import android.view.View;

import com.quanoto.goodsdetail.model.GoodsColorSelection;
import com.quanoto.modules.goodsdetail.newarch.widget.GoodsDetailColorItemView;

import java.util.List;

/**
 * A tap on a colour of the colour card: the colour becomes the selected one; the first item brings
 * back the goods' own pictures, any other shows the pictures of the colours after the first from
 * this colour's first one.
 */
public class ColorItemClickListener implements View.OnClickListener {
    private final GoodsDetailBannerPresenter mPresenter;
    private final GoodsDetailColorItemView mItemView;
    private final List<String> mImageList;

    public ColorItemClickListener(GoodsDetailBannerPresenter presenter, GoodsDetailColorItemView itemView,
                                  List<String> imageList) {
        mPresenter = presenter;
        mItemView = itemView;
        mImageList = imageList;
    }

    @Override
    public void onClick(View v) {
        int position = mItemView.getPosition();
        if (position == mPresenter.mSelectedColorIndex && (position != 0 || !mPresenter.mColorChanged)) {
            return;
        }
        GoodsDetailColorItemView last = mPresenter.mColorViews.get(mPresenter.mSelectedColorIndex);
        if (last != null) {
            last.setStatus(GoodsDetailColorItemView.Status.UNSELECTED);
        }
        mItemView.setStatus(GoodsDetailColorItemView.Status.SELECTED);
        mPresenter.mSelectedColorIndex = position;
        if (position == 0) {
            mPresenter.mColorChanged = false;
            mPresenter.setBannerData(mPresenter.mGoodsDetail.getBannerImgUrlList(), 0, true, true);
        } else {
            mPresenter.mColorChanged = true;
            mPresenter.setBannerData(mImageList, firstImageOf(position), false, true);
        }
        mPresenter.mView.onColorScroll(mItemView);
    }

    /** Images of the colours before this one (the first item adds none) come first in the list. */
    private int firstImageOf(int position) {
        int start = 0;
        List selections = mPresenter.mGoodsDetail.getColorSelection().getSelections();
        for (int i = 1; i < position && i < selections.size(); i++) {
            List<String> details = ((GoodsColorSelection.GoodsColorImages) selections.get(i)).getDetails();
            start += details == null ? 0 : details.size();
        }
        return start;
    }
}
