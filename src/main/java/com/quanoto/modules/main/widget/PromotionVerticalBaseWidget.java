/*
 * Base class for a promotion tile. It is a RelativeLayout that inflates a subclass layout, lets
 * the subclass look up its views and set their sizes, and redraws them from one
 * PromotionGoodsModel. setData stores the model and the corner radius, then updateView runs the
 * title, action, goods image, background and extra steps in that order. Each step skips a view the
 * subclass did not bind. Subclasses change behavior by overriding these steps; updateOtherView is
 * empty here.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ColorUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.model.spring.PromotionGoodsModel;

public abstract class PromotionVerticalBaseWidget extends RelativeLayout {
    /**
     * Item on display. When it is null, updateView does nothing and the previous content stays.
     */
    protected PromotionGoodsModel mPromotionModel;
    protected QuanotoImageView mBackImage;
    protected QuanotoImageView mGoodsImage;
    protected TextView mTitle;
    protected PromotionActionWidget mAction;

    /**
     * Corner radius passed down from the parent row and applied to the background.
     */
    protected int mRadius;
    /**
     * Pixel sizes that subclasses set in bindView. They are used as the image load sizes and stay
     * 0 if a subclass never sets them.
     */
    protected int mBackWidth;
    protected int mBackHeight;
    protected int mGoodsWidth;
    protected int mGoodsHeight;

    public PromotionVerticalBaseWidget(Context context) {
        super(context);
        initView(context);
    }

    public PromotionVerticalBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PromotionVerticalBaseWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Runs inside the superclass constructor, before any subclass field initializer or constructor
     * body. A subclass field assigned in bindView must therefore have no initializer, or that
     * initializer would overwrite it once this call returns.
     */
    protected void initView(Context context) {
        removeAllViews();
        View.inflate(context, getLayoutResId(), this);
        bindView();
    }


    protected abstract int getLayoutResId();
    protected abstract void bindView();

    public void setData(PromotionGoodsModel model, int radius) {
        mPromotionModel = model;
        mRadius = radius;
        updateView();
    }

    protected void updateTitle() {
        if (mTitle != null) {
            mTitle.setTextColor(ColorUtils.parseColor(mPromotionModel.titleColor, R.color.nv));
            // A null title is shown as empty text, and the title is parsed as HTML.
            mTitle.setText(Html.fromHtml((mPromotionModel.title != null ? mPromotionModel.title : "")));
        }
    }

    protected void updateGoodsImage() {
        if (mGoodsImage != null) {
            final ImageRequest request = new ImageRequest(mGoodsImage, mPromotionModel.goodsImg);
            // Loads the goods image at mGoodsWidth by mGoodsHeight.
            ImageLoader.load(request, mGoodsWidth, mGoodsHeight);
        }
    }

    protected void updateAction() {
        if (mAction != null) {
            mAction.setData(mPromotionModel);
        }
    }

    protected void updateOtherView() {

    }

    protected void updateBackground() {
        if (mBackImage != null) {
            // Without an image URL, the image view is GONE and the tile itself gets a rounded fill
            // of modelBgColor. With a URL, the image is shown with rounded corners at the back
            // size.
            if (TextUtils.isEmpty(mPromotionModel.imgUrl)) {
                mBackImage.setVisibility(GONE);
                BackgroundUtil.setRoundBackground(this, mPromotionModel.modelBgColor, mRadius);
            } else {
                mBackImage.setVisibility(VISIBLE);
                BackgroundUtil.setRoundImage(mBackImage, mPromotionModel.imgUrl, mBackWidth, mBackHeight, mRadius);
            }
        }
    }

    protected void updateView() {
        // A null model skips every step, so no step has to check the model itself.
        if (mPromotionModel != null) {
            updateTitle();
            updateAction();
            updateGoodsImage();
            updateBackground();
            updateOtherView();
        }
    }
}
