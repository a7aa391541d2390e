/*
 * Renders one item as a title, a benefit line, one image and an optional tag label. The
 * constructors inflate the layout and bind the views through the overridable getLayoutResId and
 * bindView. setImageWidthHeight sizes the image, and setData stores the model and runs updateView,
 * which fills the title, description, image and label in turn. Subclasses change the layout, label
 * stub id, label background or hide style by overriding the protected hooks.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import app.util.ViewUtils3;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.model.spring.WellChosenModel;

/**
 * 包括一张图片和一条商品描述
 */

public class WellChosenSingleImageWidget extends LinearLayout {

    protected TextView mTitle;
    protected TextView mDescription;
    protected QuanotoImageView mImage;
    protected TextView mLabelTxt;
    /**
     * Width and height in pixels, 0 until setImageWidthHeight runs; used both for the image's
     * layout params and for the load request.
     */
    protected int mImageWidth;
    protected int mImageHeight;
    protected WellChosenModel.ImageModel mImageModel;

    public WellChosenSingleImageWidget(Context context) {
        super(context);
        initView(context);
    }

    public WellChosenSingleImageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WellChosenSingleImageWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Being private, this cannot be overridden, but the hooks it calls can be, and they run before
     * any subclass constructor body or field initialiser.
     */
    private void initView(Context context) {
        removeAllViews();
        setOrientation(VERTICAL);
        setPadding(0, DensityUtils.dpToPx((float) 3.0), 0, DensityUtils.dpToPx((float) 16.0));
        View.inflate(context, getLayoutResId(), this);
        bindView();
    }

    protected void bindView() {
        mTitle = (TextView) findViewById(R.id.e7a);
        mDescription = (TextView) findViewById(R.id.e7b);
        mImage = (QuanotoImageView) findViewById(R.id.e7c);
    }

    protected int getLayoutResId() {
        return R.layout.anv;
    }

    /**
     * The model field is overwritten before the null check, so a null model clears it as well as
     * hiding the widget, and the show methods need a fresh non-null bind before they run again.
     */
    public void setData(WellChosenModel.ImageModel model) {
        this.mImageModel = model;
        if (mImageModel == null) {
            setVisibility(View.GONE);
        } else {
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }
            updateView();
        }
    }

    /**
     * mImage must already be bound; the image is not reloaded, so this has to be called before
     * setData.
     */
    public void setImageWidthHeight(int width, int height) {
        this.mImageWidth = width;
        this.mImageHeight = height;

        ViewGroup.LayoutParams params = mImage.getLayoutParams();
        if (params != null) {
            params.width = mImageWidth;
            params.height = mImageHeight;
        }
        mImage.setLayoutParams(params);
    }

    protected void updateView() {
        showTitle();
        showDescription();
        showImage();
        showLabelTxt();
    }

    protected void showTitle() {
        mTitle.setText(mImageModel.getName());
        mTitle.setTextColor(ColorUtils.parseColor(mImageModel.getNameColor(), Color.BLACK));
    }

    protected void showDescription() {
        // Set visible on every bind because subclasses may hide the description in other binds.
        mDescription.setVisibility(VISIBLE);
        mDescription.setText(mImageModel.getBenefitPoint());
        mDescription.setTextColor(ColorUtils.parseColor(mImageModel.getBenefitPointColor(), Color.BLACK));
    }

    protected void showImage() {
        ImageRequest imageRequest = new ImageRequest(mImage, mImageModel.getImageOne());
        // Loads getImageOne at the stored size.
        ImageLoader.load(imageRequest, mImageWidth, mImageHeight);
    }

    protected void showLabelTxt() {
        if (mLabelTxt == null) {
            // Looked up once with the stub id chosen by the subclass and then cached; a null
            // result leaves the label untouched for this bind.
            mLabelTxt = (TextView) ViewUtils3.findViewByIdOrStub(WellChosenSingleImageWidget.this, getLabelStubResId(), R.id.e73);
        }
        if (mLabelTxt != null) {
            if (TextUtils.isEmpty(mImageModel.getTagText())) {
                hideLabelTxt();
            } else {
                if (mLabelTxt.getVisibility() != VISIBLE) {
                    mLabelTxt.setVisibility(VISIBLE);
                }

                // The background comes from an overridable hook so subclasses can change the
                // corner rounding.
                setLabelBackground();
                mLabelTxt.setTextColor(ColorUtils.getColorOrDefault(mImageModel.getTagTextColor(), R.color.oe));
                mLabelTxt.setText(mImageModel.getTagText());
            }
        }
    }

    protected int getLabelStubResId() {
        return R.id.e7d;
    }

    protected void setLabelBackground() {
        int bgColor = ColorUtils.getColorOrDefault(mImageModel.getTagBackGroundColor(), R.color.dn);
        float radius = DensityUtils.dpToPx(20);
        // Only the middle two of the four radius entries are set; the colour falls back to a
        // colour resource passed to getColorOrDefault.
        float[] radiusArray = new float[]{0, radius, radius, 0};
        Drawable drawable = ViewUtils3.createRoundedBackground(bgColor, 0, bgColor, radiusArray);
        mLabelTxt.setBackground(drawable);
    }

    protected void hideLabelTxt() {
        // GONE frees the label's space; the check skips a redundant change.
        if (mLabelTxt != null && View.GONE != mLabelTxt.getVisibility()) {
            mLabelTxt.setVisibility(View.GONE);
        }
    }
}
