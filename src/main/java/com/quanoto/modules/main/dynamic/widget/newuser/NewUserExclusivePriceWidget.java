/*
 * Renders a card with a title, a selling-point line, a colored label and up to two price cells
 * side by side. Construction inflates the layout, binds the views and gives both cells square
 * image sizes derived from the screen width. setData then stores the cell model, and updateView
 * fills the left and right cells from the first two goods before setting the texts and the label
 * background. A null model leaves the views untouched, and missing goods or text are hidden with
 * INVISIBLE so the layout keeps its spacing.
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
 * 新人礼独享价2
 */
public class NewUserExclusivePriceWidget extends RelativeLayout {
    private NewUserExclusiveModel.CellModel mExclusivePriceModel;

    private TextView mTitleTxt;
    private TextView mLabelTxt;
    private TextView mDescriptionTxt;

    private NewUserExclusivePriceCellWidget mLeftGoods;
    private NewUserExclusivePriceCellWidget mRightGoods;

    static {
        ReportUtil.addClassCallTime(-981594406);
    }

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

    private void initView() {
        removeAllViews();
        inflateView();
        bindView();
        updateLayoutParams();
    }

    private void inflateView() {
        inflate(getContext(), AppResources.LayoutRes.new_user_exclusive_price_widget, this);
    }

    private void bindView() {
        mTitleTxt = (TextView) findViewById(AppResources.IdRes.exclusive_price_title);
        mLabelTxt = (TextView) findViewById(AppResources.IdRes.exclusive_price_label);
        mDescriptionTxt = (TextView) findViewById(AppResources.IdRes.exclusive_price_description);
        mLeftGoods = (NewUserExclusivePriceCellWidget) findViewById(AppResources.IdRes.exclusive_price_left);
        mRightGoods = (NewUserExclusivePriceCellWidget) findViewById(AppResources.IdRes.exclusive_price_right);
    }

    private void updateLayoutParams() {
        // Uses the same half-screen base as the three-cell goods card, but with one 4 dp gap and a
        // split into two. With a 1080 px screen and dpToPx giving 45, 30 and 12 for 15, 10 and 4:
        // (1080 - 90 - 1) / 2 = 494.5, minus 60 is 434.5, minus 12 is 422.5, halved to 211.25 and
        // truncated to 211.
        int w = (int)((((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(15) * 2 - 1) / 2.0f)
                - DensityUtils.dpToPx(10) * 2
                - DensityUtils.dpToPx(4)) / 2.0f);
        int h =  w;

        mLeftGoods.setGoodsImageWidthHeight(w, h);
        mRightGoods.setGoodsImageWidthHeight(w, h);
    }

    private void updateView() {
        if (mExclusivePriceModel == null) {
            return;
        }

        List<NewUserExclusiveModel.GoodsModel> goods = mExclusivePriceModel.goodsItemList;

        // Each cell is checked on its own. One good fills only the left cell and leaves the right
        // INVISIBLE, and goods beyond the second are not shown.
        if (!CollectionUtils.isEmpty(goods) && goods.size() > 0) {
            mLeftGoods.setVisibility(VISIBLE);
            mLeftGoods.setData(goods.get(0));
        } else {
            mLeftGoods.setVisibility(INVISIBLE);
        }

        if (!CollectionUtils.isEmpty(goods) && goods.size() >= 2) {
            mRightGoods.setVisibility(VISIBLE);
            mRightGoods.setData(goods.get(1));
        } else {
            mRightGoods.setVisibility(INVISIBLE);
        }

        // title
        updateTxtContent(mTitleTxt, mExclusivePriceModel.title);
        // description
        updateTxtContent(mDescriptionTxt, mExclusivePriceModel.sellPoint);
        // label
        updateTxtContent(mLabelTxt, mExclusivePriceModel.label);
        // label background
        updateLabelBackground();
    }

    /**
     * Html.fromHtml lets markup in the model strings style the text; null or empty content hides
     * the view while keeping its space.
     */
    private void updateTxtContent(TextView txt, String content) {
        if (TextUtils.isEmpty(content)) {
            txt.setVisibility(INVISIBLE);
        } else {
            txt.setVisibility(VISIBLE);
            txt.setText(Html.fromHtml(content));
        }
    }

    private void updateLabelBackground() {
        // Both color arguments come from labelBgColor, so start and end are the same, each with
        // color_FFFFF0F1 given to ColorUtils.parseColor as the default.
        String labelBgColor = mExclusivePriceModel.labelBgColor;
        String endColor = mExclusivePriceModel.labelBgColor;

        // Without label text the label stays hidden and no background is built; otherwise the
        // corner array has a 20 dp radius in its first and last entries and 0 in the middle two.
        if (TextUtils.isEmpty(mExclusivePriceModel.label)) {
            mLabelTxt.setVisibility(INVISIBLE);
        } else {
            float cornerRadius = DensityUtils.dpToPx(20);
            Drawable background = ViewUtils3.createRoundedBackground(ColorUtils.parseColor(labelBgColor, AppResources.ColorRes.color_FFFFF0F1), 0, ColorUtils.parseColor(endColor, AppResources.ColorRes.color_FFFFF0F1), new float[]{cornerRadius, 0, 0, cornerRadius});
            mLabelTxt.setVisibility(VISIBLE);
            mLabelTxt.setBackground(background);
        }
    }

    public void setData(NewUserExclusiveModel.CellModel exclusivePriceModel) {
        mExclusivePriceModel = exclusivePriceModel;
        updateView();
    }
}
