/*
 * Shows a card with a title, a label, a selling-point description and up to two goods cells, each
 * an image with a price. Construction inflates layout a7a into this view, binds the child views
 * and fixes both cells' image sizes once from the screen width. setData then fills the three text
 * views, styles the label background and hands the first two goods of the cell model to the left
 * and right cells. The cell sizes are not recomputed on later setData calls.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import app.util.ViewUtils3;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.main.model.spring.NewUserExclusiveModel;

import java.util.List;

public class NewUserExclusivePriceWidget extends RelativeLayout {

    private TextView mTitleTxt;
    private TextView mLabelTxt;
    private TextView mDescriptionTxt;
    private NewUserExclusivePriceCellWidget mLeftGoods;
    private NewUserExclusivePriceCellWidget mRightGoods;

    /**
     * Last model given to setData. While it is null, updateView leaves every child as it was.
     */
    private NewUserExclusiveModel.CellModel mExclusivePriceModel;

    public NewUserExclusivePriceWidget(Context context) {
        super(context);
        initView();
    }

    public NewUserExclusivePriceWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NewUserExclusivePriceWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void inflateView() {
        inflate(getContext(), R.layout.a7a, this);
    }

    private void bindView() {
        mTitleTxt = findViewById(R.id.co5);
        mLabelTxt = findViewById(R.id.co4);
        mDescriptionTxt = findViewById(R.id.co6);
        mLeftGoods = findViewById(R.id.co7);
        mRightGoods = findViewById(R.id.co8);
    }

    private void initView() {
        removeAllViews();
        inflateView();
        bindView();
        // Has to run after bindView, because it calls into the bound cell widgets.
        updateLayoutParams();
    }

    // Two square images side by side inside half of the screen width.
    private void updateLayoutParams() {
        int circleGap = DensityUtils.dpToPx(10);
        int middleGap = DensityUtils.dpToPx(4);
        int sideGap = DensityUtils.dpToPx(15);
        int dividerWidth = 1;
        // With a 1080px screen and 3px per dp, the gaps are 30, 12 and 45px. That gives (1080 - 90
        // - 1) / 2 = 494.5, then (494.5 - 60 - 12) / 2 = 211.25, truncated to a 211px square for
        // each cell.
        float circleRadius = (DensityUtils.getScreenWidth() - 2 * sideGap - dividerWidth) / 2f;
        float width = (circleRadius - 2 * circleGap - middleGap) / 2f;
        int imageWidth = (int) width;
        mLeftGoods.setGoodsImageWidthHeight(imageWidth, imageWidth);
        mRightGoods.setGoodsImageWidthHeight(imageWidth, imageWidth);
    }

    /**
     * Null or empty content makes the view INVISIBLE, which keeps its layout space. Any other
     * content is parsed as HTML, so tags in the model text become styled spans.
     */
    private void updateTxtContent(TextView textView, String content) {
        if (TextUtils.isEmpty(content)) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(Html.fromHtml(content));
        }
    }

    private void updateLabelBackground() {
        // The radius array gets 20dp in its first and last entries and zero in the middle two. The
        // model's labelBgColor with R.color.eq is passed in both colour positions.
        float angle = DensityUtils.dpToPx(20);
        Drawable labelBg = ViewUtils3.createRoundedBackground(ColorUtils.parseColor(mExclusivePriceModel.labelBgColor, R.color.eq),
                0, ColorUtils.parseColor(mExclusivePriceModel.labelBgColor, R.color.eq),
                new float[]{angle, 0, 0, angle});
        mLabelTxt.setVisibility(View.VISIBLE);
        mLabelTxt.setBackground(labelBg);
    }

    private void updateView() {
        if (mExclusivePriceModel != null) {
            List<NewUserExclusiveModel.GoodsModel> goodsItemList = mExclusivePriceModel.goodsItemList;
            // The first goods item goes to the left cell and the second to the right. A missing
            // item makes its cell INVISIBLE, which keeps the row's spacing. The hidden cell's
            // earlier data is not cleared.
            if (!CollectionUtils.isEmpty(goodsItemList) && goodsItemList.size() > 0) {
                mLeftGoods.setVisibility(View.VISIBLE);
                mLeftGoods.setData(goodsItemList.get(0));
            } else {
                mLeftGoods.setVisibility(View.INVISIBLE);
            }
            if (!CollectionUtils.isEmpty(goodsItemList) && goodsItemList.size() >= 2) {
                mRightGoods.setVisibility(View.VISIBLE);
                mRightGoods.setData(goodsItemList.get(1));
            } else {
                mRightGoods.setVisibility(View.INVISIBLE);
            }
            updateTxtContent(mTitleTxt, mExclusivePriceModel.title);
            updateTxtContent(mDescriptionTxt, mExclusivePriceModel.sellPoint);
            // updateLabelBackground then sets the label's background and visibility, after
            // updateTxtContent has set its text.
            updateTxtContent(mLabelTxt, mExclusivePriceModel.label);
            updateLabelBackground();
        }
    }

    /**
     * Public entry point called by NewUserExclusiveWidget for its top-right cell.
     */
    public void setData(NewUserExclusiveModel.CellModel data) {
        mExclusivePriceModel = data;
        updateView();
    }
}
