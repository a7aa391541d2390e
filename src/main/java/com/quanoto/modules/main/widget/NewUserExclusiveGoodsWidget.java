/*
 * Shows a new-user cell with a title, a selling point, a coloured label and up to three goods
 * cells. The constructor clears, inflates and binds the layout, then gives the three
 * NewUserExclusiveGoodsCellWidget children one shared square image size. That order matters
 * because each cell loads its image at whatever size it holds when setData reaches it. setData
 * fills the texts, paints the label background and hands goods 0, 1 and 2 to the left, middle and
 * right cells.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.ViewUtils3;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.main.model.spring.NewUserExclusiveModel;

import java.util.List;

public class NewUserExclusiveGoodsWidget extends RelativeLayout {

    private TextView mTitleTxt;
    private TextView mDescriptionTxt;
    private NewUserExclusiveGoodsCellWidget mLeftGoods;
    private NewUserExclusiveGoodsCellWidget mRightGoods;
    private NewUserExclusiveGoodsCellWidget mMiddleGoods;
    private NewUserExclusiveModel.CellModel mExclusiveGoodsModel;
    private TextView mLabelTxt;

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

    private void initView() {
        removeAllViews();
        inflateView();
        bindView();
        updateLayoutParams();
    }

    private void inflateView() {
        inflate(getContext(), R.layout.a7_, this);
    }

    private void bindView() {
        mTitleTxt = (TextView) findViewById(R.id.cnz);
        mLabelTxt = (TextView) findViewById(R.id.cny);
        mDescriptionTxt = (TextView) findViewById(R.id.co0);
        mLeftGoods = (NewUserExclusiveGoodsCellWidget) findViewById(R.id.co1);
        mRightGoods = (NewUserExclusiveGoodsCellWidget) findViewById(R.id.co3);
        mMiddleGoods = (NewUserExclusiveGoodsCellWidget) findViewById(R.id.co2);
    }

    private void updateLayoutParams() {
        float leftPadding = DensityUtils.dpToPx(15);
        float columnSpace = DensityUtils.dpToPx(10);
        int screenWidht = DensityUtils.getScreenWidth();
        // Example: on a 1080-px screen where dpToPx gives 45 for 15, 30 for 10 and 12 for 4,
        // ((1080−90−1)/2 − 60 − 24)/3 = (494.5−84)/3 ≈ 136.8. This truncates to 136, which is used
        // for both width and height.
        int imageWidth = (int) ((((screenWidht - leftPadding * 2 - 1.0f) / 2.0f) - columnSpace * 2 - DensityUtils.dpToPx(4) * 2) / 3.0f);

        mLeftGoods.setImageWidthHeight(imageWidth, imageWidth);
        mRightGoods.setImageWidthHeight(imageWidth, imageWidth);
        mMiddleGoods.setImageWidthHeight(imageWidth, imageWidth);
    }

    public void setData(NewUserExclusiveModel.CellModel exclusiveGoodsModel) {
        mExclusiveGoodsModel = exclusiveGoodsModel;
        updateView();
    }

    private void updateView() {
        if (mExclusiveGoodsModel != null) {
            updateTxtContent(mTitleTxt, mExclusiveGoodsModel.title);
            updateTxtContent(mDescriptionTxt, mExclusiveGoodsModel.sellPoint);
            updateTxtContent(mLabelTxt, mExclusiveGoodsModel.label);
            updateLabelBackground();
            List<NewUserExclusiveModel.GoodsModel> goodsItemList = mExclusiveGoodsModel.goodsItemList;
            // An empty or null list hides all three cells with INVISIBLE, keeping their space, and
            // returns before any cell gets data.
            if (CollectionUtils.isEmpty(goodsItemList)) {
                mLeftGoods.setVisibility(INVISIBLE);
                mMiddleGoods.setVisibility(INVISIBLE);
                mRightGoods.setVisibility(INVISIBLE);
                return;
            }
            int size = goodsItemList.size();
            // Cells are filled by list position: a list of two shows the left and middle cells and
            // hides the right one. Items past the third are ignored.
            if (size > 0) {
                mLeftGoods.setVisibility(VISIBLE);
                mLeftGoods.setData(goodsItemList.get(0));
            } else {
                mLeftGoods.setVisibility(INVISIBLE);
            }

            if (size >= 3) {
                mRightGoods.setVisibility(VISIBLE);
                mRightGoods.setData(goodsItemList.get(2));
            } else {
                mRightGoods.setVisibility(INVISIBLE);
            }

            if (size >= 2) {
                mMiddleGoods.setVisibility(VISIBLE);
                mMiddleGoods.setData(goodsItemList.get(1));
            } else {
                mMiddleGoods.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * The colour comes from labelBgColor, falling back to the eq colour resource. The same colour
     * is passed in both colour positions with 0 between them. The radii array holds dpToPx(20) in
     * its first and last entries and 0 in the middle two.
     */
    private void updateLabelBackground() {
        float leftRaduis = DensityUtils.dpToPx(20);
        float rightRaduis = 0;
        float topRaduis = 0;
        float bottomRaduis = leftRaduis;
        Drawable gradientDrawable = ViewUtils3.createRoundedBackground(
                ColorUtils.parseOrDefault(mExclusiveGoodsModel.labelBgColor, R.color.eq), 0, ColorUtils.parseOrDefault(mExclusiveGoodsModel.labelBgColor, R.color.eq),
                new float[]{leftRaduis, rightRaduis, topRaduis, bottomRaduis});
        // This runs after updateTxtContent, so the label ends VISIBLE even when its text was empty
        // and that call had hidden it.
        mLabelTxt.setVisibility(VISIBLE);
        mLabelTxt.setBackground(gradientDrawable);
    }

    /**
     * Empty or null text becomes INVISIBLE and keeps its space. Other text is parsed as HTML
     * before it is shown.
     */
    private void updateTxtContent(TextView txt, String content) {
        if (TextUtils.isEmpty(content)) {
            txt.setVisibility(INVISIBLE);
        } else {
            txt.setVisibility(VISIBLE);
            Spanned tips = Html.fromHtml(content);
            txt.setText(tips);
        }
    }
}
