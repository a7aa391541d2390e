/*
 * Renders a card with a title, a selling-point line, a colored label and up to three goods cells
 * laid out left, middle and right. Construction inflates the layout, looks up the child views, and
 * then sizes the cell images from the screen width. Each setData call stores the cell model and
 * pushes its title, sellPoint, label and first three goodsItemList entries into the views; a null
 * model leaves the views as they were. Missing text and missing goods are hidden with INVISIBLE,
 * so their space in the layout is kept.
 */
package com.quanoto.modules.main.dynamic.widget.newuser;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.base.util.ColorUtils;
import app.util.ViewUtils3;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.res.AppResources;
import com.quanoto.modules.main.model.spring.NewUserExclusiveModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * 新人礼独享好货
 */
public class NewUserExclusiveGoodsWidget extends RelativeLayout {
    private NewUserExclusiveModel.CellModel mExclusiveGoodsModel;

    private TextView mTitleTxt;
    private TextView mLabelTxt;
    private TextView mDescriptionTxt;

    private NewUserExclusiveGoodsCellWidget mLeftGoods;
    private NewUserExclusiveGoodsCellWidget mRightGoods;
    private NewUserExclusiveGoodsCellWidget mMiddleGoods;

    static {
        ReportUtil.addClassCallTime(1923774247);
    }

    public NewUserExclusiveGoodsWidget(Context context) {
        super(context);
        initView();
    }

    public NewUserExclusiveGoodsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NewUserExclusiveGoodsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Order matters: bindView must run before updateLayoutParams, which dereferences the three
     * cell fields it fills in.
     */
    private void initView() {
        removeAllViews();
        inflateView();
        bindView();
        updateLayoutParams();
    }

    private void inflateView() {
        inflate(getContext(), AppResources.LayoutRes.new_user_exclusive_goods_widget, this);
    }

    private void bindView() {
        mTitleTxt = (TextView) findViewById(AppResources.IdRes.exclusive_goods_title);
        mLabelTxt = (TextView) findViewById(AppResources.IdRes.exclusive_goods_label);
        mDescriptionTxt = (TextView) findViewById(AppResources.IdRes.exclusive_goods_description);
        mLeftGoods = (NewUserExclusiveGoodsCellWidget) findViewById(AppResources.IdRes.exclusive_goods_left);
        mRightGoods = (NewUserExclusiveGoodsCellWidget) findViewById(AppResources.IdRes.exclusive_goods_right);
        mMiddleGoods = (NewUserExclusiveGoodsCellWidget) findViewById(AppResources.IdRes.exclusive_goods_middle);
    }

    private void updateLayoutParams() {
       // Subtracts 15 dp twice and 1 px from the screen width, halves it, subtracts 10 dp twice
       // and 4 dp twice, then splits the rest into three. With a 1080 px screen and dpToPx giving
       // 45, 30 and 12 for 15, 10 and 4: (1080 - 90 - 1) / 2 = 494.5, minus 60 is 434.5, minus 24
       // is 410.5, divided by 3 is 136.8, truncated to 136.
       int w = (int) ((((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(15) * 2 - 1) / 2.0f)
               - DensityUtils.dpToPx(10) * 2
               - DensityUtils.dpToPx(4) * 2) / 3.0f);
        // Height equals width, so every cell image is square.
        int h = w;

        mLeftGoods.setImageWidthHeight(w, h);
        mRightGoods.setImageWidthHeight(w, h);
        mMiddleGoods.setImageWidthHeight(w, h);
    }

    private void updateView() {
        if (mExclusiveGoodsModel == null) {
            return;
        }

        // title
        updateTxtContent(mTitleTxt, mExclusiveGoodsModel.title);
        // description
        updateTxtContent(mDescriptionTxt, mExclusiveGoodsModel.sellPoint);
        // label
        updateTxtContent(mLabelTxt, mExclusiveGoodsModel.label);
        // label background
        updateLabelBackground();

        // goods
        List<NewUserExclusiveModel.GoodsModel> goods = mExclusiveGoodsModel.goodsItemList;
        // When CollectionUtils reports the list empty, all three cells are hidden and the
        // per-index branches below are skipped.
        if (CollectionUtils.isEmpty(goods)) {
            mLeftGoods.setVisibility(INVISIBLE);
            mMiddleGoods.setVisibility(INVISIBLE);
            mRightGoods.setVisibility(INVISIBLE);
            return;
        }

        // Index 0 goes to the left cell, 1 to the middle and 2 to the right; entries past the
        // third are ignored. With two goods, left and middle show and right is INVISIBLE, which
        // keeps the row's spacing.
        int count = goods.size();
        if (count > 0) {
            mLeftGoods.setVisibility(VISIBLE);
            mLeftGoods.setData(goods.get(0));
        } else {
            mLeftGoods.setVisibility(INVISIBLE);
        }

        if (count >= 3) {
            mRightGoods.setVisibility(VISIBLE);
            mRightGoods.setData(goods.get(2));
        } else {
            mRightGoods.setVisibility(INVISIBLE);
        }

        if (count >= 2) {
            mMiddleGoods.setVisibility(VISIBLE);
            mMiddleGoods.setData(goods.get(1));
        } else {
            mMiddleGoods.setVisibility(INVISIBLE);
        }
    }

    /**
     * Content is parsed with Html.fromHtml, so markup in the model's strings styles the text; null
     * or empty content hides the view but keeps its space.
     */
    private void updateTxtContent(TextView txt, String content) {
        if (TextUtils.isEmpty(content)) {
            txt.setVisibility(INVISIBLE);
        } else {
            txt.setVisibility(VISIBLE);
            txt.setText(Html.fromHtml(content));
        }
    }

    /**
     * Both color arguments read labelBgColor, so the start and end colors are the same value, each
     * with color_FFFFF0F1 given to ColorUtils.parseColor as the default.
     */
    private void updateLabelBackground() {
        String labelBgColor = mExclusiveGoodsModel.labelBgColor;
        String endColor = mExclusiveGoodsModel.labelBgColor;

        if (TextUtils.isEmpty(mExclusiveGoodsModel.label)) {
            mLabelTxt.setVisibility(INVISIBLE);
        } else {
            // The corner array carries a 20 dp radius in its first and last entries and 0 in the
            // middle two.
            float cornerRadius = DensityUtils.dpToPx(20);
            Drawable background = ViewUtils3.createRoundedBackground(ColorUtils.parseColor(labelBgColor, AppResources.ColorRes.color_FFFFF0F1), 0, ColorUtils.parseColor(endColor, AppResources.ColorRes.color_FFFFF0F1), new float[]{cornerRadius, 0, 0, cornerRadius});
            mLabelTxt.setVisibility(VISIBLE);
            mLabelTxt.setBackground(background);
        }
    }

    public void setData(NewUserExclusiveModel.CellModel exclusiveGoodsModel) {
        mExclusiveGoodsModel = exclusiveGoodsModel;
        updateView();
    }
}
