/*
 * A fixed-layout goods card for the horizontal footprint list. The constructors inflate the layout
 * and look up the child views once. setData fills the image, title and price from a
 * ListSingleGoods, while setIsEdit and setLineVisible toggle the edit checkbox, the similar button
 * and the bottom line. initView must have run before setData or any visibility setter, because
 * they all dereference the looked-up fields.
 */
package com.quanoto.modules.footprint.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.GoodsImageLabelView;
import com.quanoto.modules.brick.goods.goodsview.GoodsPriceView;
import com.quanoto.modules.brick.goods.goodsview.GoodsTitleView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.modules.brick.goods.goodsview.GoodsImageLabelBuilder;

/**
 * 横滑足迹控件
 */
public class HorizontalFootprintGoodsView extends RelativeLayout {

    private GoodsImageLabelView mGoodsImageLabelView;
    private GoodsTitleView mTitleTv;
    private GoodsPriceView mCurrentPriceTv;
    /**
     * Public, together with mCheckBox, so code outside the view can reach the similar button and
     * the checkbox directly.
     */
    public TextView mSimilarBtn;
    private View mLine;
    public CheckBox mCheckBox;

    static {
        ReportUtil.addClassCallTime(-673761545);
    }

    public HorizontalFootprintGoodsView(Context context) {
        this(context, null);
    }

    public HorizontalFootprintGoodsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalFootprintGoodsView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor preview the inflation is skipped, so the child fields stay null
        // there.
        if (isInEditMode()) {
            return;
        }
        initView();
    }

    public void initView() {
        // Inflating with this view as root attaches the layout's views to this RelativeLayout, so
        // the findViewById calls below search the new children.
        View rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.item_widget_horizontal_footprint_goods, this);
        mGoodsImageLabelView = (GoodsImageLabelView) rootView
                .findViewById(R.id.btv);
        mTitleTv = (GoodsTitleView) rootView.findViewById(R.id.gtv);
        mCurrentPriceTv = (GoodsPriceView) rootView.findViewById(R.id.gsptv);
        mSimilarBtn = (TextView) rootView.findViewById(R.id.tv_similar);
        mLine = rootView.findViewById(R.id.bot_line);
        mCheckBox = (CheckBox) rootView.findViewById(R.id.cb);
    }

    public void setData(ListSingleGoods bottomFootItem) {
        if (bottomFootItem == null)
            return;
        // The passed item itself is changed, not a copy: introduce, attribute list and
        // average-price label are cleared and priceHidden is set to 1 before binding, and the
        // caller sees these changes afterwards.
        bottomFootItem.setIntroduce(null);
        bottomFootItem.setAttributeList(null);
        bottomFootItem.setAveragePriceLable(null);
        bottomFootItem.setPriceHidden(1);
        // The image is requested at 100 dp square, converted to pixels.
        GoodsImageLabelBuilder builder = new GoodsImageLabelBuilder(
                bottomFootItem, DensityUtils.dpToPx(100), DensityUtils.dpToPx(100));
        builder.setUpLeftType(GoodsImageLabelView.UpLeftType.TWO_DIVIDE_FIVE);
        builder.setLabelType(GoodsImageLabelView.LabelType.IMAGE_ALL);
        mGoodsImageLabelView.setData(builder);

        mTitleTv.setData(bottomFootItem,
                GoodsTitleView.TitleType.TITLE_WITH_SELF_AND_NUM_LABEL);
        mCurrentPriceTv.setPrice(bottomFootItem, 1);
    }

    private void setCheckBoxVisible(int visible) {
        mCheckBox.setVisibility(visible);
    }

    private void setSimilarBtnVisible(int visible) {
        mSimilarBtn.setVisibility(visible);

    }

    /**
     * Edit mode shows the checkbox and hides the similar button, and normal mode does the reverse,
     * so exactly one of the two is visible.
     */
    public void setIsEdit(boolean isEdit) {
        if (isEdit) {
            setCheckBoxVisible(View.VISIBLE);
            setSimilarBtnVisible(View.GONE);
        } else {
            setCheckBoxVisible(View.GONE);
            setSimilarBtnVisible(View.VISIBLE);
        }
    }

    public void setLineVisible(int visible) {
        mLine.setVisibility(visible);
    }
}
