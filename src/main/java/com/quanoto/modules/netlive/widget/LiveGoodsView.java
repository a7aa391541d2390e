/*
 * Adapts SingleGoodsView for live pages as an image-focused card. setData sets card type 3 and
 * blanks the self flag, goods-count label and title on the model before the base renders it. It
 * then applies an IMAGE_ALL label layout and, when the goods carry a live tag, draws a square live
 * badge in the upper-left corner. Last, it hides the title and calls setIntroduceOne.
 */
package com.quanoto.modules.netlive.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.quanoto.R;
import com.quanoto.modules.brick.GoodsImageLabelView;
import com.quanoto.modules.brick.goods.goodsview.SingleGoodsView;
import com.quanoto.modules.brick.goods.goodsview.GoodsLabelParams;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.image.ImageLoader;

public class LiveGoodsView extends SingleGoodsView {
    public LiveGoodsView(Context context, int width) {
        super(context, width);
    }

    public LiveGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LiveGoodsView(Context context) {
        super(context);
    }

    /**
     * Left empty, so this card installs no click handling through this hook.
     */
    @Override
    protected void setOnClick() {

    }

    @Override
    public void setData(ListSingleGoods listSingleGoods, int width, int height) {
        // The type and the cleared fields are set before super.setData so the base renders with
        // them; the model passed in keeps these changes.
        setSingleGoodsType(3);
        listSingleGoods.setSelf(0);
        listSingleGoods.setGoodsNumLabel("");
        listSingleGoods.setTitle("");
        super.setData(listSingleGoods, width, height);
        // Label params are built after the base data is set, from the card's mWidth and mHeight,
        // with IMAGE_ALL labels and the ONE_DIVIDE_THREE upper-left style.
        GoodsLabelParams positionLabelConfig = new GoodsLabelParams(listSingleGoods, mWidth, mHeight)
                .setLabelType(GoodsImageLabelView.LabelType.IMAGE_ALL)
                .setUpLeftType(GoodsImageLabelView.UpLeftType.ONE_DIVIDE_THREE);
        mGoodsImageLabelView.setData(positionLabelConfig);

        // With a live tag, the upper-left slot shows the local az7 drawable at a 1:1 ratio and the
        // benefit label is hidden; without a tag, both stay as the label setup left them.
        if (listSingleGoods.isHasLiveTag()) {
            mGoodsImageLabelView.getUpLeftImage().setVisibility(VISIBLE);
            mGoodsImageLabelView.getUpLeftImage().setAspectRatio(1.0F);
            ImageLoader.loadResource(R.drawable.az7, mGoodsImageLabelView.getUpLeftImage());
            mGoodsImageLabelView.getBenefitPointLabel().setVisibility(GONE);
        }

        mTitleTv.setVisibility(GONE);

        setIntroduceOne();
    }
}
