/*
 * Renders one promoted goods card: title and selling-point text, an action button, a background
 * that is either a rounded image or a rounded colour, and a goods picture. Each constructor
 * inflates R.layout.aax into this view and looks up the children once. The owner calls
 * setWidthHeight, which stores the image sizes and margins, and setData, whose model and radius
 * drive updateView. The image loads read the sizes stored by setWidthHeight, which are 0 until it
 * has run.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.model.spring.PromotionGoodsModel;

public class PromotionHorizontalWidget extends RelativeLayout {

    /**
     * Model from the last setData; when it is null, updateView changes nothing.
     */
    private PromotionGoodsModel mPromotionModel;
    /**
     * Corner radius applied to either the background image or the background colour.
     */
    private int mRadius;
    private int mBackWidth;
    private int mBackHeight;
    private int mGoodsWidth;
    private int mGoodsHeight;

    private QuanotoImageView mBackImage;
    private QuanotoImageView mGoodsImage;

    private TextView mTitle;
    private TextView mDescription;
    private PromotionActionWidget mAction;

    public PromotionHorizontalWidget(Context context) {
        super(context);
        initView(context);
    }

    public PromotionHorizontalWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PromotionHorizontalWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The children come from the inflated layout, so this must run after inflate. The action
     * button is sized from the screen width: on a 1080 px screen it is (int) (0.17466667 × 1080) =
     * 188 by (int) (0.050666668 × 1080) = 54.
     */
    private void bindView() {
        mBackImage = (QuanotoImageView) findViewById(R.id.d51);
        mGoodsImage = (QuanotoImageView) findViewById(R.id.d52);
        mTitle = (TextView) findViewById(R.id.d53);
        mDescription = (TextView) findViewById(R.id.d54);
        mAction = (PromotionActionWidget) findViewById(R.id.d55);
        mAction.setWidthHeight((int) (0.17466667f * DensityUtils.getScreenWidth()), (int) (0.050666668f * DensityUtils.getScreenWidth()));
        mAction.setActionTxtSize(10);
    }

    private int getLayoutResId() {
        return R.layout.aax;
    }

    /**
     * Inflate must come before bindView. The white background set here can be replaced by
     * updateBackground when the model has no image URL.
     */
    private void initView(Context context) {
        inflate(context, getLayoutResId(), this);
        bindView();
        setBackgroundColor(Color.WHITE);
    }

    private void updateAction() {
        mAction.setData(mPromotionModel);
    }

    /**
     * Without imgUrl, the image view is GONE and this widget itself gets a rounded modelBgColor
     * background. With an imgUrl, the image is shown at mBackWidth × mBackHeight with corner
     * radius mRadius.
     */
    private void updateBackground() {
        if (TextUtils.isEmpty(mPromotionModel.imgUrl)) {
            mBackImage.setVisibility(GONE);
            BackgroundUtil.setRoundBackground(this, mPromotionModel.modelBgColor, mRadius);
        } else {
            mBackImage.setVisibility(VISIBLE);
            BackgroundUtil.setRoundImage(mBackImage, mPromotionModel.imgUrl, mBackWidth, mBackHeight, mRadius);
        }
    }

    private void updateDescription() {
        mDescription.setTextColor(ColorUtils.parseColor(mPromotionModel.sellPointColor, R.color.x));
        // A null sellPoint becomes empty text before HTML parsing; any HTML tags in the text are
        // rendered.
        mDescription.setText(Html.fromHtml(mPromotionModel.sellPoint != null ? mPromotionModel.sellPoint : ""));
    }

    /**
     * An empty goodsImg makes the view INVISIBLE rather than GONE, so its space stays reserved.
     * Otherwise the image loads at the square size computed in setWidthHeight.
     */
    private void updateGoodsImage() {
        if (!TextUtils.isEmpty(mPromotionModel.goodsImg)) {
            mGoodsImage.setVisibility(VISIBLE);
            ImageLoader.load(
                    new ImageRequest(mGoodsImage, mPromotionModel.goodsImg), mGoodsWidth, mGoodsHeight);
        } else {
            mGoodsImage.setVisibility(INVISIBLE);
        }
    }

    private void updateTitle() {
        mTitle.setTextColor(ColorUtils.parseColor(mPromotionModel.titleColor, R.color.x));
        // A null title is shown as empty text; the title is parsed as HTML, and R.color.x is the
        // colour fallback argument.
        mTitle.setText(Html.fromHtml(mPromotionModel.title != null ? mPromotionModel.title : ""));
    }

    /**
     * A null model leaves whatever was shown before.
     */
    private void updateView() {
        if (mPromotionModel != null) {
            updateTitle();
            updateDescription();
            updateAction();
            updateBackground();
            updateGoodsImage();
        }
    }

    /**
     * 数据绑定
     *
     */
    public void setData(PromotionGoodsModel model, int radius) {
        this.mPromotionModel = model;
        this.mRadius = radius;
        updateView();
    }

    /**
     * 宽高设置
     *
     */
    public void setWidthHeight(int widthHeight, int height) {
        // The first argument sets both the background image width and the goods image size; the
        // params are changed in place and set back so the change is applied.
        mBackWidth = widthHeight;
        mBackHeight = height;
        LayoutParams backParam = (LayoutParams) mBackImage.getLayoutParams();
        if (backParam != null) {
            backParam.width = mBackWidth;
            backParam.height = mBackHeight;
        }
        mBackImage.setLayoutParams(backParam);
        // The goods image is a square scaled from the first argument: for 400 px, (int)
        // (0.42492917 × 400) = 169.
        mGoodsWidth = (int) (0.42492917f * widthHeight);
        mGoodsHeight = mGoodsWidth;
        LayoutParams goodsParam = (LayoutParams) mGoodsImage.getLayoutParams();
        if (goodsParam != null) {
            goodsParam.width = mGoodsWidth;
            goodsParam.height = mGoodsHeight;
        }
        mGoodsImage.setLayoutParams(goodsParam);

        // The title and action keep the goods width plus 5 dp free on their right; the description
        // keeps only the 5 dp. These casts require the three views to have LinearLayout parents in
        // the inflated layout.
        int padding = DensityUtils.dpToPx(5);
        LinearLayout.LayoutParams titleParam = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        if (titleParam != null) {
            titleParam.rightMargin = padding + mGoodsWidth;
        }
        LinearLayout.LayoutParams desParam = (LinearLayout.LayoutParams) mDescription.getLayoutParams();
        if (desParam != null) {
            desParam.rightMargin = padding;
        }
        LinearLayout.LayoutParams actionParam = (LinearLayout.LayoutParams) mAction.getLayoutParams();
        if (actionParam != null) {
            actionParam.rightMargin = padding + mGoodsWidth;
        }
    }
}
