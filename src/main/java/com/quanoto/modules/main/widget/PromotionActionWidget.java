/*
 * Shows a promotion action point either as styled text or as an image with text, inside a
 * FrameLayout inflated from a layout resource. setWidthHeight sizes both children and stores the
 * image load size. setShowActionArrow and setActionTxtSize adjust the text, and setData stores a
 * PromotionPointProvider and renders it. setWidthHeight and setShowActionArrow affect only
 * rendering done after them, so they belong before setData.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import app.util.ViewUtils3;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.model.spring.PromotionPointProvider;

/**
 * 行为点
 */
public class PromotionActionWidget extends FrameLayout {

    /**
     * Read only in updateView; changing it does not re-render the widget.
     */
    private boolean mShowActionArrow;
    private int mImgWidth;
    private int mImgHeight;

    private QuanotoImageView mActionImage;
    private TextView mActionTxt;

    private PromotionPointProvider mPromotionActionModel;

    public PromotionActionWidget(Context context) {
        super(context);
        initView();
    }

    public PromotionActionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PromotionActionWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        removeAllViews();
        inflate(getContext(), R.layout.aat, this);
        mActionTxt = (TextView) findViewById(R.id.d4i);
        mActionImage = (QuanotoImageView) findViewById(R.id.d4h);
    }

    private void updateView() {
        if (mPromotionActionModel != null) {
            // An empty or null background image URL selects the text-only style, where the image
            // is hidden and the text gets a drawn background. Otherwise the image is loaded and
            // the text's background is removed.
            if (TextUtils.isEmpty(mPromotionActionModel.getActionPointBgImgUrl())) {
                mActionImage.setVisibility(View.GONE);
                mActionTxt.setVisibility(View.VISIBLE);
                // 行为点位底色
                float radius = 0;
                // Frame style 1 gives a 90dp corner radius; any other value keeps square corners
                // at 0.
                if (mPromotionActionModel.getPointFrameStyle() == 1) {
                    radius = DensityUtils.dpToPx(90);
                }
                int strokeColor = ColorUtils.parseColor(mPromotionActionModel.getPointLineColor(), R.color.or);
                int color = ColorUtils.parseColor(mPromotionActionModel.getPointBgColor(), R.color.or);
                // 行为点位字色
                int pointColor = ColorUtils.parseColor(mPromotionActionModel.getPointColor(), R.color.nv);
                // Stroke width 1 draws the line color as a border around the fill color.
                Drawable drawable = ViewUtils3.createRoundedBackground(strokeColor, 1, color, new float[]{radius, radius, radius, radius});
                mActionTxt.setBackground(drawable);
                mActionTxt.setTextColor(pointColor);
            } else {
                mActionImage.setVisibility(View.VISIBLE);
                mActionTxt.setVisibility(View.VISIBLE);
                mActionTxt.setBackground(null);
                // Loads at the size set by setWidthHeight; before that call both values are 0.
                ImageLoader.load(new ImageRequest(mActionImage, mPromotionActionModel.getActionPointBgImgUrl()), mImgWidth, mImgHeight);
            }
            // 行为点位文案
            String pointTxt = mPromotionActionModel.getPointTxt() != null ? mShowActionArrow ? mPromotionActionModel.getPointTxt() + " >" : mPromotionActionModel.getPointTxt()  : "";
            mActionTxt.setText(pointTxt != null ? Html.fromHtml(pointTxt) : "");
        }
    }

    public void setActionTxtSize(int textSize) {
        // The size is taken in dip units.
        mActionTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    public void setData(PromotionPointProvider model) {
        mPromotionActionModel = model;
        updateView();
    }

    public void setShowActionArrow(boolean showActionArrow) {
        mShowActionArrow = showActionArrow;
    }

    /**
     * Image and text get the same box size, so the text occupies the same area as the image.
     */
    public void setWidthHeight(int width, int height) {
        this.mImgWidth = width;
        this.mImgHeight = height;
        FrameLayout.LayoutParams actionImgParams = (LayoutParams) mActionImage.getLayoutParams();
        if (actionImgParams != null) {
            actionImgParams.width = width;
            actionImgParams.height = height;
        }
        mActionImage.setLayoutParams(actionImgParams);
        FrameLayout.LayoutParams actionTxtParams = (LayoutParams) mActionTxt.getLayoutParams();
        if (actionTxtParams != null) {
            actionTxtParams.width = width;
            actionTxtParams.height = height;
        }
        mActionTxt.setLayoutParams(actionTxtParams);
    }
}
