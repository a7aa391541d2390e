/*
 * Wraps one color-SKU thumbnail image view with its selected flag, banner image URLs and list
 * position. The constructor sizes and pads the view. Every later change to the selected state goes
 * through setIsSelect, which redraws the background. The isNewVersion flag, fixed at construction,
 * picks one of two selection styles. In the old style the background is a flat color; in the new
 * style it is a circular drawable.
 */
package com.quanoto.modules.goodsdetail.model;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.modules.brick.image.QuanotoImageView;

import java.io.Serializable;
import java.util.List;

/**
 * 多色SKU view Entity
 */

public class ColorSkuImageViewEntity implements Serializable {

    private static final long serialVersionUID = 7985605354611156983L;

    /**
     * The constructor sizes this view and setIsSelect styles it, so both need it to be non-null.
     */
    private QuanotoImageView mQuanotoImageView;
    private boolean selected;
    private List<String> bannerImgs;
    private Context mContext;
    /**
     * Stays 0 until setPosition is called. The constructor does not set it.
     */
    private int mPosition;
    /**
     * When false, selection uses solid colors. When true, it uses the circular gray and
     * transparent drawables.
     */
    private boolean isNewVersion;

    /**
     * Sizes the given image view to a 45dp square with 5dp side margins, 1dp padding and vertical
     * centering, then draws the initial selected state. quanotoImageView must be non-null, and
     * isNewVersion is fixed for the life of this entity.
     */
    public ColorSkuImageViewEntity(Context context, QuanotoImageView quanotoImageView, boolean isDefaultSelect, List<String> bannerImgs, boolean isNewVersion) {
        mContext = context;
        this.mQuanotoImageView = quanotoImageView;
        selected = isDefaultSelect;
        this.bannerImgs = bannerImgs;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(45), DensityUtils.dpToPx(45));
        layoutParams.setMargins(DensityUtils.dpToPx(5), DensityUtils.dpToPx(0), DensityUtils.dpToPx(5), DensityUtils.dpToPx(0));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        mQuanotoImageView.setLayoutParams(layoutParams);
        mQuanotoImageView.setPadding(DensityUtils.dpToPx(1), DensityUtils.dpToPx(1), DensityUtils.dpToPx(1), DensityUtils.dpToPx(1));
        this.isNewVersion = isNewVersion;
        setIsSelect(isDefaultSelect);
    }

    public List<String> getBannerImgs() {
        return bannerImgs;
    }

    public QuanotoImageView getQuanotoImageView() {
        return mQuanotoImageView;
    }

    public int getPosition() {
        return mPosition;
    }

    public boolean isSelect() {
        return selected;
    }

    public void setBannerImgs(List<String> bannerImgs) {
        this.bannerImgs = bannerImgs;
    }

    /**
     * Stores the flag and then repaints. Example: isSelect true with isNewVersion false gives a
     * text_color_gray_2 background, and false gives whitesmoke.
     */
    public void setIsSelect(boolean isSelect) {
        selected = isSelect;
        if (!isNewVersion) {
            mQuanotoImageView.setBackgroundColor(isSelect ? mContext.getResources().getColor(R.color.text_color_gray_2) : mContext.getResources().getColor(R.color.whitesmoke));
        } else {
            mQuanotoImageView.setBackgroundResource(isSelect ? R.drawable.shape_circle_gray_bg : R.drawable.shape_circle_transparent_bg);
        }
    }

    /**
     * The new view gets none of the constructor's size, margins or padding. Its background changes
     * only on the next setIsSelect call.
     */
    public void setQuanotoImageView(QuanotoImageView quanotoImageView) {
        mQuanotoImageView = quanotoImageView;
    }

    public void setPosition(int position) {
        mPosition = position;
    }
}
