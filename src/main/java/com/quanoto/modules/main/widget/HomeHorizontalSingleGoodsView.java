/*
 * Binds one goods item into a row that shows its image with labels, title, price, introduction and
 * a benefit-point label. The constructors inflate the layout and cache the child views, so setData
 * can run any time after construction. setData first clears the benefit-point list, comment count
 * and comment text on the caller's goods object, and that change stays on the object after the
 * call. It then passes the changed object to the image label builder and the price label.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.GoodsImageLabelView;
import com.quanoto.modules.brick.goods.goodsview.GoodsImageLabelBuilder;
import com.quanoto.modules.brick.goods.goodsview.GoodsPriceLabelView;
import com.quanoto.modules.brick.goods.goodsview.GoodsTitleView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;

public class HomeHorizontalSingleGoodsView extends RelativeLayout {

    private GoodsImageLabelView mGoodsImageLabelView;

    private GoodsPriceLabelView mPriceLabelView;

    private TextView mTitleTv;

    private TextView mIntroduceTv;

    private TextView mBenefitPointLabel;

    /**
     * Every constructor chains to the three-argument one, so each path inflates the layout and
     * caches the child views.
     */
    public HomeHorizontalSingleGoodsView(Context context) {
        this(context, null);
    }

    public HomeHorizontalSingleGoodsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeHorizontalSingleGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout is inflated into this view, so the findViewById calls below find its
        // children.
        inflate(getContext(), R.layout.yv, this);
        mGoodsImageLabelView = (GoodsImageLabelView) findViewById(R.id.c1b);

        mPriceLabelView = (GoodsPriceLabelView) findViewById(R.id.c1f);
        mTitleTv = (TextView) findViewById(R.id.c1e);
        mIntroduceTv = (TextView) findViewById(R.id.c1d);
        mBenefitPointLabel = (TextView) findViewById(R.id.c0t);
    }

    public void setData(ListSingleGoods goods) {
        // These setters change the caller's object, so the builder and price label below see the
        // cleared values, and so does any later reader of this goods.
        goods.setBenefitPointList(null);
        goods.setCommentCount(0);
        goods.setCommentCount(0);
        goods.setCommentNumStr(null);
        // The image area is a 110dp square, given to the builder in pixels for both width and
        // height.
        GoodsImageLabelBuilder labelBuilder = new GoodsImageLabelBuilder(goods, DensityUtils.dpToPx(110), DensityUtils.dpToPx(110));
        labelBuilder.labelType = GoodsImageLabelView.LabelType.IMAGE_ALL;
        labelBuilder.upLeftType = GoodsImageLabelView.UpLeftType.TWO_DIVIDE_FIVE;
        labelBuilder.showGoodsPicFans = false;
        labelBuilder.showCollect = true;
        mGoodsImageLabelView.setData(labelBuilder);
        // The title is written when non-empty and cleared otherwise, so a reused view does not
        // keep the text from its previous bind.
        if (!TextUtils.isEmpty(GoodsTitleView.getTitleByType(goods, GoodsTitleView.TitleType.TITLE_WITH_SELF_AND_NUM_LABEL))) {
            mTitleTv.setText(Html.fromHtml(GoodsTitleView.getTitleByType(goods, GoodsTitleView.TitleType.TITLE_WITH_SELF_AND_NUM_LABEL)));
        } else {
            mTitleTv.setText("");
        }
        mPriceLabelView.setEvaluateGone();
        // The price label gets the screen width minus 135dp, e.g. a 1080px screen where 135dp is
        // 405px leaves 675px.
        mPriceLabelView.setData(goods, DensityUtils.getScreenWidth() - DensityUtils.dpToPx(135));
        mPriceLabelView.setSelfGone();
        // The introduction is shown and filled when present and hidden otherwise, so an
        // earlier bind's text does not remain.
        if (!StringUtils.isEmpty(goods.getIntroduce())) {
            mIntroduceTv.setVisibility(VISIBLE);
            mIntroduceTv.setTextColor(getResources().getColor(R.color.nv));
            mIntroduceTv.setText(goods.getIntroduce());
        } else {
            mIntroduceTv.setVisibility(GONE);
        }
        // A zero stock or online status hides the benefit point even when text exists. INVISIBLE,
        // not GONE, keeps the label's space so the row's layout does not shift.
        if (goods.getActualStorageStatus() == 0 || goods.getOnlineStatus() == 0) {
            mBenefitPointLabel.setVisibility(INVISIBLE);
        } else if (StringUtils.isNotBlank(goods.getBenefitPoint())) {
            mBenefitPointLabel.setText(goods.getBenefitPoint());
            mBenefitPointLabel.setVisibility(VISIBLE);
        } else {
            mBenefitPointLabel.setVisibility(INVISIBLE);
        }
    }
}
