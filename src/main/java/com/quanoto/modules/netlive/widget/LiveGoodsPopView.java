/*
 * Shows one goods item as a compact popup row: a 40dp square image with labels, the title and the
 * price. initView inflates the layout and finds the three child views. setData fills them from a
 * PurchaseGoods and needs a non-null model.
 */
package com.quanoto.modules.netlive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.modules.brick.GoodsImageLabelView;
import com.quanoto.modules.brick.goods.goodsview.GoodsPriceView;
import com.quanoto.modules.brick.goods.goodsview.GoodsLabelParams;
import com.quanoto.modules.netlive.model.purchase.PurchaseGoods;

public class LiveGoodsPopView extends RelativeLayout {

    private GoodsImageLabelView mGoodsImageLabelView;
    private TextView mTitleTv;
    private GoodsPriceView mPriceView;

    public LiveGoodsPopView(Context context) {
        this(context, null);
    }

    public LiveGoodsPopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveGoodsPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.live_goods_pop_view, this);
        mGoodsImageLabelView = (GoodsImageLabelView) findViewById(R.id.d4i);
        mTitleTv = (TextView) findViewById(R.id.d4j);
        mPriceView = (GoodsPriceView) findViewById(R.id.d4k);
    }

    public void setData(PurchaseGoods purchaseGoodsModel) {
        // Clears the model's average-price label before the label params read it; the caller's
        // object keeps this change.
        purchaseGoodsModel.setAveragePriceLable(null);
        GoodsLabelParams config = new GoodsLabelParams(purchaseGoodsModel, DensityUtils.dpToPx(40), DensityUtils
                .dpToPx(40));
        // The label view uses the IMAGE label type with the THREE_DIVIDE_TEN upper-left style on a
        // 40dp x 40dp image.
        GoodsLabelParams imageLabelConfig = config.setLabelType(GoodsImageLabelView.LabelType.IMAGE)
                .setUpLeftType(GoodsImageLabelView.UpLeftType.THREE_DIVIDE_TEN);
        mGoodsImageLabelView.setData(imageLabelConfig);
        mTitleTv.setText(purchaseGoodsModel.getTitle());

        // The price is drawn in style 1, the same style LivePurchaseGoodsView uses.
        mPriceView.setPrice(purchaseGoodsModel, 1);
    }
}
