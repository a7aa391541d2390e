/*
 * Fills in the hooks of BaseHomeGoodsWidget for the goods_v380_widget layout: the layout id, the
 * cover-layer stub id and the binding of the base class's view fields. It adds no behavior of its
 * own beyond left-aligning the label row.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.statistics.BaseDotBuilder;

public class GoodsV380Widget extends BaseHomeGoodsWidget {
    public GoodsV380Widget(Context context) {
        super(context);
    }

    public GoodsV380Widget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsV380Widget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    int getLayoutId() {
        return R.layout.goods_v380_widget;
    }

    @Override
    void bindView() {
        mGoodsInfoContainer = findViewById(R.id.goods_v380_info_container);
        mTitle = (TextView) findViewById(R.id.goods_v380_title);
        mColorDes = (TextView) findViewById(R.id.goods_v380_sku);
        mDescription = (TextView) findViewById(R.id.goods_v380_comment_description);
        mRecommendReason = (TextView) findViewById(R.id.goods_v380_recommend_reason);
        mPrice = (TextView) findViewById(R.id.goods_v380_price);
        mLabelContainer = (FlowLayout) findViewById(R.id.goods_v380_label_container);
        mGoodsImage = (QuanotoImageView) findViewById(R.id.goods_v380_image);
        mSoldOut = (ImageView) findViewById(R.id.goods_v380_sold_out);
        mRecommendContainer = findViewById(R.id.goods_v380_recommend_container);
        mRecommendImage = (QuanotoImageView) findViewById(R.id.goods_v380_recommend_image);
        // Labels in the flow layout are left-aligned rather than centered.
        mLabelContainer.setIsHorizontalCenter(false);
        mSimilarBtn = findViewById(R.id.goods_v380_similar);

        mDotBuilder = new BaseDotBuilder();
    }

    @Override
    int getCoverLayerStubId() {
        // This stub id must also exist in goods_v380_widget.
        return R.id.goods_v380_action_stub;
    }
}
